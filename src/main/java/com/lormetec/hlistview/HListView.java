/*
 * fill rebuilds all children from the adapter each time the adapter is set or reports a change.
 * Each child gets a click listener that calls performItemClick with its position. onMeasure gives
 * children their natural width at this view's height, and onLayout places them side by side,
 * shifted left by scrollX. A horizontal drag past 16 pixels is taken from the children and changes
 * scrollX, which is clamped to the content and applied through a new layout.
 */
package com.lormetec.hlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row list laid out left to right: every item of the adapter is a child, and a tap on one
 * is reported to the item click listener. The row scrolls sideways by dragging.
 */
public class HListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private int scrollX;
    private float lastX;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HListView(Context context) {
        super(context);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops the old adapter from rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** Items have no selector of their own here. */
    public void setSelector(int resId) {
    }

    public void setSelector(Drawable selector) {
    }

    private void fill() {
        // The InLayout variants add children without a layout request for each one; a single
        // request follows the loop.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                final int position = i;
                // No view is passed back for reuse, so every item gets a new view on every
                // rebuild.
                View child = adapter.getView(i, null, this);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performItemClick(v, position, adapter.getItemId(position));
                    }
                });
                addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured at their natural width and exactly this view's height.
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // e.g. scrollX 50 with two children 100 wide places them at -50 to 50 and 50 to 150.
        int x = -scrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        if (ev.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
        }
        // Small moves stay with the child, so taps still reach it.
        return ev.getAction() == android.view.MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > 16;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        if (ev.getAction() == android.view.MotionEvent.ACTION_MOVE) {
            int content = 0;
            for (int i = 0; i < getChildCount(); i++) {
                content += getChildAt(i).getMeasuredWidth();
            }
            // lastX comes from the down event seen in onInterceptTouchEvent. For example, content
            // 500 wide in a 300-wide view allows scrollX from 0 to 200, and content narrower than
            // the view keeps scrollX at 0.
            scrollX = Math.max(0, Math.min(content - getWidth(), scrollX + (int) (lastX - ev.getX())));
            lastX = ev.getX();
            requestLayout();
        }
        // Returning true keeps the following move events coming here.
        return true;
    }
}
