/*
 * Stand-in for Firebase's AuthResult (firebase-auth is not served here).
 */
package com.google.firebase.auth;

/**
 * Holds only the user, unlike the real result.
 */
public final class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
