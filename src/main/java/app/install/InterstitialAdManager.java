/*
 * Shows a loading dialog and starts loading an interstitial ad. AdEventListener then closes the
 * dialog, shows the ad when it loads and reports the end of the flow through callback.
 */
package app.install;

import android.app.Activity;

import com.blankj.utilcode.util.StringUtils;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;

import app.ui.click.LoadingDialog;

import maa.xapkinstaller.apkinstaller.R;

public class InterstitialAdManager {
    private final static String PLACEMENT_ID = "YOUR_PLACEMENT_ID";

    public InterstitialAd ad;
    public LoadingDialog dialog;
    public AdCallback callback;

    public InterstitialAdManager(Activity activity) {
        ad = new InterstitialAd(activity, PLACEMENT_ID);
        dialog = new LoadingDialog(activity.getApplicationContext() , activity);
    }

    public void loadInterstitial() {
        // Show dialog.
        dialog.show(StringUtils.getString(R.string.showingAd));
        // Load a new interstitial ad.
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(new AdEventListener(this))
                .withCacheFlags(CacheFlag.ALL).build());
    }

    /**
     * Called once the ad flow ends, either failed or dismissed; the listeners shown run the same
     * follow-up in both cases.
     */
    public interface AdCallback {
        void onAdFailed();

        void onAdDismissed();
    }
}
