/*
 * Makes the game's one activity reachable from static bridge code. getActivity casts the engine's
 * context, and the safe helpers hand a Runnable to the UI thread or the game thread only when that
 * context exists. onActivityResult passes every result to the listeners registered through the
 * statics, in the order they were added.
 */
package com.solvibex;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;

/**
 * The game's launcher activity. The bridge classes reach the running game through its statics.
 */
public class KJActivity extends Cocos2dxActivity {
    /**
     * Each activity instance has its own list, and the statics always reach the current context. A
     * listener added twice is kept twice and called twice.
     */
    private final ArrayList<PreferenceManager.OnActivityResultListener> mOnActivityResultListeners = new ArrayList<PreferenceManager.OnActivityResultListener>();

    /**
     * The running game, which the engine keeps as its context.
     */
    public static KJActivity getActivity() {
        // A null context casts to null, which the safe helpers check for. A context of any other
        // type throws ClassCastException.
        return (KJActivity) getContext();
    }

    public static KJActivity context() {
        return getActivity();
    }

    /**
     * Runs on KJActivity's UI thread; nothing runs before the activity exists.
     */
    public static void safeUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Queues the runnable for the game's thread, where calls into native belong.
     */
    public static void safeQueueEvent(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnGLThread(runnable);
        }
    }

    /**
     * The listener hears every result that the running KJActivity gets from then on, until it is removed.
     */
    public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        // This method requires a running activity. With none, getActivity() is null and this line
        // throws NullPointerException, unlike the safe helpers.
        getActivity().mOnActivityResultListeners.add(listener);
    }

    public static void removeOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        // ArrayList.remove drops only the first occurrence of a listener added twice. It ignores a
        // listener that was never added.
        getActivity().mOnActivityResultListeners.remove(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A listener may remove itself while it hears the result.
        for (PreferenceManager.OnActivityResultListener listener : new ArrayList<PreferenceManager.OnActivityResultListener>(mOnActivityResultListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
