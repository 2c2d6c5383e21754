package com.sohu.inputmethod.expression;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Frame around the picture panel's grid; refresh lays the grid out again before new content. */
public class ExpressionPullViewContainer extends FrameLayout {

    public ExpressionPullViewContainer(Context context) {
        super(context);
    }

    public ExpressionPullViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }
}
