package com.solvibex;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.ArrayList;

/**
 * The game's launcher activity. The bridge classes reach the running game through its statics.
 */
public class KJActivity extends Cocos2dxActivity {
    private static KJActivity sActivity = null;
    private static final ArrayList<PreferenceManager.OnActivityResultListener> sOnActivityResultListeners = new ArrayList<PreferenceManager.OnActivityResultListener>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
    }

    public static KJActivity getActivity() {
        return sActivity;
    }

    public static KJActivity context() {
        return sActivity;
    }

    /**
     * Runs on KJActivity's UI thread; nothing runs before the activity exists.
     */
    public static void safeUiThread(Runnable runnable) {
        if (sActivity != null) {
            sActivity.runOnUiThread(runnable);
        }
    }

    /**
     * Queues the runnable for the game's thread, where calls into native belong.
     */
    public static void safeQueueEvent(Runnable runnable) {
        if (sActivity != null) {
            sActivity.runOnGLThread(runnable);
        }
    }

    public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        sOnActivityResultListeners.add(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (PreferenceManager.OnActivityResultListener listener : new ArrayList<PreferenceManager.OnActivityResultListener>(sOnActivityResultListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
