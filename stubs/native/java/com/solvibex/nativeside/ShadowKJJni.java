/*
 * Stand-in for the native side of com.solvibex.KJJni: see NativeSide.
 */
package com.solvibex.nativeside;

import com.solvibex.KJJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Hashtable;

@Implements(KJJni.class)
public class ShadowKJJni {
    @Implementation
    protected static void nativeSendObserver(String name, Hashtable<String, String> values) {
        // Only records the call; no native code runs.
        NativeSide.received("nativeSendObserver", name, values);
    }
}
