/*
 * Dims everything behind its children and leaves one framed transparent window near the
 * bottom-right corner. On each dispatchDraw while visible, it fills a cached offscreen bitmap with
 * translucent black, draws a small white rounded square, clears that square's interior, and blits
 * the bitmap before the children draw on top. The constructor calls initPaints, which sets the
 * sizes and the paint that drawOverlay switches between plain and CLEAR modes.
 */
package com.sohu.inputmethod.expression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.inputmethod.sogou.zui.Environment;

public class QQExpressionGuideView extends RelativeLayout {
    Context context;
    private Paint paint;
    private int rightInset;
    private int bottomInset;
    private int rectSize;
    private int cornerRadius;
    private Bitmap overlayBitmap;
    private Canvas overlayCanvas;
    private PorterDuffXfermode clearXfermode;
    private Rect clearRect;
    private RectF clearRectF;


    public QQExpressionGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initPaints();
    }

    /**
     * Must run before the first draw, since drawOverlay reads every field set here; each size is a
     * dp value times the density factor, so a factor of 2.0 gives a 72 px square.
     */
    public void initPaints() {
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint = new Paint();
        paint.setXfermode(clearXfermode);
        paint.setAntiAlias(true);
        clearRect = new Rect();
        clearRectF = new RectF();
        rightInset = (int) (44.0f * Environment.FRACTION_BASE_DENSITY);
        bottomInset = (int) (5.0f * Environment.FRACTION_BASE_DENSITY);
        rectSize = (int) (36.0f * Environment.FRACTION_BASE_DENSITY);
        cornerRadius = (int) (1.0f * Environment.FRACTION_BASE_DENSITY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn after the overlay, so they appear above the dimmed layer.
        if (getVisibility() == View.VISIBLE) {
            drawOverlay(canvas);
        }
        super.dispatchDraw(canvas);
    }

    private void drawOverlay(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        debugLog("+++++++++++++++++++++measure width:" + width + "  measure height:" + height);

        // The bitmap is made at the measured size and reused until that size changes.
        // Bitmap.createBitmap throws if either size is zero.
        if (overlayBitmap == null || overlayBitmap.isRecycled()
                || overlayBitmap.getWidth() != width || overlayBitmap.getHeight() != height) {
            overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            overlayCanvas = new Canvas(overlayBitmap);
        }

        overlayBitmap.eraseColor(Color.TRANSPARENT);
        // ARGB color with alpha 0x90 (144 of 255) over black, giving a translucent dim.
        overlayCanvas.drawColor(0x90000000);

        // The previous draw left CLEAR set; without this reset the white frame would erase instead
        // of paint.
        paint.setXfermode(null);
        // With width 1080, height 500 and insets 88/10 and size 72, the frame is (920, 418, 992,
        // 490).
        clearRect.set(width - rightInset - rectSize, height - bottomInset - rectSize, width - rightInset, height - bottomInset);
        paint.setColor(0xffffffff);

        clearRectF.set(clearRect);
        overlayCanvas.drawRoundRect(clearRectF, cornerRadius, cornerRadius, paint);

        // Punch a transparent hole inside the white frame
        clearRect.set(width - rightInset - rectSize + cornerRadius, height - bottomInset - rectSize + cornerRadius, width - rightInset - cornerRadius, height - bottomInset - cornerRadius);
        // CLEAR writes zero alpha, so the inner rectangle, inset by cornerRadius on every side,
        // becomes a hole and leaves a white border cornerRadius wide.
        paint.setXfermode(clearXfermode);
        overlayCanvas.drawRect(clearRect, paint);
        canvas.drawBitmap(overlayBitmap, 0, 0, null);
    }

    private void debugLog(String msg) {
    }

}
