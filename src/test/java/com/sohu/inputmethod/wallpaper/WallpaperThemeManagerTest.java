package com.sohu.inputmethod.wallpaper;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.sogou.zui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallpaper screen darkens its thumbnail strip while a finger is on it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperThemeManagerTest {

    private static MotionEvent event(int action) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, 5, 5, 0);
    }

    @Test
    public void pressingTheThumbnailsShowsTheOverlayUntilRelease() {
        WallpaperThemeManager screen = Robolectric.buildActivity(WallpaperThemeManager.class).setup().get();
        View thumbnails = screen.findViewById(R.id.wallpaper_preview_item);
        View overlay = screen.findViewById(R.id.wallpaper_preview_pressed);
        assertEquals(View.GONE, overlay.getVisibility());

        thumbnails.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN));
        assertEquals(View.VISIBLE, overlay.getVisibility());

        thumbnails.dispatchTouchEvent(event(MotionEvent.ACTION_UP));
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
