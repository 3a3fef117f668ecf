/*
 * Stand-in for the ad service's network (not in the served packages). An ad unit id is all a
 * request needs: with one, the ad loads on the main looper; without one, the load fails after
 * a delay, as a network answer would.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AdNetwork {
    public static final String TAG = "Ads";
    private static final long FAILURE_DELAY_MILLIS = 1000;

    private AdNetwork() {
    }

    public static void load(final String adUnitId, Runnable onLoaded, Runnable onFailed) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (adUnitId != null && !adUnitId.isEmpty()) {
            Log.i(TAG, "loading " + adUnitId);
            handler.post(onLoaded);
        } else {
            Log.i(TAG, "no ad unit id: the load fails");
            handler.postDelayed(onFailed, FAILURE_DELAY_MILLIS);
        }
    }

    public static LoadAdError missingAdUnitId() {
        return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Missing ad unit id");
    }
}
