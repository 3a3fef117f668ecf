/*
 * Stand-in for Firebase's FirebaseUser (firebase-auth is not served here).
 */
package com.google.firebase.auth;

/**
 * Has no getUid, unlike the real FirebaseUser.
 */
public final class FirebaseUser {
    private final String userId;

    FirebaseUser(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "FirebaseUser " + userId;
    }
}
