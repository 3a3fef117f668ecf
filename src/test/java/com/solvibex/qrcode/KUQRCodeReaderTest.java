/*
 * Opens KUQRCodeReaderActivity the way KUQRCodeReaderLayerController.show starts it from
 * KJActivity. It feeds the camera one frame holding a generated QR code and checks that the
 * decoded text reaches native as an observer event, that the scanner finishes, and that the
 * preview stops. Robolectric supplies one back camera and runs async tasks at once. Because
 * Robolectric never creates a preview surface, the test raises the surface callbacks itself and
 * reaches the opened Camera by reflection. It also checks that the camera permission is requested
 * through KJActivity only while it is missing.
 */
package com.solvibex.qrcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solvibex.RunningGame;
import com.solvibex.nativeside.NativeSide;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class KUQRCodeReaderTest extends RunningGame {
    /**
     * These dimensions size both the surface and the generated code, so one frame pixel matches
     * one code pixel.
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    @Before
    public void connectTheCamera() {
        // Declares a camera on the device, then describes a single back camera at index 0 mounted
        // at 90 degrees.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Cleared first so that only this camera is known, whatever an earlier test added.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        // Async tasks run at once on the calling thread, so their work is done before the next
        // step of the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private ActivityController<KUQRCodeReaderActivity> showScanner() {
        // show starts the scanner from KJActivity. Robolectric only records the intent, so the
        // test builds the activity from that very intent.
        KUQRCodeReaderLayerController.show();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(KUQRCodeReaderActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(KUQRCodeReaderActivity.class, intent).setup();
    }

    @Test
    public void eachScannedCodeGoesToTheNativeObserverAndTheScannerCloses() throws Exception {
        // Granted before the loop so the scanner finds the permission already held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (String text : Arrays.asList("coupon:SUMMER-42", "friend:7781")) {
            // Each round starts from an empty record, so the assertion sees only this round's
            // event.
            NativeSide.reset();
            ActivityController<KUQRCodeReaderActivity> scanner = showScanner();
            Camera camera = surfaceReady(scanner.get().findViewById(R.id.qrdecoderview));
            assertTrue(shadowOf(camera).isPreviewing());

            // The frame goes to the camera's preview callback, as a real camera would deliver it.
            shadowOf(camera).invokePreviewCallback(frameShowing(text));
            idle();

            // The text arrives in a table under the key "text", addressed to the observer
            // KUQRCodeReaderLayerController.onJniObserver.
            assertEquals(List.of("nativeSendObserver(KUQRCodeReaderLayerController.onJniObserver, {text=" + text + "})"), NativeSide.calls);
            // One decoded code is enough to finish the scanner and stop the preview.
            assertTrue(scanner.get().isFinishing());
            assertFalse(shadowOf(camera).isPreviewing());
        }
    }

    @Test
    public void cameraPermissionIsAskedThroughKJActivityOnlyWhenMissing() {
        // Without the permission, showing the scanner asks for it through KJActivity with request
        // code 3777.
        showScanner();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3777, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        showScanner();
        // assertSame shows that the last request is still the first one, so the second show asked
        // for nothing.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    /**
     * Robolectric never creates the view's surface: do what the system does, with a holder that
     * has a surface, and return the camera that the view then opened.
     */
    private static Camera surfaceReady(QRCodeReaderView view) throws Exception {
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            private final Surface surface = new Surface();

            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        // Calls surfaceCreated and then surfaceChanged, the order the system uses, with a size of
        // WIDTH by HEIGHT.
        view.surfaceCreated(holder);
        view.surfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        // The view's private mCameraManager holds the opened camera in its own private openCamera
        // field. getCamera is then called reflectively on whatever class openCamera has.
        Object cameraManager = field(view, "mCameraManager");
        Object openCamera = field(cameraManager, "openCamera");
        return (Camera) openCamera.getClass().getMethod("getCamera").invoke(openCamera);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only the fields of that exact class, not inherited ones, and
        // throws NoSuchFieldException for an unknown name.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A camera frame in NV21: one luminance byte a pixel (black 0, white 255), then neutral colour. */
    private static byte[] frameShowing(String text) throws Exception {
        // The code is encoded at the full WIDTH by HEIGHT size, so code.get(x, y) lines up with
        // frame pixel (x, y).
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, WIDTH, HEIGHT);
        // 640 * 480 * 3 / 2 = 460800 bytes: a 307200-byte luminance plane followed by half as much
        // chroma.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        // The chroma plane starts at index WIDTH * HEIGHT, which is 307200.
        Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                // Pixels are stored row by row, so pixel (3, 2) sits at index 2 * 640 + 3 = 1283.
                frame[y * WIDTH + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }
}
