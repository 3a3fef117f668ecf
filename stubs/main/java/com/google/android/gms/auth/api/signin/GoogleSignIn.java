/*
 * Stand-in for Google Sign-In (Play services' sign-in is not served here). The account picker's
 * answer is an intent whose extra "idToken" carries the chosen account's id token; no answer
 * (the user cancelled) fails with an ApiException of status 12501.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    static final String EXTRA_ID_TOKEN = "idToken";
    static final int SIGN_IN_CANCELLED = 12501;

    /**
     * Held only in memory, so it is gone when the process restarts; the real last account is
     * stored on the device.
     */
    private static GoogleSignInAccount sLastSignedInAccount = null;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign-in cancelled")));
        }
        sLastSignedInAccount = new GoogleSignInAccount(idToken);
        return Tasks.forResult(sLastSignedInAccount);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sLastSignedInAccount;
    }

    static synchronized void signOut() {
        sLastSignedInAccount = null;
    }
}
