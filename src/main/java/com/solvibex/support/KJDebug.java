/*
 * Shows a debug message to the player in a dialog with one OK button, built on KJActivity's UI
 * thread.
 */
package com.solvibex.support;

import android.app.AlertDialog;

import com.solvibex.KJActivity;

public class KJDebug {

    /**
     * Shows the message in an alert dialog over KJActivity, on its UI thread.
     */
    public static void showAlert(final String message) {
        // Nothing is shown when no activity exists. The null listener passed for OK only dismisses
        // the dialog.
        KJActivity.safeUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(KJActivity.getActivity())
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
