/*
 * Stand-in for Firebase's PhoneAuthCredential (firebase-auth is not served here): a verification
 * id with the code that the user typed.
 */
package com.google.firebase.auth;

public final class PhoneAuthCredential extends AuthCredential {
    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        super("phone", smsCode);
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    /**
     * The phone number whose code was sent under the verification id, when the code is that one.
     */
    @Override
    String userId() {
        String phoneNumber = PhoneAuthProvider.verifiedPhoneNumber(verificationId, smsCode);
        return phoneNumber == null ? null : provider + ":" + phoneNumber;
    }
}
