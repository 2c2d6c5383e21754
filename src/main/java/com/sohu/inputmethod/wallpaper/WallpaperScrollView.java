package com.sohu.inputmethod.wallpaper;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view of the wallpaper screen's panels. While a colour slider is dragged sideways the
 * slider turns scrolling off, so the drag isn't taken as a scroll.
 */
public class WallpaperScrollView extends ScrollView {

    private static boolean allowScroll = true;

    public WallpaperScrollView(Context context) {
        super(context);
    }

    public static void setAllowScroll(boolean allow) {
        allowScroll = allow;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return allowScroll && super.onInterceptTouchEvent(event);
    }
}
