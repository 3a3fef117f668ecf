/*
 * Connects game code to Firebase Authentication, with Google, Facebook access token, anonymous and
 * phone number sign-in. Static entry points move onto the UI thread through
 * KJActivity.safeUiThread, look up the instance registered under a string id in KJObjectManager
 * and call the matching instance method. Results go back to native as nativeOnSignInSuccess or
 * nativeOnSignInFail, and as nativeOnSuccess once an SMS code is sent, each queued through
 * KJActivity.safeQueueEvent with the _internal handle. Phone sign-in takes two calls in order:
 * verifyPhoneNumber, whose onCodeSent callback stores the verification id, then
 * credentialWithVerificationCode, which combines that id with the code the user entered.
 */
package com.solvibex.firebase;

import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.solvibex.KJActivity;
import com.solvibex.foundation.KJObjectManager;
import com.solvibex.foundation.KJObjectNative;
import com.solvibex.support.KJDebug;

import java.util.concurrent.TimeUnit;

public class  KJFirebaseAuth implements KJObjectNative{
    private static final String TAG = "PhoneAuthActivity";
    /**
     * Native handle passed back with every native callback made by this instance.
     */
    private long _internal = 0L;

    /**
     * JNI callbacks: nativeOnSuccess marks an SMS code sent, and the other two carry the end
     * result of a sign-in.
     */
    public static native void nativeOnSuccess(long internal);
    public static native void nativeOnSignInFail(long internal, int errorCode);
    public static native void nativeOnSignInSuccess(long internal);

    public static void prepareAuth(final String nativeId) {

    }

    /**
     * The instance is built on the UI thread and found later only through KJObjectManager by
     * nativeId_; the method itself returns null at once.
     */
    static Object createNativeStatic(final long internal_, final String nativeId_) {
        KJActivity.safeUiThread(new Runnable() {
            @Override
            public void run() {
                KJFirebaseAuth auth = new KJFirebaseAuth(internal_);
                KJObjectManager.addNativeObject(nativeId_, auth);
            }
        });
        return null;
    }

    /**
     * releaseNative has an empty body, so releasing only unregisters the id; an unknown id is a
     * no-op.
     */
    public static void releaseNativeStatic(final String nativeId_) {
        KJActivity.safeUiThread(new Runnable() {
            @Override
            public void run() {
                KJFirebaseAuth auth = (KJFirebaseAuth) KJObjectManager.nativeObject(nativeId_);
                if(auth != null) {
                    auth.releaseNative();
                    KJObjectManager.removeNativeObject(nativeId_);
                }
            }
        });
    }

    /**
     * The wrappers below dereference the lookup without a null check, so createNativeStatic must
     * have registered an instance under nativeId_ first.
     */
    public static void signInGoogle(final String nativeId_, final String androidWebClientId_) {
        KJActivity.safeUiThread(new Runnable() {

            @Override
            public void run() {
                KJFirebaseAuth auth = (KJFirebaseAuth) KJObjectManager.nativeObject(nativeId_);
                auth.signInGoogle(androidWebClientId_);
            }
        });
    }

    public static void signInFacebook(final String nativeId_, final String accessToken_) {
        KJActivity.safeUiThread(new Runnable() {

            @Override
            public void run() {
                KJFirebaseAuth auth = (KJFirebaseAuth) KJObjectManager.nativeObject(nativeId_);
                auth.signInFacebook(accessToken_);
            }
        });
    }

    public static void signInAnonymously(final String nativeId_) {
        KJActivity.safeUiThread(new Runnable() {

            @Override
            public void run() {
                KJFirebaseAuth auth = (KJFirebaseAuth) KJObjectManager.nativeObject(nativeId_);
                auth.signInAnonymously();
            }
        });
    }

    public static void verifyPhoneNumber(final String nativeId_, final String phoneNumber_) {
        KJActivity.safeUiThread(new Runnable() {

            @Override
            public void run() {
                KJFirebaseAuth auth = (KJFirebaseAuth) KJObjectManager.nativeObject(nativeId_);
                auth.verifyPhoneNumber(phoneNumber_);
            }
        });
    }

    public static void credentialWithVerificationCode(final String nativeId_, final String verificationCode_) {
        KJActivity.safeUiThread(new Runnable() {

            @Override
            public void run() {
                KJFirebaseAuth auth = (KJFirebaseAuth) KJObjectManager.nativeObject(nativeId_);
                auth.credentialWithVerificationCode(verificationCode_);
            }
        });
    }

    public static void signOut(final String nativeId_) {
        KJActivity.safeUiThread(new Runnable() {

            @Override
            public void run() {
                KJFirebaseAuth auth = (KJFirebaseAuth) KJObjectManager.nativeObject(nativeId_);
                auth.signOut();
            }
        });
    }

    public static void revokeAccess(final String nativeId_) {
        KJActivity.safeUiThread(new Runnable() {

            @Override
            public void run() {
                KJFirebaseAuth auth = (KJFirebaseAuth) KJObjectManager.nativeObject(nativeId_);
                auth.revokeAccess();
            }
        });
    }

    @Override
    public void releaseNative() {
    }
    /**
     * Set only by signInGoogle; while it is null, signOut does nothing.
     */
    private GoogleSignInClient mGoogleSignInClient = null;

    /**
     * Set true by verifyPhoneNumber and false again when verification completes or fails.
     */
    private boolean mVerificationInProgress = false;

    /**
     * Null until onCodeSent stores it; credentialWithVerificationCode passes whatever it holds at
     * that moment.
     */
    private String mVerificationId;
    private PhoneAuthProvider.ForceResendingToken mResendToken;

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks
            mCallbacks;

    private FirebaseAuth mAuth;
    KJFirebaseAuth(long internal) {
        _internal = internal;

        mAuth = FirebaseAuth.getInstance();

        // One set of callbacks per instance, reused by every verifyPhoneNumber call.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                KJDebug.showAlert("onVerificationCompleted : "+credential);
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verificaiton without
                //     user action.
                mVerificationInProgress = false;

                // An auto-verified credential is signed in directly, so no code entry is needed
                // and native gets a sign-in result without nativeOnSuccess coming first.
                signInWithPhoneAuthCredential(credential);
            }

            // A failed verification is shown as an alert and reported to native as a failed sign-in.
            @Override
            public void onVerificationFailed(FirebaseException e) {
                KJDebug.showAlert("onVerificationFailed : "+e.toString());
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                mVerificationInProgress = false;
                sendSignInFail();

                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                }
            }

            @Override
            public void onCodeSent(@NonNull String verificationId,
                                   @NonNull PhoneAuthProvider.ForceResendingToken token) {
                KJDebug.showAlert("onCodeSent : "+verificationId);
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.

                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId;
                mResendToken = token;
                // Tells native the code was sent, so it can ask the user for it and then call
                // credentialWithVerificationCode.
                KJActivity.safeQueueEvent(new Runnable() {
                    @Override
                    public void run() {
                        nativeOnSuccess(_internal);
                    }
                });
            }
        };

    }
    /**
     * The ID token requested for webClientId is what GoogleAuthProvider.getCredential needs below.
     * The sign-in screen is started with request code 9001, and a listener matched on that same
     * code receives the result, turns it into a Firebase credential and reports the outcome to
     * native.
     */
    public void signInGoogle(String webClientId) {

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(KJActivity.getActivity(), gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        KJActivity.context().startActivityForResult(signInIntent, 9001);

        KJActivity.addOnActivityResultListener(new PreferenceManager.OnActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 9001) {
                    // Each signInGoogle call adds one listener, which hears only its own result.
                    KJActivity.removeOnActivityResultListener(this);
                    // getResult(ApiException.class) throws when Google sign-in failed or was
                    // cancelled, which moves control to the catch block.
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

                    try {
                        GoogleSignInAccount account = task.getResult(ApiException.class);

                        // Only the ID token goes into the credential; the access token argument is
                        // null.
                        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);

                        // The completion listener is tied to the activity passed here.
                        FirebaseAuth.getInstance().signInWithCredential(credential)
                                .addOnCompleteListener(KJActivity.getActivity(), new OnCompleteListener<AuthResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<AuthResult> task) {
                                        if (task.isSuccessful()) {

                                            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                                            KJActivity.safeQueueEvent(new Runnable() {
                                                @Override
                                                public void run() {
                                                    nativeOnSignInSuccess(_internal);
                                                }
                                            });
                                        } else {
                                            // A Firebase rejection after a successful Google
                                            // sign-in has no status code of its own.
                                            KJDebug.showAlert("signInWithCredential:failure:" + task.getException());
                                            sendSignInFail();
                                        }
                                    }
                                });

                    } catch (ApiException e) {
                        // DEVELOPER_ERROR only gets an extra hint in the alert text. Both branches
                        // report the status code to native.
                        if(e.getStatusCode() != CommonStatusCodes.DEVELOPER_ERROR) {
                            // 실제 구글 연결 실패했을 때
                            KJDebug.showAlert("signInResult:failed code=" + e.getStatusCode());
                        }else{
                            // 실제 구글 연결 실패했을 때
                            KJDebug.showAlert("signInResult:failed code=" + e.getStatusCode() + ", SHA-1을 가져와서 Firebase SHA 인증 지문 등록 해야한다.");
                        }

                        // Native receives the Google status code itself, unlike the Firebase
                        // failures, which all report CommonStatusCodes.ERROR.
                        KJActivity.safeQueueEvent(new Runnable() {
                            @Override
                            public void run() {
                                nativeOnSignInFail(_internal, e.getStatusCode());
                            }
                        });
                    }
                }

                // Returns false for every request code, its own included.
                return false;
            }
        });
    }

    /**
     * The Facebook access token goes straight into a Firebase credential. A failure is shown as an
     * alert and reported to native.
     */
    public void signInFacebook(String accessToken) {

        AuthCredential credential = FacebookAuthProvider.getCredential(accessToken);

        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(KJActivity.getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {

                            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                            KJActivity.safeQueueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    nativeOnSignInSuccess(_internal);
                                }
                            });
                        } else {
                            KJDebug.showAlert("signInWithCredential:failure:" + task.getException());
                            sendSignInFail();
                        }
                    }
                });
    }

    /**
     * Success goes to nativeOnSignInSuccess; a failure raises an alert and goes to nativeOnSignInFail.
     */
    public void signInAnonymously() {


        FirebaseAuth.getInstance().signInAnonymously()
                .addOnCompleteListener(KJActivity.getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                            KJActivity.safeQueueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    nativeOnSignInSuccess(_internal);
                                }
                            });
                        } else {
                            // If sign in fails, display a message to the user.
                            KJDebug.showAlert("Authentication failed." + task.getException());
                            sendSignInFail();
                        }

                    }
                });
    }

    /**
     * Signs out only the Google client made by signInGoogle, and its completion listener does
     * nothing; the Firebase session is left as it is, which revokeAccess ends.
     */
    public void signOut() {

            if(mGoogleSignInClient != null){
                mGoogleSignInClient.signOut().addOnCompleteListener(KJActivity.getActivity(), new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
            }

    }

    /**
     * Ends the Firebase session with FirebaseAuth.signOut; the Google client is not touched here.
     */
    public void revokeAccess() {
        FirebaseAuth.getInstance().signOut();

    }
    public void verifyPhoneNumber(String phoneNumber) {
        // Verification runs asynchronously with a 60 second timeout, tied to the activity; its
        // outcome arrives only through mCallbacks.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                60,
                TimeUnit.SECONDS,
                KJActivity.getActivity(),
                mCallbacks
        );

        // Set after the request starts; the callbacks that clear the flag fire later.
        mVerificationInProgress = true;
    }

    /**
     * Depends on onCodeSent having stored mVerificationId from an earlier verifyPhoneNumber call.
     */
    public void credentialWithVerificationCode(String verificationCode) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, verificationCode);
        signInWithPhoneAuthCredential(credential);
    }
    /**
     * Shared by auto-verification and manual code entry. On failure every exception raises an
     * alert, but only FirebaseAuthInvalidCredentialsException is reported to native as a failed
     * sign-in.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(KJActivity.getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            KJDebug.showAlert("signInWithPhoneAuthCredential signInWithCredential:success");

                            FirebaseUser user = task.getResult().getUser();

                            KJActivity.safeQueueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    nativeOnSignInSuccess(_internal);
                                }
                            });

                        } else {
                            KJDebug.showAlert("signInWithCredential:failure : "+task.getException());

                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                                sendSignInFail();

                            }
                        }
                    }
                });
    }

    /**
     * Queues a failed sign-in for native. Firebase's error codes are text, such as
     * ERROR_INVALID_CREDENTIAL, and native takes a status code.
     */
    private void sendSignInFail() {
        // Every failure routed through here reports the same code, so native cannot tell the
        // causes apart.
        KJActivity.safeQueueEvent(new Runnable() {
            @Override
            public void run() {
                nativeOnSignInFail(_internal, CommonStatusCodes.ERROR);
            }
        });
    }

    /**
     * Raises a fixed debug alert and touches no sign-in state.
     */
    public void test(){
        KJDebug.showAlert("Firebase test");
    }
}
