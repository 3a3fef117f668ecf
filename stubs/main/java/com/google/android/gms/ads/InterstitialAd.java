/*
 * Stand-in for the ad service's full-screen InterstitialAd (not in the served packages). Its
 * load answers through AdNetwork; show opens the ad and closes it again, as a user would.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        AdNetwork.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                adListener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Always ERROR_CODE_INVALID_REQUEST here; the real ad also reports no fill or
                // network errors.
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i(AdNetwork.TAG, "interstitial " + adUnitId + " shown");
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
