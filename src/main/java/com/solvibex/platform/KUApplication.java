/*
 * Static helpers that the game calls to reach the Android activity. They map orientation names to
 * ActivityInfo constants and back, open this app's system settings page, keep the screen awake,
 * show toasts, and share an image or text through a system chooser. Work that touches views or
 * dialogs is posted to the UI thread. The activity comes from either KJActivity or
 * Cocos2dxActivity.getContext(), which the casts assume is a Cocos2dxActivity.
 */
package com.solvibex.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.solvibex.KJActivity;
import com.solvibex.support.KJDebug;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;

public class KUApplication {

    /**
     * These names are the strings exchanged with callers; screenOrientation returns them and
     * setScreenOrientation accepts them.
     */
    public static final String SCREEN_ORIENTATION_portrait = "portrait";
    public static final String SCREEN_ORIENTATION_landscape = "landscape";
    public static final String SCREEN_ORIENTATION_reverse_portrait = "reverse_portrait";
    public static final String SCREEN_ORIENTATION_reverse_landscape = "reverse_landscape";

    /**
     * Reads the activity's requested orientation and returns its name, e.g.
     * ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE gives "landscape"; any other value, such as
     * unspecified or sensor, leaves the empty string.
     */
    public static String screenOrientation() {
        String name = "";
        int orientation = KJActivity.getActivity().getRequestedOrientation();
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                name = SCREEN_ORIENTATION_portrait;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                name = SCREEN_ORIENTATION_reverse_portrait;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                name = SCREEN_ORIENTATION_landscape;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                name = SCREEN_ORIENTATION_reverse_landscape;
                break;
        }
        return name;
    }

    /**
     * Converts a name to an ActivityInfo constant and applies it on the UI thread; a null name
     * makes the string switch throw NullPointerException inside the posted runnable.
     */
    public static void setScreenOrientation(final String screenOrientation) {
        KJActivity.safeUiThread(new Runnable() {
            public void run() {
                int orientation;
                switch (screenOrientation) {
                    case SCREEN_ORIENTATION_portrait:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    case SCREEN_ORIENTATION_reverse_portrait:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    case SCREEN_ORIENTATION_landscape:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        break;
                    case SCREEN_ORIENTATION_reverse_landscape:
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    default:
                        // unknown values fall back to landscape
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                // An IllegalStateException from the platform is shown as an alert instead of
                // propagating out of the UI-thread runnable.
                try {
                    KJActivity.getActivity().setRequestedOrientation(orientation);
                } catch (IllegalStateException e) {
                    KJDebug.showAlert(e.toString());
                }
            }
        });
    }

    /**
     * Runs on the calling thread and opens this app's details page in system settings.
     */
    public static void openAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with the app's own package name selects this app's details page.
        Uri uri = Uri.fromParts("package", KJActivity.context().getPackageName(), null);
        intent.setData(uri);
        KJActivity.getActivity().startActivity(intent);
    }

    /**
     * Passing true adds FLAG_KEEP_SCREEN_ON so the display does not sleep while the window is
     * visible; false clears it and restores the normal timeout.
     */
    public static void setIdleTimerDisabled(boolean disabled) {
        if (disabled) {
            ((Cocos2dxActivity) Cocos2dxActivity.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            ((Cocos2dxActivity) Cocos2dxActivity.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Toasts are created inside runOnUiThread because Toast.makeText needs a thread with a Looper,
     * and callers may be on another thread.
     */
    public static void showToastShort(final String message) {
        ((Activity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public synchronized void run() {
                Toast.makeText(Cocos2dxActivity.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToastLong(final String message) {
        ((Activity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public synchronized void run() {
                Toast.makeText(Cocos2dxActivity.getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shares a file by path through a chooser on the UI thread.
     */
    public static void shareImageFile(final String imagePath) {
        ((Activity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public synchronized void run() {
                String packageName = Cocos2dxActivity.getContext().getPackageName();
                // The authority is the package name plus ".fileprovider", so a matching
                // FileProvider must be declared; getUriForFile throws IllegalArgumentException for
                // a file outside its configured paths.
                Uri contentUri = FileProvider.getUriForFile(Cocos2dxActivity.getContext(), packageName + ".fileprovider", new File(imagePath));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                // The wildcard image type lets any app that accepts images appear in the chooser.
                shareIntent.setType("image/*");
                Cocos2dxActivity.getContext().startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });
    }

    /**
     * Shares plain text through an ACTION_SEND chooser on the UI thread, started from
     * KJActivity.context().
     */
    private static void shareText(final String text) {
        ((Activity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public synchronized void run() {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
                sharingIntent.setType("text/plain");
                KJActivity.context().startActivity(Intent.createChooser(sharingIntent, "Share Text Using"));
            }
        });
    }
}
