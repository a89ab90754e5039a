/*
 * Stand-in for the ad service's SDK (not served here): there are no ads in this build. Only the
 * members the app calls exist.
 */
package com.facebook.ads;

/**
 * Stand-in: an ad.
 */
public interface Ad {
}
