/*
 * Drives KJFirebaseAuth's static entry points for an auth object created with handle 3 under the
 * id "auth". It checks what reaches native in NativeSide's record: a sign-in success, or a failure
 * with an error code. Anonymous, Facebook-token, Google-account and phone sign-ins are covered.
 * The Google path runs through KJActivity's activity result, and the phone path through a code
 * read from the "SMS" log.
 */
package com.solvibex.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.solvibex.RunningGame;
import com.solvibex.nativeside.NativeSide;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KJFirebaseAuthTest extends RunningGame {

    @Before
    public void createTheAuthObject() {
        // Native gets this handle back with every answer, as in nativeOnSignInSuccess(3).
        KJFirebaseAuth.createNativeStatic(3, "auth");
        idle();
        // The log is cleared so that the "SMS" lookup finds this test's message at index 0.
        ShadowLog.clear();
    }

    @Test
    public void anonymousSignInReachesNativeAndRevokeAccessSignsOut() {
        KJFirebaseAuth.signInAnonymously("auth");
        idle();
        assertEquals(List.of("nativeOnSignInSuccess(3)"), NativeSide.calls);
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        // No idle is needed, because revokeAccess leaves the current user null at once.
        KJFirebaseAuth.revokeAccess("auth");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void facebookTokenSignsInAndAnEmptyOneAlertsAndFails() {
        KJFirebaseAuth.signInFacebook("auth", "EAAB-facebook-token");
        idle();
        assertEquals(List.of("nativeOnSignInSuccess(3)"), NativeSide.calls);

        NativeSide.calls.clear();
        // An empty token is the failing case. Native receives a failure with code 13, and the
        // player sees an alert as well.
        KJFirebaseAuth.signInFacebook("auth", "");
        idle();
        assertTrue(latestAlert().startsWith("signInWithCredential:failure:"));
        assertEquals(List.of("nativeOnSignInFail(3, 13)"), NativeSide.calls);
    }

    private ShadowActivity.IntentForResult startGoogleSignIn() {
        KJFirebaseAuth.signInGoogle("auth", "web-client-id.apps.example");
        // The picker must be started from KJActivity with request code 9001, so its result comes
        // back through KJActivity.onActivityResult to the registered listeners.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, picker.requestCode);
        return picker;
    }

    @Test
    public void googleAccountSignsInThroughKJActivitysResultOncePerSignIn() {
        ShadowActivity.IntentForResult picker = startGoogleSignIn();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("idToken", "google-id-token"));
        idle();
        assertEquals(List.of("nativeOnSignInSuccess(3)"), NativeSide.calls);
        assertNotNull(GoogleSignIn.getLastSignedInAccount(activity));

        // signOut also clears the last signed-in Google account.
        KJFirebaseAuth.signOut("auth");
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));

        NativeSide.calls.clear();
        // A second sign-in must reach native exactly once. A listener left over from the first
        // sign-in would add a second nativeOnSignInSuccess(3) and break the equality below.
        picker = startGoogleSignIn();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("idToken", "google-id-token"));
        idle();
        assertEquals(List.of("nativeOnSignInSuccess(3)"), NativeSide.calls);
    }

    @Test
    public void cancelledGoogleSignInAlertsAndFailsAtNative() {
        ShadowActivity.IntentForResult picker = startGoogleSignIn();
        // A cancelled picker returns no data. Both the alert and the native failure carry code
        // 12501.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("signInResult:failed code=12501", latestAlert());
        assertEquals(List.of("nativeOnSignInFail(3, 12501)"), NativeSide.calls);
    }

    @Test
    public void phoneCodeSentSignsInWithThatCodeAndFailsWithAnother() {
        KJFirebaseAuth.verifyPhoneNumber("auth", "+821012345678");
        idle();
        // Sending the code reports nativeOnSuccess, not a sign-in. Signing in still needs the code
        // from the SMS.
        assertEquals(List.of("nativeOnSuccess(3)"), NativeSide.calls);
        // The six-digit code is taken from the SMS log line, and matches() requires the whole
        // message to fit the pattern.
        Matcher sms = Pattern.compile("to \\+821012345678: your verification code is (\\d{6})")
                .matcher(ShadowLog.getLogsForTag("SMS").get(0).msg);
        assertTrue(sms.matches());
        String code = sms.group(1);

        NativeSide.calls.clear();
        // Picks a code sure to differ from the one sent: 000000, or 111111 when 000000 is the code
        // sent.
        KJFirebaseAuth.credentialWithVerificationCode("auth", code.equals("000000") ? "111111" : "000000");
        idle();
        // A wrong code fails with code 13, the same code the empty Facebook token gets.
        assertEquals(List.of("nativeOnSignInFail(3, 13)"), NativeSide.calls);

        NativeSide.calls.clear();
        KJFirebaseAuth.credentialWithVerificationCode("auth", code);
        idle();
        assertEquals(List.of("nativeOnSignInSuccess(3)"), NativeSide.calls);
    }

    @Test
    public void malformedPhoneNumberAlertsAndFails() {
        // A malformed number fails verification. It is shown as an alert and reaches native as a
        // failed sign-in.
        KJFirebaseAuth.verifyPhoneNumber("auth", "12-34");
        idle();
        assertTrue(latestAlert().startsWith("onVerificationFailed : "));
        assertEquals(List.of("nativeOnSignInFail(3, 13)"), NativeSide.calls);
    }
}
