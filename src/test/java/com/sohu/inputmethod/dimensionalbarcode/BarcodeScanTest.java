/*
 * Robolectric tests of QR scanning, run with native graphics. qrPicture encodes text with zxing's
 * QRCodeWriter into a 300 by 300 black-and-white bitmap, and picture saves a bitmap as a PNG in
 * the cache folder and returns its file Uri. The first test passes such a picture through
 * ScanPicActivityProxy to ScanPicActivity and waits for the intent to ResultActivity that carries
 * the decoded ResultAgent. The second builds a synthetic camera frame for CaptureActivity, and the
 * third expects a blank picture to finish the scan screen with no result.
 */
package com.sohu.inputmethod.dimensionalbarcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sohu.inputmethod.dimensionalbarcode.result.ResultActivity;
import com.sohu.inputmethod.dimensionalbarcode.result.ResultAgent;
import com.sohu.inputmethod.dimensionalbarcode.scanpic.ScanPicActivity;
import com.sohu.inputmethod.proxy.ScanPicActivityProxy;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A picture holding a QR code is scanned and decoded with zxing into the result screen's intent.
 * (Real pictures need native graphics; this sandbox must not start the input method, whose
 * native engine may load in one sandbox only; BarcodeResultTest covers the result screen.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeScanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Uri picture(Bitmap bmp, String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the module edges survive; the quality argument does not affect
            // PNG output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private Uri qrPicture(String text) throws Exception {
        // The matrix has the same size as the bitmap, so each pixel reads one matrix cell.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Set matrix cells become black pixels and unset ones white.
                bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return picture(bmp, "qr.png");
    }

    /** Waits for the decode thread's message and returns the next activity started. */
    private Intent awaitStarted() throws InterruptedException {
        // Up to 100 rounds of idle, check, then a 50 ms sleep, about 5 seconds; returns null on
        // timeout, which the caller asserts against.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void scannedPictureIsDecodedForTheResultScreen() throws Exception {
        Intent proxy = new Intent(app, ScanPicActivityProxy.class).setData(qrPicture("hello barcode"));
        // Only create is run; the forwarding intent to ScanPicActivity is recorded on the
        // application.
        Robolectric.buildActivity(ScanPicActivityProxy.class, proxy).create();
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanPicActivity.class.getName(), scan.getComponent().getClassName());

        // Only create is run, and decoding continues off the main thread, hence the wait that
        // follows.
        Robolectric.buildActivity(ScanPicActivity.class, scan).create();
        Intent result = awaitStarted();
        assertNotNull(result);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // A plain-text code is reported as "TEXT_TYPE".
        assertEquals("TEXT_TYPE", result.getStringExtra("TYPE"));
        assertEquals("hello barcode", ((ResultAgent) result.getParcelableExtra("result")).getText());
    }

    @Test
    public void cameraFrameWithCodeOpensTheResultScreen() throws Exception {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back-facing camera at index 0 and grants the camera permission before the
        // scan entry starts.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // the keyboard's scan entry
        Intent transfer = new Intent(app, com.sohu.inputmethod.platform.PlatformTransferActivity.class)
                .putExtra("transferType", 4);
        // Opened with transferType 4; the capture screen's intent is then taken from the
        // application's record.
        Robolectric.buildActivity(com.sohu.inputmethod.platform.PlatformTransferActivity.class, transfer).create();
        Intent capture = shadowOf(app).getNextStartedActivity();
        // setup runs the full lifecycle, so the surface view exists.
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        android.view.SurfaceView surface = screen.findViewById(com.sohu.inputmethod.sogou.R.id.camera_surface);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The fake surface holder does not fire its callbacks on its own, so surfaceCreated is
        // called by hand; the camera field is read only afterwards.
        for (android.view.SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        // Reads the screen's private "camera" field by reflection to reach its shadow.
        java.lang.reflect.Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        android.hardware.Camera camera = (android.hardware.Camera) field.get(screen);
        // The frame follows the preview size from the camera parameters, so the buffer layout
        // matches what the decoder expects.
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        // an NV21 preview frame: the code as its brightness plane, grey colour planes
        BitMatrix m = new QRCodeWriter().encode("hello camera", BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 holds a full brightness plane of width * height bytes plus an interleaved colour
        // plane of half that; for a 4 by 2 frame that is 8 + 4 = 12 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is the neutral colour value; the brightness plane is overwritten next.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become brightness 0 and light ones 255, which the byte cast stores
                // as -1.
                frame[y * size.width + x] = m.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Delivers the frame synchronously to the screen's preview callback.
        shadowOf(camera).invokePreviewCallback(frame);

        // No polling here: the test expects the result start to be recorded by the time the
        // callback returns.
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("hello camera", ((ResultAgent) result.getParcelableExtra("result")).getText());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pictureWithoutCodeOpensNoResult() throws Exception {
        // An all-white 200 by 200 picture holds no code.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        Intent scan = new Intent(app, ScanPicActivity.class).setData(picture(blank, "blank.png"));
        ScanPicActivity activity = Robolectric.buildActivity(ScanPicActivity.class, scan).create().get();
        // Polls up to 100 rounds of idle plus a 50 ms sleep until the screen finishes on its own.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
        // Finishing without a start means no result screen was opened.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
