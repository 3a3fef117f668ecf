/*
 * Stand-in for Firebase's FirebaseAuthInvalidCredentialsException (firebase-auth is not served
 * here).
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    /**
     * Takes no error code, unlike the real exception.
     */
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
