/*
 * Stand-in for Firebase's PhoneAuthProvider (firebase-auth is not served here). For a well-formed
 * number it "sends" a generated code, logged under the tag "SMS" as the text a user would read,
 * and answers onCodeSent with a new verification id; a malformed number answers
 * onVerificationFailed. Answers come on the main looper.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class PhoneAuthProvider {
    private static final Pattern E164 = Pattern.compile("\\+[1-9][0-9]{6,14}");
    private static final PhoneAuthProvider sInstance = new PhoneAuthProvider();
    private static final Map<String, String[]> sSentCodes = new HashMap<String, String[]>();
    private final SecureRandom random = new SecureRandom();

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return sInstance;
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        /**
         * Never called in this stub; the real provider calls it when it verifies the number
         * instantly or reads the code itself.
         */
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        // The timeout, unit and activity are ignored here; the real call waits up to that timeout
        // to read the code automatically.
        Handler mainThread = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !E164.matcher(phoneNumber).matches()) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                            "The format of the phone number " + phoneNumber + " is incorrect."));
                }
            });
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        synchronized (sSentCodes) {
            // Codes here never expire or get removed, unlike the real service's codes.
            sSentCodes.put(verificationId, new String[]{phoneNumber, code});
        }
        Log.i("SMS", "to " + phoneNumber + ": your verification code is " + code);
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /**
     * The phone number that the code was sent to under this verification id, or null when the
     * id is unknown or the code is another.
     */
    static String verifiedPhoneNumber(String verificationId, String smsCode) {
        synchronized (sSentCodes) {
            String[] sent = sSentCodes.get(verificationId);
            return sent != null && sent[1].equals(smsCode) ? sent[0] : null;
        }
    }
}
