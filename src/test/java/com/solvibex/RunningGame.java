/*
 * Base class for the Robolectric tests. Before each test it empties NativeSide's record and starts
 * the game through Launcher, keeping the activity it returns. Subclasses advance the main looper
 * with idle or idleFor and read the newest dialog's text with latestAlert.
 */
package com.solvibex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.solvibex.nativeside.Launcher;
import com.solvibex.nativeside.NativeSide;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Each test starts the game from the launcher, with a native side that has received nothing.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningGame {
    protected KJActivity activity;

    @Before
    public void startGame() throws Exception {
        // The reset runs before the start, so anything the launch sends to the native side stays
        // in the record for the test.
        NativeSide.reset();
        activity = (KJActivity) Launcher.start();
    }

    /** Runs what is due on the main looper, the UI thread and the game's thread here. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass, as a network answer needs. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static String latestAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert dialog exists; otherwise returns its message as a String.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }
}
