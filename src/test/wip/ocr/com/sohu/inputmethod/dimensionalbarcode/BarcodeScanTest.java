package com.sohu.inputmethod.dimensionalbarcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sohu.inputmethod.dimensionalbarcode.result.ResultActivity;
import com.sohu.inputmethod.dimensionalbarcode.scanpic.ScanPicActivity;
import com.sohu.inputmethod.proxy.ScanPicActivityProxy;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A picture holding a QR code is scanned, decoded with zxing, shown, and sent to the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeScanTest {
    private Application app;
    private EditText editor;

    @Before
    public void startImeOnEditor() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = app;
        }
        SogouIME ime = Robolectric.buildService(SogouIME.class).create().get();
        ime.onCreateInputView();
        editor = new EditText(app);
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        InputConnection ic = editor.onCreateInputConnection(info);
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(ime, ic, info, false);
        ime.onStartInputView(info, false);
    }

    private Uri qrPicture(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File f = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** Waits for the decode thread's message and returns the next activity started. */
    private Intent awaitStarted() throws InterruptedException {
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
    public void scannedPictureTextIsShownAndSent() throws Exception {
        Intent proxy = new Intent(app, ScanPicActivityProxy.class).setData(qrPicture("hello barcode"));
        Robolectric.buildActivity(ScanPicActivityProxy.class, proxy).create();
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanPicActivity.class.getName(), scan.getComponent().getClassName());

        Robolectric.buildActivity(ScanPicActivity.class, scan).create();
        Intent result = awaitStarted();
        assertNotNull(result);
        assertEquals("TEXT_TYPE", result.getStringExtra("TYPE"));

        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        TextView shown = screen.findViewById(R.id.content_text);
        assertEquals("hello barcode", shown.getText().toString());
        screen.findViewById(R.id.action_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("hello barcode", editor.getText().toString());
    }

    @Test
    public void pictureWithoutCodeOpensNoResult() throws Exception {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        File f = new File(app.getCacheDir(), "blank.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent scan = new Intent(app, ScanPicActivity.class).setData(Uri.fromFile(f));
        ScanPicActivity activity = Robolectric.buildActivity(ScanPicActivity.class, scan).create().get();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
