package com.sohu.inputmethod.dimensionalbarcode.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sohu.inputmethod.dimensionalbarcode.scanpic.ScanPicActivity;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The result screen shows a decoded barcode text and its button sends it to the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeResultTest {

    @Test
    public void decodedTextIsShownAndSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = app;
        }
        com.sohu.inputmethod.sogou.zui.ImeTestTheme.install(RuntimeEnvironment.getApplication());
        SogouIME ime = Robolectric.buildService(SogouIME.class).create().get();
        ime.onCreateInputView();
        EditText editor = new EditText(app);
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        InputConnection ic = editor.onCreateInputConnection(info);
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(ime, ic, info, false);
        ime.onStartInputView(info, false);

        // the intent the picture scan sends for a decoded text
        Result decoded = new Result("hello barcode", null, null, BarcodeFormat.QR_CODE);
        Intent result = new Intent(app, ResultActivity.class)
                .putExtra("TYPE", ScanPicActivity.typeOf(decoded.getText()))
                .putExtra("decode_pic", true)
                .putExtra("result", ScanPicActivity.toAgent(decoded));
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        TextView shown = screen.findViewById(R.id.content_text);
        assertEquals("hello barcode", shown.getText().toString());
        screen.findViewById(R.id.action_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("hello barcode", editor.getText().toString());
    }
}
