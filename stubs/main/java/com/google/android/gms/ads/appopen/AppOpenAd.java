/*
 * Stand-in for the ad service's AppOpenAd (not in the served packages). Its load answers through
 * AdNetwork; show records in the log the activity it showed over.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public final class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private final String adUnitId;

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }

    /**
     * The orientation and request are ignored here; the real load uses both to ask for the ad.
     */
    public static void load(Context context, final String adUnitId, AdRequest request, int orientation, final AppOpenAdLoadCallback callback) {
        AdNetwork.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new AppOpenAd(adUnitId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(AdNetwork.missingAdUnitId());
            }
        });
    }

    public void show(Activity activity) {
        Log.i(AdNetwork.TAG, "app-open ad " + adUnitId + " shown over " + activity.getClass().getName());
    }
}
