/*
 * Handles a tap on a row's install button. If the package of the entry at the stored position is
 * already installed, it only shows a short toast. Otherwise it reads the file from the adapter's
 * click listener, which must be an ApkListHolder, and picks an action from the file extension,
 * compared ignoring case. Plain apk files go to the system installer, while xapk, apks and apkm
 * files are handed to MainActivity's adapter.
 */
package app.installer.list;

import android.app.Activity;
import android.view.View;

import app.installer.model.ApkInfoParser;
import app.ui.click.ApkListHolder;
import app.ui.click.AppListCallback;
import app.ui.click.ExtractXapkListener;
import app.ui.click.InstallXapkListener;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import maa.xapkinstaller.apkinstaller.R;
import maa.xapkinstaller.apkinstaller.ui.MainActivity;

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
        // The installed check uses adapter.items, while the file below comes from
        // ApkListHolder.items at the same index.
        boolean alreadyInstalled = AppUtils.isAppInstalled(adapter.items.get(this.position).packageName);

        if (alreadyInstalled) {
            String message = StringUtils.getString(R.string.AlreadyInstalled);
            ToastUtils.showShort(message);
        } else {
            AppListAdapter.ItemClickListener listener = this.adapter.clickListener;
            int index = this.position;
            ApkListHolder itemClickListener = (ApkListHolder) listener;
            AppListCallback callback = itemClickListener.apkSource;
            ArrayList<ApkInfoParser> apkInfoList = itemClickListener.items;
            File file = apkInfoList.get(index).file;
            // An apk file is opened with an install intent started from the callback's activity.
            if (FileUtils.getFileExtension(file).equalsIgnoreCase("apk")) {
                Activity activity = callback.activity;
                activity.startActivity(IntentUtils.getInstallAppIntent(file));
            } else if (!FileUtils.getFileExtension(file).equalsIgnoreCase("xapk") && !FileUtils.getFileExtension(file).equalsIgnoreCase("apks")) {
                if (FileUtils.getFileExtension(file).equalsIgnoreCase("apkm")) {
                    MainActivity mainActivity = callback.activity;
                    mainActivity.adapter.callback = new ExtractXapkListener(mainActivity, file);
                    mainActivity.adapter.loadInterstitial();
                } else {
                    ToastUtils.showLong(StringUtils.getString(R.string.file_not_supported));
                }
            } else {
                MainActivity mainActivity = callback.activity;
                // The new listener replaces mainActivity.adapter.callback before
                // loadInterstitial() runs, as in the apkm branch above.
                mainActivity.adapter.callback = new InstallXapkListener(mainActivity, file);
                mainActivity.adapter.loadInterstitial();
            }
        }
    }

}
