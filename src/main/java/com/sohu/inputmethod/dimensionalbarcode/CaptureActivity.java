/*
 * Scans barcodes from the live camera preview. The camera opens only while the preview surface
 * exists: surfaceCreated starts it when the surface first appears, and onResume starts it when the
 * surface is already there. onPause releases it. Each frame arrives through a one-shot callback
 * and is decoded by the shared reader. A frame without a code re-arms the callback, and the first
 * decoded code opens ResultActivity and finishes this screen. Listener classes handle the close,
 * picture, tip and cancel buttons and can reach back through the static getters.
 */
package com.sohu.inputmethod.dimensionalbarcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sohu.inputmethod.dimensionalbarcode.result.ResultActivity;
import com.sohu.inputmethod.dimensionalbarcode.scanpic.ScanPicActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import unnamed.CancelClickListener;
import unnamed.CloseClickListener;
import unnamed.ScanPicClickListener;
import unnamed.TipClickListener;

/**
 * Live barcode scanner: shows the camera preview, decodes its frames with zxing (QR codes only
 * when ISQRCODE is set) and opens ResultActivity on the first code found. A button scans a
 * picture instead (ScanPicActivity, request 2).
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * On a RESULT_OK return for this request, onActivityResult finishes this screen.
     */
    private static final int REQUEST_SCAN_PIC = 2;

    private Camera camera;
    /**
     * Lets onResume tell whether a surface exists to preview onto. surfaceCreated sets it and
     * surfaceDestroyed clears it.
     */
    private boolean hasSurface;
    private View cancelIcon;
    /**
     * One reader shared by all frames. Its hints are set once in onCreate, and it is reset after
     * every decode attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    public static CaptureActivity getActivity(CaptureActivity activity) {
        return activity;
    }

    public static View getCancelIcon(CaptureActivity activity) {
        return activity.cancelIcon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // Defaults to true, so without the extra only QR codes are sought; false leaves every
        // format the reader supports.
        if (getIntent().getBooleanExtra("ISQRCODE", true)) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
        reader.setHints(hints);

        findViewById(R.id.capture_close).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.capture_pick_picture).setOnClickListener(new ScanPicClickListener(this));
        findViewById(R.id.capture_tip).setOnClickListener(new TipClickListener(this));
        cancelIcon = findViewById(R.id.capture_tip_cancel);
        cancelIcon.setOnClickListener(new CancelClickListener(this));
        // Whether the cancel icon shows comes from a stored setting.
        cancelIcon.setVisibility(SettingManager.getInstance(getApplicationContext()).getCaptureCancelStatus()
                ? View.VISIBLE : View.INVISIBLE);
        ((SurfaceView) findViewById(R.id.camera_surface)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            startCamera(((SurfaceView) findViewById(R.id.camera_surface)).getHolder());
        }
    }

    @Override
    protected void onPause() {
        // Released before super.onPause so the camera is free while this screen is paused.
        stopCamera();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the picture scan opened the result screen itself
        if (requestCode == REQUEST_SCAN_PIC && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Repeated callbacks don't reopen the camera; startCamera also returns early while camera
        // is set.
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void startCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            // Any failure while opening or starting the preview releases whatever was opened,
            // shows a toast and closes the screen.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // One-shot: a single frame is delivered, and onPreviewFrame must re-arm the callback
            // for the next one.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            stopCamera();
            Toast.makeText(this, R.string.capture_camera_failed, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void stopCamera() {
        if (camera != null) {
            // Cleared first so no further frame is delivered to a camera that is being released.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Decodes one NV21 preview frame; asks for the next frame until a code is found. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // A frame arriving after stopCamera set camera to null is dropped.
        if (camera == null || data == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        Result result = null;
        try {
            // The whole frame is the crop (left 0, top 0, full width and height), unmirrored, at
            // the preview size read from the camera parameters.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            // Throws when no code is found, leaving result null.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            // no code in this frame
        } finally {
            // Clears the reader's state between frames, whether or not the decode succeeded.
            reader.reset();
        }
        if (result == null) {
            camera.setOneShotPreviewCallback(this);
            return;
        }
        Intent intent = new Intent(this, ResultActivity.class);
        // TYPE comes from the decoded text via ScanPicActivity.typeOf, and the result is packed
        // with ScanPicActivity.toAgent.
        intent.putExtra("TYPE", ScanPicActivity.typeOf(result.getText()));
        intent.putExtra("result", ScanPicActivity.toAgent(result));
        startActivity(intent);
        finish();
    }
}
