/*
 * Stand-in for the Firebase sign-in service (firebase-auth is not served here). A credential
 * that proves a user signs that user in; anonymous sign-in makes a new user. Answers come as
 * real, already completed Tasks.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseAuth {
    private static final FirebaseAuth sInstance = new FirebaseAuth();
    private FirebaseUser currentUser = null;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return sInstance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        // Always makes a new user, even when an anonymous one is signed in; the real service
        // returns that user.
        return signIn("anonymous:" + UUID.randomUUID());
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String userId = credential.userId();
        if (userId == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The supplied " + credential.provider + " credential is malformed, expired or wrong."));
        }
        return signIn(userId);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private synchronized Task<AuthResult> signIn(String userId) {
        currentUser = new FirebaseUser(userId);
        return Tasks.forResult(new AuthResult(currentUser));
    }
}
