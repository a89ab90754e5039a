package app.installer.list;

import android.app.Activity;
import android.view.View;

import app.common.AppUtils;
import app.files.FileUtils;
import app.installer.model.ApkInfoParser;
import app.ui.click.ApkListHolder;
import app.ui.click.AppListCallback;
import app.ui.click.ExtractXapkListener;
import app.ui.click.InstallXapkListener;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import maa.xapkinstaller.apkinstaller.R;
import maa.xapkinstaller.apkinstaller.ui.MainActivity;

/**
 * Handles the install button of one row, dispatching on the file's extension.
 */
public final class InstallClickListener implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final int position;
    public final AppListAdapter.ViewHolder holder;

    public InstallClickListener(AppListAdapter adapter, int position, AppListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Checked again at click time because the package may have been installed since the row
        // was bound.
        boolean alreadyInstalled = AppUtils.isAppInstalled(adapter.items.get(this.position).packageName);

        if (alreadyInstalled) {
            String message = AppUtils.getString(R.string.AlreadyInstalled);
            ToastUtils toastUtils = ToastUtils.b;
            ToastUtils.a(message, 0, ToastUtils.b);
        } else {
            AppListAdapter.ItemClickListener listener = this.adapter.clickListener;
            int index = this.position;
            // The adapter's click listener must be an ApkListHolder, and its entries must line up
            // with the adapter's items at this position.
            ApkListHolder itemClickListener = (ApkListHolder) listener;
            AppListCallback callback = itemClickListener.source;
            ArrayList<ApkInfoParser> apkInfoList = itemClickListener.entries;
            File file = apkInfoList.get(index).file;
            // Extensions compare case-insensitively: apk opens the system installer, xapk and apks
            // install, apkm extracts, and anything else shows a toast.
            if (FileUtils.getFileExtension(file).equalsIgnoreCase("apk")) {
                Activity activity = callback.activity;
                activity.startActivity(AppUtils.getInstallAppIntent(file));
            } else if (!FileUtils.getFileExtension(file).equalsIgnoreCase("xapk") && !FileUtils.getFileExtension(file).equalsIgnoreCase("apks")) {
                if (FileUtils.getFileExtension(file).equalsIgnoreCase("apkm")) {
                    MainActivity mainActivity = callback.activity;
                    mainActivity.installHelper.begin();
                    mainActivity.installHelper.listener = new ExtractXapkListener(mainActivity, file);
                } else {
                    ToastUtils.b(AppUtils.getString(R.string.file_not_supported));
                }
            } else {
                MainActivity mainActivity = callback.activity;
                mainActivity.installHelper.begin();
                mainActivity.installHelper.listener = new InstallXapkListener(mainActivity, file);
            }
        }
    }

}
