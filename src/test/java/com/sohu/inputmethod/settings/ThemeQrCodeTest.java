package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sohu.inputmethod.sogou.zui.SogouIMETabActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The theme tab loads its QR encoder by class name and draws a theme's share code with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeQrCodeTest {
    @Test
    public void themeTabDrawsTheShareCode() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SogouIMETabActivity activity = Robolectric.buildActivity(SogouIMETabActivity.class).setup().get();
        activity.createThemeView();
        shadowOf(Looper.getMainLooper()).idle();

        List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), m -> got.add(Message.obtain(m)));
        Intent intent = new Intent().putExtra("ENCODE_DATA", "com.evrovan.sogouinput://theme?themeID=7");
        SogouIMETabActivity.getThemeManager(activity).requestBarcode(handler, intent, false, 1, 2);
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, got.size());
        assertEquals(1, got.get(0).what);
        assertTrue(got.get(0).obj instanceof Bitmap);
        assertEquals(ThemeManagerTab.dpToPx(activity, 213), ((Bitmap) got.get(0).obj).getWidth());
    }
}
