/*
 * Stand-in for the ad service's AdSize (not in the served packages).
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Carries no width or height here, unlike the real SMART_BANNER.
     */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
