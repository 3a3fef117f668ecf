/*
 * Stand-in for the ad service's MobileAds (not in the served packages): initializing records the
 * app id in the log.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        Log.i(AdNetwork.TAG, "initialized for app " + appId);
    }
}
