/*
 * Handles interstitial ad events for InterstitialAdManager. Load, display, dismissal and error
 * each first close the manager's loading dialog if it is showing. A loaded ad is then shown at
 * once, while dismissal and error hand control to the manager's callback so the waiting work can
 * go on.
 */
package app.install;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class AdEventListener implements InterstitialAdListener {
    public final InterstitialAdManager manager;

    public AdEventListener(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Close dialog.
        if (manager.dialog != null && manager.dialog.isShowing()) {
            manager.dialog.dismiss();
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Close dialog.
        if (manager.dialog != null && manager.dialog.isShowing()) {
            manager.dialog.dismiss();
        }
        // callback is null until a caller assigns it on the manager, so it must be set before
        // loadInterstitial.
        manager.callback.onAdDismissed();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Close dialog.
        if (manager.dialog != null && manager.dialog.isShowing()) {
            manager.dialog.dismiss();
        }
        manager.callback.onAdFailed();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Close dialog.
        if (manager.dialog != null && manager.dialog.isShowing()) {
            manager.dialog.dismiss();
        }
        // Show ad
        manager.ad.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
