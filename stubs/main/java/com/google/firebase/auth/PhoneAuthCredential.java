/*
 * Stand-in for Firebase's PhoneAuthCredential (firebase-auth is not served here): a verification
 * id with the code that the user typed.
 */
package com.google.firebase.auth;

/**
 * Has no getSmsCode, unlike the real credential.
 */
public final class PhoneAuthCredential extends AuthCredential {
    private final String verificationId;

    PhoneAuthCredential(String verificationId, String smsCode) {
        super("phone", smsCode);
        this.verificationId = verificationId;
    }

    /**
     * The phone number whose code was sent under the verification id, when the code is that one.
     */
    @Override
    String userId() {
        String phoneNumber = PhoneAuthProvider.verifiedPhoneNumber(verificationId, token);
        return phoneNumber == null ? null : provider + ":" + phoneNumber;
    }
}
