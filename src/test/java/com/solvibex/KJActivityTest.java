/*
 * Checks that the launcher started KJActivity and that its static accessors and the engine's
 * context all return that same object. Also checks that KJDebug.showAlert puts its text into the
 * newest alert dialog.
 */
package com.solvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.solvibex.support.KJDebug;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;

public class KJActivityTest extends RunningGame {

    @Test
    public void launcherStartsKJActivityWhichEveryCallReaches() {
        assertSame(activity, KJActivity.getActivity());
        assertSame(activity, KJActivity.context());
        assertSame(activity, Cocos2dxActivity.getContext());
    }

    @Test
    public void showAlertShowsTheTextOnKJActivity() {
        KJDebug.showAlert("the game says hello");
        idle();
        assertEquals("the game says hello", latestAlert());
    }
}
