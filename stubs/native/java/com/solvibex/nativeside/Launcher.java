/*
 * Stand-in for the device's home screen: it starts the app's launcher activity, found in the
 * manifest through the package manager, as Android does when the user taps the app.
 */
package com.solvibex.nativeside;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class Launcher {
    private Launcher() {
    }

    public static Activity start() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Drives create, start and resume synchronously, unlike a real launch.
        return Robolectric.buildActivity(activity, launch).setup().get();
    }
}
