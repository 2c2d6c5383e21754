/*
 * Lays its children out in a horizontal row, each as wide as the view, and shows one of them by
 * scrolling to currentIndex times the width. Every page change goes through setCurrentScreen,
 * whether it comes from a swipe, showNext/showPrevious or the auto-scroll runnable.
 * setCurrentScreen clamps the index, animates with the Scroller that computeScroll drives, and
 * notifies the listener only on an actual change. The auto-scroll runnable posts itself again
 * every AUTO_SCROLL_DELAY ms while it is allowed. A touch-down removes it, and a touch-up
 * schedules it again.
 */
package com.sohu.inputmethod.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import unnamed.OnGuidePageChangeListener;

/**
 * Pages side by side, one filling the view at a time: swiped with a finger (when scrolling is
 * allowed), turned in code, and turned on by themselves every few seconds when auto scroll is on.
 * A listener hears which page became current.
 */
public class AdvertisementViewGroup extends ViewGroup {
    /**
     * Milliseconds between automatic page turns.
     */
    private static final int AUTO_SCROLL_DELAY = 4000;
    /**
     * Horizontal speed in pixels per second above which a release turns the page, however short
     * the drag.
     */
    private static final int FLING_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private float lastX;
    private boolean dragging;
    private int currentIndex;
    private boolean allowScroll = true;
    private boolean allowAutoScroll = true;
    private OnGuidePageChangeListener listener;

    private final Runnable autoScroll = new Runnable() {
        public void run() {
            // Wraps from the last page to the first: with 3 pages, index 2 goes to (2+1)%3 = 0.
            // With one page or none, it only reschedules.
            if (allowAutoScroll && getChildCount() > 1) {
                setCurrentScreen((currentIndex + 1) % getChildCount());
            }
            // Rescheduling even when nothing turned keeps the cycle going; once auto scroll is
            // off, scheduleAutoScroll posts nothing, which ends it.
            scheduleAutoScroll();
        }
    };

    public AdvertisementViewGroup(Context context) {
        this(context, null);
    }

    public AdvertisementViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured at exactly the full width with the parent's height spec; the
            // view takes the tallest child's height.
            child.measure(childWidthSpec, heightMeasureSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i spans i*width to (i+1)*width; with width 480, page 2 sits at 960..1440.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // Every layout snaps the scroll back to the current page, so a change in size shows the
        // same page.
        scrollTo(currentIndex * width, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the posted runnable keeps it from running after the view is detached.
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    private void scheduleAutoScroll() {
        // Removing first leaves at most one pending turn, so repeated calls do not speed up the
        // cycle.
        removeCallbacks(autoScroll);
        if (allowAutoScroll) {
            postDelayed(autoScroll, AUTO_SCROLL_DELAY);
        }
    }

    /** Scrolls to page index (kept within the pages) and tells the listener. */
    public void setCurrentScreen(int index) {
        if (getChildCount() == 0) {
            return;
        }
        // Clamps the index: -1 becomes 0, and with 3 pages, 5 becomes 2.
        index = Math.max(0, Math.min(index, getChildCount() - 1));
        int dx = index * getWidth() - getScrollX();
        // The duration is twice the distance in ms, capped at 600: a 200 px move takes 400 ms, and
        // a 480 px page takes 600.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
        // The scroll always runs, which also settles a partial drag, but the listener hears only a
        // real change of page.
        boolean changed = index != currentIndex;
        currentIndex = index;
        invalidate();
        if (changed && listener != null) {
            listener.onPageSelected(index);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void showNext() {
        setCurrentScreen(currentIndex + 1);
    }

    public void showPrevious() {
        setCurrentScreen(currentIndex - 1);
    }

    public void setAllowScroll(boolean allow) {
        allowScroll = allow;
    }

    public void setAllowAutoScroll(boolean allow) {
        allowAutoScroll = allow;
        // Rescheduling applies the change at once: turning it off removes the pending turn, and
        // turning it on starts the cycle.
        scheduleAutoScroll();
    }

    /** Whether the pages may still take a long press (off while pages turn by swiping only). */
    public void setAllowLongPress(boolean allow) {
        for (int i = 0; i < getChildCount(); i++) {
            // Affects only the children present now; pages added later keep their own setting.
            getChildAt(i).setLongClickable(allow);
        }
    }

    public void setGuidePageChangeListener(OnGuidePageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame moves one step and invalidates again, until the Scroller reports that it
            // has finished.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!allowScroll) {
            return false;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = ev.getX();
            // A press while a page is still animating is taken over at once, so the finger catches
            // the moving page.
            dragging = !scroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            // Only horizontal movement beyond the touch slop starts a drag; smaller or vertical
            // moves leave the events to the children.
            if (Math.abs(ev.getX() - lastX) > touchSlop) {
                dragging = true;
            }
            break;
        default:
            // Up or cancel ends any drag, so the next gesture starts undecided.
            dragging = false;
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!allowScroll) {
            // With scrolling off, touches get the plain view handling.
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastX = ev.getX();
            // Automatic turning pauses while the finger is down.
            removeCallbacks(autoScroll);
            break;
        case MotionEvent.ACTION_MOVE: {
            // A finger moving left gives a positive dx and scrolls toward later pages; the offset
            // stays between 0 and the last page's start.
            int dx = (int) (lastX - ev.getX());
            lastX = ev.getX();
            int max = Math.max(0, (getChildCount() - 1) * getWidth());
            scrollTo(Math.max(0, Math.min(getScrollX() + dx, max)), 0);
            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            velocityTracker.computeCurrentVelocity(1000);
            float velocity = velocityTracker.getXVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
            // At least 1, so the division below cannot be by zero before the first layout.
            int width = Math.max(1, getWidth());
            // A positive velocity is a fling to the right, which shows the previous page: 800 px/s
            // on page 2 goes to page 1.
            if (velocity > FLING_VELOCITY && currentIndex > 0) {
                setCurrentScreen(currentIndex - 1);
            } else if (velocity < -FLING_VELOCITY && currentIndex < getChildCount() - 1) {
                setCurrentScreen(currentIndex + 1);
            } else {
                // Without a fling, the view snaps to the nearest page: width 480 and scroll 700
                // give (700+240)/480 = 1.
                setCurrentScreen((getScrollX() + width / 2) / width);
            }
            scheduleAutoScroll();
            break;
        }
        default:
            break;
        }
        // Every event is consumed, so the rest of the gesture keeps coming here.
        return true;
    }
}
