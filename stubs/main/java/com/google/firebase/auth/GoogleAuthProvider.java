/*
 * Stand-in for Firebase's GoogleAuthProvider (firebase-auth is not served here).
 */
package com.google.firebase.auth;

public final class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Drops the access token, which the real credential keeps.
        return new AuthCredential("google", idToken);
    }
}
