/*
 * Ad callback that extracts the chosen file through the activity's sourceScanner with the
 * application context. It does this whether the interstitial failed or was dismissed, so
 * extraction runs after the ad step either way.
 */
package app.ui.click;

import java.io.File;

import app.install.InterstitialAdManager;
import maa.xapkinstaller.apkinstaller.ui.MainActivity;

public class ExtractXapkListener implements InterstitialAdManager.AdCallback {
    public final MainActivity activity;
    public final File file;

    public ExtractXapkListener(MainActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onAdFailed() {
        activity.sourceScanner.extractXapk(file, activity.getApplicationContext(), activity);
    }

    @Override
    public void onAdDismissed() {
        activity.sourceScanner.extractXapk(file, activity.getApplicationContext(), activity);
    }
}
