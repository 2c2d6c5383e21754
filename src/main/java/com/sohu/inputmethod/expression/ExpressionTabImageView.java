package com.sohu.inputmethod.expression;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One package tab in the expression panel's tab strip: an icon tagged with its package name. A
 * recommended package's tab carries a small dot at its top right corner.
 */
public class ExpressionTabImageView extends ImageView {

    private boolean showRecoTag;
    private Paint tagPaint;

    public ExpressionTabImageView(Context context) {
        super(context);
    }

    public ExpressionTabImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowRecoTag(boolean show) {
        if (showRecoTag != show) {
            showRecoTag = show;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRecoTag) {
            if (tagPaint == null) {
                tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                tagPaint.setColor(Color.RED);
            }
            float r = Math.max(2f, getHeight() / 12f);
            canvas.drawCircle(getWidth() - getPaddingRight() - r, getPaddingTop() + r, r, tagPaint);
        }
    }
}
