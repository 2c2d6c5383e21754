package com.sohu.inputmethod.expression;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The scrolling strip of package tabs under the expression panel. The divider next to the strip
 * shows only while the strip is scrolled away from its start. Scrolling can be switched off while
 * a tab is dragged.
 */
public class ExpressionTabScrollView extends HorizontalScrollView {

    private View divider;
    private boolean canScroll = true;

    public ExpressionTabScrollView(Context context) {
        super(context);
    }

    public ExpressionTabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The fixed first and last tabs and the strip's background stay where the panel put them. */
    public void setViews(View firstTab, View background, View divider, View lastTab) {
        this.divider = divider;
        updateDivider();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateDivider();
    }

    private void updateDivider() {
        if (divider != null) {
            divider.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
