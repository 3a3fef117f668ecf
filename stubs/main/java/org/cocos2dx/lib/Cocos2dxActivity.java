/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity, which is not part of this repository.
 * It holds only what the bridge calls: the running activity as the context, and a queue for
 * the game's thread, which here is the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;
    private final Handler mGameThread = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up no GL view or native library here, unlike the real onCreate.
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }

    public void runOnGLThread(Runnable runnable) {
        mGameThread.post(runnable);
    }
}
