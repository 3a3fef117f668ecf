/*
 * Camera activity that scans one QR code and reports it to native code. onCreate asks for the
 * camera permission through KJActivity's activity, then sets up the reader view from intent extras
 * for focus, torch and front camera. The camera starts in onResume and stops in onPause. On the
 * first successful read, the camera stops, the text is sent as the "text" entry of a map to the
 * "KUQRCodeReaderLayerController.onJniObserver" observer, and the activity finishes.
 */
package com.solvibex.qrcode;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.solvibex.KJActivity;
import com.solvibex.KJJni;

import java.util.Hashtable;
import java.util.Map;

public class KUQRCodeReaderActivity extends Activity implements QRCodeReaderView.OnQRCodeReadListener {

    private static final String CHANNEL = "qrcode_reader";
    private ViewGroup mainLayout;
    private TextView resultTextView;
    private CheckBox enableDecodingCheckBox, flashlightCheckBox;
    private Map<String, Object> arguments;

    private QRCodeReaderView qrCodeReaderView;
    private static final int REQUEST_CODE_SCAN_ACTIVITY = 2777;

    /**
     * Intent Extras
     */
    public static String EXTRA_FOCUS_INTERVAL = "extra_focus_interval";
    /**
     * Each extra is read once in onCreate; an absent extra falls back to the default given there.
     */
    public static String EXTRA_FORCE_FOCUS = "extra_force_focus";
    public static String EXTRA_TORCH_ENABLED = "extra_torch_enabled";
    public static String EXTRA_FRONT_CAMERA = "extra_front_camera";
    public static String EXTRA_RESULT = "extra_result";

    static final private int MY_PERMISSION_REQUEST_CAMERA = 0;
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 3777;
    private boolean executeAfterPermissionGranted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoder);

        // The check and the request both use KJActivity's activity, so the permission result goes
        // to that activity's onRequestPermissionsResult, not to this one.
        if (checkSelfPermission(KJActivity.getActivity(),Manifest.permission.CAMERA ) != PackageManager.PERMISSION_GRANTED) {
            // A request is made only when no rationale is due; after an earlier denial the
            // rationale flag is true and nothing is requested here.
            if (!shouldShowRequestPermissionRationale(KJActivity.getActivity(), Manifest.permission.CAMERA)) {
                requestPermissions();
            }
        }

        qrCodeReaderView = findViewById(R.id.qrdecoderview);

        Intent intent = getIntent();

        qrCodeReaderView.setOnQRCodeReadListener(this);

        // Use this function to enable/disable decoding
        qrCodeReaderView.setQRDecodingEnabled(true);

        if(intent.getBooleanExtra(EXTRA_FORCE_FOCUS,false)){
            qrCodeReaderView.forceAutoFocus();
        }
        // The interval defaults to 2000 when the extra is absent.
        qrCodeReaderView.setAutofocusInterval(intent.getIntExtra(EXTRA_FOCUS_INTERVAL,2000));
        qrCodeReaderView.setTorchEnabled(intent.getBooleanExtra(EXTRA_TORCH_ENABLED,false));
        if(intent.getBooleanExtra(EXTRA_FRONT_CAMERA,false)) {
            qrCodeReaderView.setFrontCamera();
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // The camera stops before the result is sent, so the preview ends before the activity
        // closes.
        qrCodeReaderView.stopCamera();
        // Hashtable rejects null values, so a null text would throw here.
        Hashtable<String,String> values = new Hashtable<String,String>();
        values.put("text",text);
        KJJni.sendObserver("KUQRCodeReaderLayerController.onJniObserver",values);
        finish();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        // Activity.requestPermissions exists from API 23, hence the TargetApi annotation; request
        // code 3777 identifies this request in the result callback.
        KJActivity.getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION);
    }

    /**
     * Below API 23 the rationale flag is always false.
     */
    private boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return KJActivity.getActivity().shouldShowRequestPermissionRationale(permission);
        } else {
            return false;
        }
    }

    /**
     * Returns PERMISSION_GRANTED or PERMISSION_DENIED for this process's pid and uid; a null
     * permission throws IllegalArgumentException.
     */
    private int checkSelfPermission(Context ctx, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        return ctx.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    private void setNoPermissionsError() {

    }

    @Override
    protected void onResume() {

        super.onResume();
        // The camera is started here and stopped in onPause, so it is held only while the activity
        // is in the foreground.
        qrCodeReaderView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        qrCodeReaderView.stopCamera();
    }

}
