/*
 * Ad callback that runs after the interstitial fails or is dismissed. It parses the package name
 * from the chosen file and starts installXapk through the activity's sourceScanner, reusing the
 * activity's installHelper as the progress dialog. Both outcomes run the same steps.
 */
package app.ui.click;

import java.io.File;

import app.install.InterstitialAdManager;
import app.installer.model.ApkInfoParser;
import maa.xapkinstaller.apkinstaller.ui.MainActivity;

public class InstallXapkListener implements InterstitialAdManager.AdCallback {
    public final MainActivity activity;
    public final File file;

    public InstallXapkListener(MainActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onAdFailed() {
        // Parsing runs before installation, on the thread that delivers the ad callback.
        String pkgName = new ApkInfoParser(activity.getApplicationContext(), file).packageName;
        activity.sourceScanner.installXapk(file.getAbsolutePath(), pkgName, activity.installHelper, activity);
    }

    @Override
    public void onAdDismissed() {
        String pkgName = new ApkInfoParser(activity.getApplicationContext(), file).packageName;
        activity.sourceScanner.installXapk(file.getAbsolutePath(), pkgName, activity.installHelper, activity);
    }
}
