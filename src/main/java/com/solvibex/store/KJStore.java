/*
 * Java side of a native store object, driven by native code through the static methods using a
 * string id. Each static call posts its work to the UI thread, looks the instance up in
 * KJObjectManager and does nothing if none is registered. The expected order is create, initialize
 * with the license key, buy, then release. Completed purchases go back to native code through
 * nativeOnProductPurchased, together with the native handle stored at creation.
 */
package com.solvibex.store;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.solvibex.KJActivity;
import com.solvibex.foundation.KJObjectManager;

public class KJStore {
    /**
     * Receives the handle given at creation, so native code can find which store object a purchase
     * belongs to.
     */
    public static native void nativeOnProductPurchased(long internal, String purchaseID);
    long _internal = 0;
    BillingProcessor billingProcessor = null;

    /**
     * Returns null at once; the instance is built and registered only when the posted runnable
     * runs, so lookups by this id before then find nothing.
     */
    static Object createNativeStatic(final long internal, final String nativeId) {
        KJActivity.safeUiThread(new Runnable() {
           @Override
           public void run() {
               KJStore kStore = new KJStore(internal);
               KJObjectManager.addNativeObject(nativeId,kStore);
           }
        });
        return null;
    }

    public static void releaseNativeStatic(final String nativeId) {
        KJActivity.safeUiThread(new Runnable() {
            @Override
            public void run() {
                KJStore kStore = (KJStore)KJObjectManager.nativeObject(nativeId);
                if(kStore!=null) {
                    // Billing is released before the id is unregistered, while the instance can
                    // still be found.
                    kStore.releaseNative();
                    KJObjectManager.removeNativeObject(nativeId);
                }
            }
        });
    }

    public static void initializeStatic(final String nativeId, final String googleLicense) {
        KJActivity.safeUiThread(new Runnable() {
            @Override
            public void run() {
                KJStore kStore = (KJStore)KJObjectManager.nativeObject(nativeId);
                if(kStore!=null) {
                    kStore.initialize(googleLicense);
                }
            }
        });
    }

    public static void buyStatic(final String nativeId, final String productID) {
        KJActivity.safeUiThread(new Runnable() {
            @Override
            public void run() {
                KJStore kStore = (KJStore)KJObjectManager.nativeObject(nativeId);
                if(kStore!=null) {
                    kStore.purchase(productID);
                }
            }
        });
    }

    KJStore(long internal) {
        _internal = internal;
    }

    public void initialize(String googleLicense) {
        // Only purchases are forwarded to native code; the other handler callbacks have empty
        // bodies.
        billingProcessor  = new BillingProcessor(KJActivity.context(), googleLicense, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(@NonNull final String productId, @Nullable PurchaseInfo details) {
                // The native callback is queued with safeQueueEvent rather than called directly
                // from the billing callback.
                KJActivity.safeQueueEvent(new Runnable() {
                    @Override
                    public void run() {
                        nativeOnProductPurchased(_internal,productId);
                    }
                });
            }
            @Override
            public void onBillingInitialized() {

            }
            @Override
            public void onPurchaseHistoryRestored() {

            }
            @Override
            public void onBillingError(int errorCode, @Nullable Throwable error) {

            }
        });
        this.billingProcessor.initialize();

    }

    public void purchase(String productID) {
        // This needs initialize to have run first, because billingProcessor is null until then.
        this.billingProcessor.purchase(KJActivity.getActivity(),productID);
    }

    public void releaseNative() {
        // The null check lets a store that was never initialized be released without error.
        if(this.billingProcessor!=null) {
            this.billingProcessor.release();
        }
    }


}
