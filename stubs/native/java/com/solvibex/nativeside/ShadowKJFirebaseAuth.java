/*
 * Stand-in for the native side of com.solvibex.firebase.KJFirebaseAuth: see NativeSide.
 */
package com.solvibex.nativeside;

import com.solvibex.firebase.KJFirebaseAuth;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(KJFirebaseAuth.class)
public class ShadowKJFirebaseAuth {
    @Implementation
    public static void nativeOnSuccess(long internal) {
        // The shadow only records the call, as nativeOnSuccess(7); no native code runs.
        NativeSide.received("nativeOnSuccess", internal);
    }

    @Implementation
    public static void nativeOnSignInFail(long internal, int errorCode) {
        NativeSide.received("nativeOnSignInFail", internal, errorCode);
    }

    @Implementation
    public static void nativeOnSignInSuccess(long internal) {
        NativeSide.received("nativeOnSignInSuccess", internal);
    }
}
