/*
 * Stand-in for the ad service's banner view (not in the served packages): a plain blank view
 * whose load answers through AdNetwork until it is destroyed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * A plain View, where the real AdView is a ViewGroup.
 */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener = new AdListener() {
    };
    private boolean destroyed = false;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final AdListener listener = adListener;
        AdNetwork.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onAdLoaded();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    // Always ERROR_CODE_INVALID_REQUEST here; the real view also reports no fill
                    // or network errors.
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        Log.i(AdNetwork.TAG, "banner " + adUnitId + " destroyed");
    }
}
