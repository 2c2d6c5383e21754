package com.sohu.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import unnamed.FlingVelocityTracker;

/**
 * Base of the app's vertical scrollers (candidates, platform panel, settings panel): a frame
 * holding content that scrolls up and down with its own scroller, fling tracking, long-press
 * timer, themed background and a thumb scroll bar that shows while scrolling and fades after.
 * The subclasses name the shared touch state differently, so the fields below include the
 * names each of them uses.
 */
public abstract class ScrollViewUtilWithScrollBar extends FrameLayout {
    /** How long the scroll bar stays after the last scroll, in milliseconds. */
    private static final int SCROLL_BAR_FADE_DELAY = 600;

    protected Scroller scroller;
    protected FlingVelocityTracker velocityTracker;
    protected int touchSlop;
    protected int minFlingVelocity, minimumVelocity;
    protected int maxFlingVelocity, maximumVelocity;
    protected Runnable longPressRunnable;
    protected int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    protected boolean pendingLongPress;

    protected boolean canScrollVertically, canScrollVertical, canScrollHorizontal;
    /** Scroll without clamping to the content. */
    protected boolean nativeScroll;
    protected boolean canOverScroll, overScrollEnabled;
    protected int scrollState = View.OVER_SCROLL_IF_CONTENT_SCROLLS;
    protected int overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS;
    /** 1 while dragging, 0 when idle. */
    protected int touchState, touchMode;
    protected boolean isTouching;

    // Touch positions and distances of the current gesture.
    protected float downX, downY, lastY, residual, totalDistance;
    protected float initialMotionY, lastMotionX, lastMotionY, motionRemainder, totalMotionDistance;
    protected float downMotionX, downMotionY, scrollRemainder, scrolledDistance;

    /** A positive value replaces the measured size. */
    protected int fixedHeight, fixedWidth;
    protected boolean wrapContentHeight;

    protected Drawable themeDrawable, bgDrawable, backgroundColorDrawable;
    /** The scroll bar, under each subclass's name. */
    protected ScrollBar indicator, scrollBar, scrollBarDrawer;

    /** A thumb drawn at the right edge in proportion to the visible part of the content. */
    public static class ScrollBar {
        /** 1 while shown. */
        public int state;
        public Drawable thumbDrawable;
        long shownAt;

        public ScrollBar(Drawable thumb) {
            thumbDrawable = thumb;
        }

        public void show() {
            state = 1;
            shownAt = SystemClock.uptimeMillis();
        }

        public void awaken() {
            show();
        }

        public void onDragStart() {
            show();
        }
    }

    public ScrollViewUtilWithScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpScrolling();
    }

    private void setUpScrolling() {
        scroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    // Set-up hooks, one name per subclass.
    public void initView() {
        setUpScrolling();
    }

    public void initScrollView() {
        setUpScrolling();
    }

    public void initViewConfiguration() {
        setUpScrolling();
    }

    public void setCanScrollVertical(boolean canScroll) {
        canScrollVertically = canScrollVertical = canScroll;
    }

    // ---- Content range ----

    public int getContentHeight() {
        return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
    }

    public int getChildContentHeight() {
        return getContentHeight();
    }

    public int computeScrollRange() {
        return getContentHeight();
    }

    /** How far the content reaches below the viewport. */
    public int getScrollRange() {
        return Math.max(0, computeScrollRange() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    public int getVerticalScrollRange() {
        return getScrollRange();
    }

    protected boolean canScroll() {
        return getScrollRange() > 0;
    }

    protected boolean isScrollable() {
        return canScroll();
    }

    /** The distance still scrollable towards the end. */
    public float getOverScrollDistance() {
        return Math.max(0, getScrollRange() - getScrollY());
    }

    protected float getRemainingScroll() {
        return getOverScrollDistance();
    }

    protected float getMaxScrollDelta() {
        return getOverScrollDistance();
    }

    /** Whether scrolling on by delta would pass the end of the content. */
    protected boolean canScrollBy(float delta) {
        return delta > getOverScrollDistance();
    }

    protected boolean exceedsScrollRange(float delta) {
        return delta > getRemainingScroll();
    }

    protected boolean exceedsMaxScroll(float delta) {
        return delta > getMaxScrollDelta();
    }

    public boolean isOverScrolled() {
        return getScrollY() < 0 || getScrollY() > getScrollRange();
    }

    /** Scrolls back into range. */
    public void snapBack() {
        abortScroll();
        int y = getScrollY();
        int target = Math.max(0, Math.min(y, getScrollRange()));
        startScroll(0, y, 0, target - y, 400);
    }

    public void springBack() {
        snapBack();
    }

    /** The offset n kept within the range a child of size child can scroll in a view of size my. */
    protected int clamp(int n, int my, int child) {
        if (my >= child || n < 0) {
            return 0;
        }
        return my + n > child ? child - my : n;
    }

    protected int clampScroll(int n, int my, int child) {
        return clamp(n, my, child);
    }

    // ---- Scrolling ----

    protected void startScroll(int startX, int startY, int dx, int dy, int duration) {
        scroller.startScroll(startX, startY, dx, dy, duration);
        awakenBar();
        invalidate();
    }

    protected void abortScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    protected void stopFling() {
        abortScroll();
    }

    protected void stopScrolling() {
        abortScroll();
    }

    protected void finishScroll() {
        abortScroll();
    }

    /** Called when a scroll or fling ends: the scroll bar starts to fade. */
    protected void onScrollEnd() {
        ScrollBar bar = bar();
        if (bar != null) {
            bar.shownAt = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller != null && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            awakenBar();
            postInvalidate();
        }
    }

    // ---- Touch ----

    protected void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = new FlingVelocityTracker();
        }
        velocityTracker.addMovement(event);
    }

    protected void addMovement(MotionEvent event) {
        trackVelocity(event);
    }

    protected void addVelocityMovement(MotionEvent event) {
        trackVelocity(event);
    }

    protected void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    protected void releaseVelocityTracker() {
        recycleVelocityTracker();
    }

    protected void removeLongPressCallback() {
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
        }
    }

    /** Ends the gesture: not dragging, no long press pending. */
    protected void resetTouch() {
        touchState = 0;
        pendingLongPress = false;
        removeLongPressCallback();
    }

    /**
     * Drops the children's pending long presses when a gesture ends or turns into a scroll. The
     * subclasses call it on every lift too, so it must not cancel the children's touch (that would
     * drop every tap); a scroll's interception already sends them the cancel.
     */
    protected void cancelChildrenTouch() {
        removeLongPressCallback();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).cancelLongPress();
        }
    }

    protected void cancelPendingTouch() {
        cancelChildrenTouch();
    }

    // ---- Drawing ----

    /** The background drawable, drawn under the content by the subclass's dispatchDraw. */
    public void setBackGroudDrawable(Drawable drawable) {
        themeDrawable = drawable;
        bgDrawable = drawable;
    }

    protected void drawScrollBackground(Canvas canvas, int scrollX, int scrollY) {
        if (themeDrawable != null) {
            themeDrawable.setBounds(scrollX, scrollY, scrollX + getWidth(), scrollY + getHeight());
            themeDrawable.draw(canvas);
        }
    }

    public void setScrollBarThumbDrawable(Drawable thumb) {
        indicator = scrollBar = scrollBarDrawer = thumb == null ? null : new ScrollBar(thumb);
    }

    private ScrollBar bar() {
        return scrollBar != null ? scrollBar : scrollBarDrawer != null ? scrollBarDrawer : indicator;
    }

    private void awakenBar() {
        ScrollBar bar = bar();
        if (bar != null) {
            bar.show();
        }
    }

    protected void drawScrollBars(Canvas canvas) {
        ScrollBar bar = bar();
        int content = computeScrollRange();
        int height = getHeight();
        if (bar == null || bar.thumbDrawable == null || bar.state != 1 || content <= height || height <= 0) {
            return;
        }
        if (SystemClock.uptimeMillis() - bar.shownAt > SCROLL_BAR_FADE_DELAY && scroller.isFinished()
                && touchState == 0 && touchMode == 0) {
            bar.state = 0;
            invalidate();
            return;
        }
        int thumbHeight = Math.max(bar.thumbDrawable.getIntrinsicHeight(), height * height / content);
        int range = Math.max(1, content - height);
        int top = getScrollY() + (height - thumbHeight) * Math.max(0, Math.min(getScrollY(), range)) / range;
        int width = Math.max(1, bar.thumbDrawable.getIntrinsicWidth());
        int right = getScrollX() + getWidth();
        bar.thumbDrawable.setBounds(right - width, top, right, top + thumbHeight);
        bar.thumbDrawable.draw(canvas);
        // Redraw until the bar has faded.
        postInvalidateDelayed(SCROLL_BAR_FADE_DELAY);
    }

    protected void drawScrollBar(Canvas canvas) {
        drawScrollBars(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeLongPressCallback();
        recycleVelocityTracker();
    }
}
