/*
 * Stand-in for Firebase's AuthCredential (firebase-auth is not served here): a provider's token.
 */
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    /**
     * The user that this credential proves, or null when it proves none.
     */
    String userId() {
        // Any non-empty token passes here; the real service verifies it.
        return token == null || token.isEmpty() ? null : provider + ":" + token;
    }

    @Override
    public String toString() {
        return provider + " credential";
    }
}
