/*
 * Lays out children left to right in rows and moves to a new row when the next child would reach
 * the available width; in single-line mode it drops the overflow instead. onMeasure lets
 * RelativeLayout measure the children, then computes a box for each child and stores it in
 * childBounds. onLayout only reads those stored boxes, so it depends on onMeasure having run for
 * the current children.
 */
package com.sohu.inputmethod.settings.hotdict;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import unnamed.BitmapLoader;
import unnamed.LineBreakParams;

/**
 * 当内容不超过一行时单行显示；超过一行时在每个栏目间自动插入回车，多行逐个显示栏目。
 */
public class AutoLineBreakView extends RelativeLayout {

    // 保存子View的边框参数
    private Map<View, LineBreakParams> childBounds = new HashMap<View, LineBreakParams>();

    // 行间距
    private int verticalSpacing = BitmapLoader.ICON_SIZE;

    // 子View的左右间距
    private int horizontalSpacing = BitmapLoader.THUMB_SIZE;

    // 不允许超过一行, 超出的部分不显示
    private boolean singleLine = false;

    public AutoLineBreakView(Context context) {
        super(context);
    }

    /**
     * The spacing given here replaces the BitmapLoader defaults that the other constructors keep.
     */
    public AutoLineBreakView(Context context, int verticalSpacing, int horizontalSpacing) {
        super(context);
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    public AutoLineBreakView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LineBreakParams params = childBounds.get(child);
            // A child with no stored box, such as one added after the last measure pass, is not
            // positioned by this pass.
            if (params != null) {
                child.layout(params.left, params.top, params.right, params.bottom);
            }
        }
    }

    /**
     * 计算第inverseIdx个子View之前len个子View的宽度与左右间距之和
     *
     * @param len 参与计算的子View个数
     * @param inverseIdx 从该位置向前累加
     * @return 宽度之和
     */
    public int sumChildWidths(int len, int inverseIdx) {
        // Recurses down to len 0, adding the measured width of child inverseIdx-1 plus one
        // horizontalSpacing at each step. For len 2 and inverseIdx 3 it returns width(2) +
        // width(1) + 2 * horizontalSpacing, which is the left edge of child 3 on a row that starts
        // at child 1; inverseIdx must be at least len.
        if (len > 0) {
            return sumChildWidths(len - 1, inverseIdx - 1)
                    + getChildAt(inverseIdx - 1).getMeasuredWidth() + horizontalSpacing;
        } else {
            return 0;
        }
    }

    /**
     * Takes effect on the next measure pass; children already removed in single-line mode are not
     * restored when it is turned off.
     */
    public void setSingleLine(boolean sl) {
        singleLine = sl;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RelativeLayout measures the children first because the row math below reads
        // getMeasuredWidth and getMeasuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        LineBreakParams params = null;

        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        int lastBreak = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            // left is the sum of the widths of the children already on this row, from lastBreak to
            // i-1, each followed by horizontalSpacing.
            left = sumChildWidths(i - lastBreak, i);
            right = left + child.getMeasuredWidth();

            // 折行
            if (right >= width) {
                // The child that reaches the width and every later child are removed. Removing at
                // index i each time shifts the next child into that slot, so count minus i
                // removals clear the tail.
                if (singleLine) { // 不折行则删除超出的子View
                    for (int j = i; j < count; j++) {
                        removeViewAt(i);
                    }
                    break;
                } else {
                    // Wrapping moves this child to x 0 and lowers the row top by this child's
                    // height plus verticalSpacing; for example, top 0, height 40 and spacing s
                    // give a new top of 40 + s.
                    left = 0;
                    right = 0 + child.getMeasuredWidth();
                    top += getChildAt(i).getMeasuredHeight() + verticalSpacing;
                    lastBreak = i;
                }
            }
            bottom = top + child.getMeasuredHeight();

            params = new LineBreakParams(this, null);
            params.left = left;
            params.top = top;
            params.right = right;
            params.bottom = bottom;
            childBounds.put(child, params);
        }
        // The measured height is the bottom of the last placed child, or 0 with no children; the
        // width is the spec size, whatever its mode.
        setMeasuredDimension(width, bottom);
    }

}
