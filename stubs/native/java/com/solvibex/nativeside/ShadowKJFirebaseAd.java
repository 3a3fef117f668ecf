/*
 * Stand-in for the native side of com.solvibex.firebase.KJFirebaseAd: it answers with what the
 * host set in NativeSide, and records each question.
 */
package com.solvibex.nativeside;

import com.solvibex.firebase.KJFirebaseAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(KJFirebaseAd.class)
public class ShadowKJFirebaseAd {
    @Implementation
    public static String nativeGetDefaultAdUnitId(int _type) {
        NativeSide.received("nativeGetDefaultAdUnitId", _type);
        return NativeSide.adUnitIds.get(_type);
    }

    @Implementation
    public static int nativeGetBannerPositionType(long _internal) {
        NativeSide.received("nativeGetBannerPositionType", _internal);
        return NativeSide.bannerPositions.getOrDefault(_internal, 0);
    }
}
