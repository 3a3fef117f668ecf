/*
 * Stand-in for Google Sign-In's account (Play services' sign-in is not served here).
 */
package com.google.android.gms.auth.api.signin;

/**
 * Only an id token, unlike the real account's email and name.
 */
public final class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
