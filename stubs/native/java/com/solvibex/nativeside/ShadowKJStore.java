/*
 * Stand-in for the native side of com.solvibex.store.KJStore: see NativeSide.
 */
package com.solvibex.nativeside;

import com.solvibex.store.KJStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(KJStore.class)
public class ShadowKJStore {
    @Implementation
    public static void nativeOnProductPurchased(long internal, String purchaseID) {
        NativeSide.received("nativeOnProductPurchased", internal, purchaseID);
    }
}
