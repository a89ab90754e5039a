/*
 * Stand-in for the ad service's SDK (not served here): there are no ads in this build. Only the
 * members the app calls exist.
 */
package com.facebook.ads;

/**
 * Stand-in: why an ad did not load.
 */
public class AdError {
    public final String message;

    /**
     * This takes only a message; the SDK's AdError also carries an error code.
     */
    public AdError(String message) {
        this.message = message;
    }
}
