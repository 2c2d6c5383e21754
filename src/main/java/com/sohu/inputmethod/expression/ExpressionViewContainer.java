package com.sohu.inputmethod.expression;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Root of the expression keyboard: holds the page shown (emoji, symbols or pictures) at the
 * keyboard's width and height, keeps the page's delete button over the first grid row and brings
 * the page's pop tip to the front.
 */
public class ExpressionViewContainer extends RelativeLayout {
    private int width;
    private int height;
    private View deleteButton;

    public ExpressionViewContainer(Context context) {
        super(context);
    }

    public ExpressionViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWidth(int width) {
        this.width = width;
        requestLayout();
    }

    public void setExpressionViewHeight(int height) {
        this.height = height;
        requestLayout();
    }

    public void setDeleteButton(View button) {
        deleteButton = button;
    }

    public void attachTo(View button) {
        setDeleteButton(button);
    }

    /** Places the delete button at these bounds, in the coordinates of its parent. */
    public void setDeleteButtonPosition(int left, int top, int right, int bottom) {
        if (deleteButton == null) {
            return;
        }
        ViewGroup.LayoutParams lp = deleteButton.getLayoutParams();
        if (lp != null) {
            lp.width = right - left;
            lp.height = bottom - top;
            deleteButton.setLayoutParams(lp);
        }
        deleteButton.setX(left);
        deleteButton.setY(top);
        deleteButton.bringToFront();
    }

    public void setPopTipLayout(View popTip) {
        if (popTip != null) {
            popTip.bringToFront();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
