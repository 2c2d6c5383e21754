/*
 * A text button drawn straight onto a canvas: an underlined label, shrunk until it fits and
 * centred in the view, over a background drawable whose state follows the touch. A release inside
 * the view is passed to the parent container. A VoiceInputViewContainer gets onButtonClick, and a
 * VoiceInputResultContainer gets onItemClick with index -1. The label comes from setTextRes and
 * the font from setTextStyle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.voiceinput.VoiceInputResultContainer;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

public class VoiceInputTextButton extends CandidateBaseView {

    private Paint paint;

    private final float shrinkStep = 0.005f;

    private String text = "";

    private int paddingH = 5;

    private int bottomPadding = 3;

    public VoiceInputTextButton(Context context) {
        super(context);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Both paddings are scaled by the density fraction, so with a factor of 2 they become 10
        // and 6 px.
        paddingH = (int) (paddingH * Environment.FRACTION_BASE_DENSITY);
        bottomPadding = (int) (bottomPadding * Environment.FRACTION_BASE_DENSITY);
    }

    private float measureTextFit() {
        float width = paint.measureText(text);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float height = metrics.descent - metrics.ascent;
        float multiplier = 1f;
        float fontSize = paint.getTextSize();
        int w = viewRight - viewLeft;
        // h is the height minus twice paddingH and minus bottomPadding, for example 60 - 20 - 6 =
        // 34. If either dimension is not positive, the text is left unshrunk.
        int h = viewBottom - viewTop - 2 * paddingH - bottomPadding;
        if (w <= 0 || h <= 0) {
            return width;
        }
        // The test uses >=, so the text must end up strictly smaller than the box. The shrink
        // stays in the paint, so later draws start from the fitted size and skip the loop unless
        // the box gets smaller or setTextStyle resets the size.
        while (width >= w || height >= h) {
            multiplier = multiplier + shrinkStep;
            fontSize = fontSize / multiplier;
            paint.setTextSize(fontSize);
            width = paint.measureText(text);
            metrics = paint.getFontMetrics();
            height = metrics.descent - metrics.ascent;
        }
        return width;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float width = measureTextFit();
        float x = (viewRight - viewLeft - width) / 2;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the full top-to-bottom line box in the height above bottomPadding. top is
        // negative, so subtracting it gives the baseline.
        float y = (viewBottom - bottomPadding - viewTop - (metrics.bottom - metrics.top)) / 2 - metrics.top;
        canvas.drawText(text, x, y, paint);
    }

    private boolean isTouchInside(float x, float y) {
        int location[] = new int[2];
        getLocationInWindow(location);
        x = location[0] + x;
        y = location[1] + y;
        return (x > viewLeft && x < viewRight && y > viewTop && y < viewBottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                backgroundDrawable.setState(StateSets.pressedState);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                boolean isInside = isTouchInside(ev.getX(), ev.getY());
                // The enabled state is restored on every release, inside the view or not.
                backgroundDrawable.setState(StateSets.enabledState);
                if (isInside && parentView != null) {
                    if (parentView instanceof VoiceInputViewContainer) {
                        ((VoiceInputViewContainer) parentView).onButtonClick();
                    }
                    else if (parentView instanceof VoiceInputResultContainer) {
                        ((VoiceInputResultContainer) parentView).onItemClick(this, -1);
                    }
                }
                invalidate();
                break;

            default:
                break;
        }
        return ret;
    }

    public void setContainer(View container) {
        parentView = container;
    }

    public void setTextStyle(ThemeColors style) {
        if (style != null) {
            paint.setTypeface(style.typeface);
            paint.setTextSize(style.textSize);
            paint.setColor(style.textColor);
        }
    }

    public void setTextRes(int resId) {
        text = context.getString(resId);
    }

    public String getText() {
        return text;
    }

}
