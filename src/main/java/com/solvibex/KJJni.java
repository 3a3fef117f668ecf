/*
 * Sends an observer name and a table of string values to native code from any thread, by queueing
 * the native call on KJActivity's game thread.
 */
package com.solvibex;

import java.util.Hashtable;

/**
 * Sends named observer events with string values to the native side.
 */
public class KJJni {
    private static native void nativeSendObserver(String name, Hashtable<String, String> values);

    /**
     * The event is queued for the game's thread, so it may be sent from any thread.
     */
    public static void sendObserver(final String name, final Hashtable<String, String> values) {
        // With no activity the event is dropped. The table is read when the Runnable runs, so
        // changes made before then are sent.
        KJActivity.safeQueueEvent(new Runnable() {
            @Override
            public void run() {
                nativeSendObserver(name, values);
            }
        });
    }
}
