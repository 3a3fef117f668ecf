/*
 * Keeps one synchronized Hashtable, shared by the whole process, that maps native id strings to
 * their Java objects for the static entry points.
 */
package com.solvibex.foundation;

import java.util.Hashtable;

/**
 * The process's one map from native ids to their Java peers.
 */
public class KJObjectManager {
    private static final Hashtable<String, Object> sObjects = new Hashtable<String, Object>();

    public static void addNativeObject(String nativeId, Object object) {
        // Hashtable throws NullPointerException for a null id or object. A second add under the
        // same id replaces the first.
        sObjects.put(nativeId, object);
    }

    /**
     * Returns null for an id that is unknown or already removed.
     */
    public static Object nativeObject(String nativeId) {
        return sObjects.get(nativeId);
    }

    public static void removeNativeObject(String nativeId) {
        sObjects.remove(nativeId);
    }
}
