/*
 * Checks KUApplication's static platform calls against the running KJActivity. They cover reading
 * and writing the screen orientation by name, opening this app's settings page, keeping the screen
 * on, short and long toasts, and sharing an image file or text through a chooser. Started
 * activities are read from Robolectric's record and are never launched.
 */
package com.solvibex.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.solvibex.RunningGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;

public class KUApplicationTest extends RunningGame {

    @Test
    public void orientationIsSetByNameAndReadBack() {
        KUApplication.setScreenOrientation("reverse_portrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.getRequestedOrientation());
        // Reading back turns the orientation KJActivity requested into its name.
        assertEquals("reverse_portrait", KUApplication.screenOrientation());

        // An unknown name is not rejected. The test expects "sideways" to read back as landscape.
        KUApplication.setScreenOrientation("sideways");
        assertEquals("landscape", KUApplication.screenOrientation());

        // An orientation that has no name, such as SENSOR set directly, reads back as an empty
        // string.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        assertEquals("", KUApplication.screenOrientation());
    }

    @Test
    public void openAppSettingOpensThisAppsDetails() {
        KUApplication.openAppSetting();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The data URI names this app's package, com.solvibex.
        assertEquals(Uri.parse("package:com.solvibex"), intent.getData());
    }

    @Test
    public void idleTimerDisabledKeepsTheScreenOn() {
        // true sets FLAG_KEEP_SCREEN_ON on KJActivity's window, and false clears it.
        KUApplication.setIdleTimerDisabled(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        KUApplication.setIdleTimerDisabled(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void toastsShowTheTextShortOrLong() {
        KUApplication.showToastShort("saved");
        idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        KUApplication.showToastLong("level up");
        idle();
        assertEquals("level up", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void shareImageFileSharesTheFileThroughTheFileProvider() throws Exception {
        // The file must lie under getFilesDir(), the folder the URI exposes as files/. A file in
        // the cache directory is refused below.
        File image = new File(activity.getFilesDir(), "screenshot.png");
        // Any bytes will do, because the test only compares them with what the URI gives back.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G'};
        Files.write(image.toPath(), bytes);

        KUApplication.shareImageFile(image.getPath());

        // The chooser wraps the ACTION_SEND intent, which is read from its EXTRA_INTENT extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // Trace: filesDir/screenshot.png becomes the authority com.solvibex.fileprovider, then
        // files/, then screenshot.png.
        assertEquals("content://com.solvibex.fileprovider/files/screenshot.png", uri.toString());
        // Reading the URI through the content resolver proves the provider serves this file's
        // bytes.
        try (InputStream shared = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(bytes, shared.readAllBytes());
        }

        String outside = new File(activity.getCacheDir(), "screenshot.png").getPath();
        // The cache directory lies outside the shared folder, and the IllegalArgumentException
        // reaches the caller.
        assertThrows(IllegalArgumentException.class, () -> KUApplication.shareImageFile(outside));
    }

    @Test
    public void shareTextOffersTheTextToAChooser() throws Exception {
        // Private: the native side calls it through JNI, which ignores Java access.
        Method shareText = KUApplication.class.getDeclaredMethod("shareText", String.class);
        shareText.setAccessible(true);
        // null is passed as the receiver, which works because shareText is static.
        shareText.invoke(null, "my high score");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share Text Using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("my high score", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
