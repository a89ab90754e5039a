/*
 * Stand-in for the ad service's SDK (not served here): there are no ads in this build. Only the
 * members the app calls exist.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in: an interstitial that never loads. loadAd reports an error to the listener on the main
 * thread, so the app goes on as after a failed ad; show() shows nothing.
 */
public class InterstitialAd implements Ad {
    /**
     * Both arguments are ignored; the SDK's ad keeps its context and placement id.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(final LoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> config.listener.onError(this, new AdError("No ads in this build")));
    }

    public boolean show() {
        return false;
    }

    /**
     * Stand-in: the listener for one load; it builds itself.
     */
    public static final class LoadAdConfig {
        InterstitialAdListener listener;

        public LoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This ignores the flags, unlike the SDK's builder, which applies them to the load.
         */
        public LoadAdConfig withCacheFlags(CacheFlag flags) {
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
