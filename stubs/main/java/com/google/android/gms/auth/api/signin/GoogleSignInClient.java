/*
 * Stand-in for Google Sign-In's client (Play services' sign-in is not served here). Its sign-in
 * intent stands for the account picker, asked for an id token for the server client id.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signOut();
        // Completes at once here; the real sign-out finishes later.
        return Tasks.forResult(null);
    }
}
