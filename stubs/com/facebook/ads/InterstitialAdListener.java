/*
 * Stand-in for the ad service's SDK (not served here): there are no ads in this build. Only the
 * members the app calls exist.
 */
package com.facebook.ads;

/**
 * Stand-in: the events of an interstitial ad.
 */
public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
