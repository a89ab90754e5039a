/*
 * Stand-in for the ad service's SDK (not served here): there are no ads in this build. Only the
 * members the app calls exist.
 */
package com.facebook.ads;

/**
 * Stand-in: what of an ad to cache; nothing is cached here.
 */
public final class CacheFlag {
    public static final CacheFlag ALL = new CacheFlag();

    private CacheFlag() {
    }
}
