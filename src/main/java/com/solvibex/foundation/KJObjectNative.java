/*
 * Declares the single callback through which a native-backed object releases what it holds.
 */
package com.solvibex.foundation;

/**
 * A Java peer of a native object, told to free what it holds when native releases it.
 */
public interface KJObjectNative {
    void releaseNative();
}
