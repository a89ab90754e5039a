/*
 * Opens a chosen file according to its extension. A plain APK goes straight to the install intent
 * from IntentUtils, while the bundle formats set a listener on the main activity's adapter and
 * then call loadInterstitial.
 */
package app.ui.click;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

import maa.xapkinstaller.apkinstaller.R;
import maa.xapkinstaller.apkinstaller.ui.MainActivity;

public final class FileOpener {
    public final MainActivity activity;

    public final void openFile(File file) {
        // The extension is compared case-insensitively. "apk" starts an intent directly,
        // "xapk" and "apks" share one install path, "apkm" uses another, and anything else shows a
        // toast.
        if (FileUtils.getFileExtension(file).equalsIgnoreCase("apk")) {
            activity.startActivity(IntentUtils.getInstallAppIntent(file));
        } else if (!FileUtils.getFileExtension(file).equalsIgnoreCase("xapk") && !FileUtils.getFileExtension(file).equalsIgnoreCase("apks")) {
            if (FileUtils.getFileExtension(file).equalsIgnoreCase("apkm")) {
                // Each call replaces any callback left on the adapter by an earlier file.
                activity.adapter.callback = new ExtractXapkListener(activity, file);
                activity.adapter.loadInterstitial();
            } else {
                ToastUtils.showLong(StringUtils.getString(R.string.file_not_supported));
            }
        } else {
            activity.adapter.callback = new InstallXapkListener(activity, file);
            activity.adapter.loadInterstitial();
        }
    }

    public FileOpener(MainActivity activity) {
        this.activity = activity;
    }
}
