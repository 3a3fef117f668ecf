/*
 * Starts the app through Launcher, creates an auth object with handle 1 under the id "auth" and
 * asks it to sign in anonymously. It then drains the main looper so the queued answer has run
 * before the calls NativeSide recorded are printed.
 */
package com.solvibex.firebase;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvibex.nativeside.Launcher;
import com.solvibex.nativeside.NativeSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, then plays the game's part for one job: an anonymous sign-in.
 * Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void signInAnonymously() throws Exception {
        System.out.println("started " + Launcher.start().getClass().getName());
        KJFirebaseAuth.createNativeStatic(1, "auth");
        KJFirebaseAuth.signInAnonymously("auth");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("the native side received: " + NativeSide.calls);
    }
}
