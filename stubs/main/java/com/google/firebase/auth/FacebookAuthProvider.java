/*
 * Stand-in for Firebase's FacebookAuthProvider (firebase-auth is not served here).
 */
package com.google.firebase.auth;

public final class FacebookAuthProvider {
    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        // The provider is "facebook" here, not the real "facebook.com".
        return new AuthCredential("facebook", accessToken);
    }
}
