package com.sohu.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import unnamed.FlingVelocityTracker;

/**
 * Base of the horizontal candidate scroller: a frame holding one child that scrolls sideways
 * with its own scroller, fling tracking, long-press timer and edge snapping. Subclasses do the
 * touch handling with the state kept here.
 */
public abstract class ScrollViewUtil extends FrameLayout {
    protected Scroller scroller;
    protected FlingVelocityTracker velocityTracker;
    protected int touchSlop;
    protected int minFlingVelocity;
    protected int maxFlingVelocity;
    protected int longPressDelay = ViewConfiguration.getLongPressTimeout();
    protected Runnable longPressRunnable;
    /** True from a touch down until it is released or turns into a drag. */
    protected boolean pressed;
    protected Drawable backgroundDrawable;
    /** 1 while dragging, 0 when idle. */
    protected int dragState;
    /** A positive value replaces the measured height. */
    protected int fixedHeight;
    /** Measure to the child's height when the parent allows at most a size. */
    protected boolean wrapHeight;
    protected int layoutOrientation;
    /** Scroll without clamping to the child's size. */
    protected boolean nativeScroll;
    protected int viewportWidth;
    protected boolean canScrollHorizontal;
    protected int scrollTarget;
    protected float touchStartX;
    protected float lastX;
    protected float lastY;
    protected float scrollRemainder;
    protected float totalMovement;

    public ScrollViewUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    /** Sets up the scroller and touch values. */
    public abstract void initView();

    /** Fixes the measured height; 0 or less measures from the parent again. */
    public void setViewHeight(int height) {
        fixedHeight = height;
        requestLayout();
    }

    public void setCanScrollhorizontal(boolean canScroll) {
        canScrollHorizontal = canScroll;
    }

    protected void recordEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = new FlingVelocityTracker();
        }
        velocityTracker.addMovement(event);
    }

    protected void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = new FlingVelocityTracker();
        } else {
            velocityTracker.clear();
        }
    }

    protected void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
        }
    }

    /** How far the child reaches past the viewport. */
    protected int getScrollRange() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    protected boolean canScrollContent() {
        return getScrollRange() > 0;
    }

    /** The largest scroll position. */
    protected int getEdgeLimit() {
        return getScrollRange();
    }

    protected boolean isBeyondEdge(float x) {
        return x > getEdgeLimit();
    }

    /** Whether the view is scrolled outside its range. */
    protected boolean isEdgeReached() {
        return getScrollX() < 0 || getScrollX() > getEdgeLimit();
    }

    /** Scrolls back into range. */
    protected void snapToPosition() {
        int x = getScrollX();
        int target = Math.max(0, Math.min(x, getEdgeLimit()));
        if (target != x) {
            scroller.startScroll(x, getScrollY(), target - x, 0);
            scrollTarget = target;
            invalidate();
        }
    }

    /** Flings with the finger's velocity; distance is the finger travel that started it. */
    protected void flingBy(int distance, int velocity) {
        if (velocity == 0 && distance == 0) {
            return;
        }
        scroller.fling(getScrollX(), getScrollY(), -velocity, 0, 0, getEdgeLimit(), 0, 0);
        scrollTarget = scroller.getFinalX();
        invalidate();
    }

    /** The offset n kept within the range a child of size child can scroll in a view of size my. */
    protected int computeClampedOffset(int n, int my, int child) {
        if (my >= child || n < 0) {
            return 0;
        }
        return my + n > child ? child - my : n;
    }

    /** Draws the background over the visible part. */
    protected void drawEdgeFading(Canvas canvas, int scrollX, int scrollY) {
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(scrollX, scrollY, scrollX + getWidth(), scrollY + getHeight());
            backgroundDrawable.draw(canvas);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller != null && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelLongPress();
        recycleVelocityTracker();
    }
}
