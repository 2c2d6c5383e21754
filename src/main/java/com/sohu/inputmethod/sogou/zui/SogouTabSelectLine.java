/*
 * Draws one filled bar one tab wide whose left edge is position times tabWidth; page selection and
 * scroll offsets set position, and every setter calls invalidate so onDraw picks up the new value.
 */
package com.sohu.inputmethod.sogou.zui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Underline under the tab row: one tab wide, drawn under the selected tab and following the pager
 * while it scrolls.
 */
public class SogouTabSelectLine extends View {

    private final Paint paint = new Paint();
    /**
     * Stays 0 until setTabWidth runs, so the bar has no width until then.
     */
    private int tabWidth;
    private float position;

    public SogouTabSelectLine(Context context) {
        this(context, null);
    }

    public SogouTabSelectLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff1e88e5);
    }

    public void setTabWidth(int width) {
        tabWidth = width;
        invalidate();
    }

    public void setSelectedUnderlineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void onPageScrolled(int page, float offset, int offsetPixels) {
        // Position is fractional mid-scroll: page 1 at offset 0.5 gives 1.5, so with tabWidth 200
        // the bar starts at x = 300.
        position = page + offset;
        invalidate();
    }

    public void onPageSelected(int page, boolean smooth) {
        position = page;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = position * tabWidth;
        canvas.drawRect(left, 0, left + tabWidth, getHeight(), paint);
    }
}
