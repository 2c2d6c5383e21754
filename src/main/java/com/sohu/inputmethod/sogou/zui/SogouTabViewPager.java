/*
 * Keeps one page object per adapter position, made the first time that position is shown;
 * setCurrentItem creates it between startUpdate and finishUpdate, shows only the child views the
 * adapter matches to it, then reports a settled scroll, a selection and an idle state to the
 * listener. Touch handling compares the horizontal distance from the down point with a quarter of
 * the width: interception takes the gesture once a move passes it, and a release past it steps one
 * page. Nothing shows until setAdapter has run, and release undoes it.
 */
package com.sohu.inputmethod.sogou.zui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.PageChangeListener;
import unnamed.ViewPagerAdapter;

/**
 * Pager of the tabbed screens: shows one page of its adapter at a time, built when first shown,
 * and tells its listener which page became current. When sliding is allowed, a horizontal drag of
 * more than a quarter of its width moves to the next or previous page.
 */
public class SogouTabViewPager extends FrameLayout {

    private ViewPagerAdapter adapter;
    private PageChangeListener listener;
    private Object[] pages;
    private int current = -1;
    private boolean allowSliding = true;
    private float downX;
    private boolean dragging;

    public SogouTabViewPager(Context context) {
        super(context);
    }

    public SogouTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ViewPagerAdapter adapter) {
        this.adapter = adapter;
        // The array is sized from the adapter's count at this moment, and setCurrentItem rejects
        // any index at or past this length.
        this.pages = adapter == null ? null : new Object[adapter.getCount()];
        // -1 means no page shown yet; getCurrentItem reports it as 0.
        this.current = -1;
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    public void setAllowSidling(boolean allow) {
        this.allowSliding = allow;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smooth) {
        // A null adapter (before setAdapter or after release) or an out-of-range index does
        // nothing, so a drag past the first or last page is ignored.
        if (adapter == null || item < 0 || item >= pages.length) {
            return;
        }
        adapter.startUpdate(this);
        if (pages[item] == null) {
            pages[item] = adapter.instantiateItem(this, item);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children of other pages become GONE rather than being removed.
            child.setVisibility(adapter.isViewFromObject(child, pages[item]) ? VISIBLE : GONE);
        }
        adapter.setPrimaryItem(this, item, pages[item]);
        adapter.finishUpdate(this);
        current = item;
        if (listener != null) {
            listener.onPageScrolled(item, 0f, 0);
            listener.onPageSelected(item, smooth);
            listener.onPageScrollStateChanged(0);
        }
    }

    public int getCurrentItem() {
        return current < 0 ? 0 : current;
    }

    public int getCurrentPage() {
        return getCurrentItem();
    }

    public int getCurrentTab() {
        return getCurrentItem();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!allowSliding) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > getWidth() / 4f) {
            dragging = true;
        }
        // Once true it stays true until the next down, so the rest of the gesture goes to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!allowSliding) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            dragging = false;
            if (Math.abs(dx) > getWidth() / 4f) {
                // A leftward drag (negative dx) moves to the next page: with width 800, a release
                // 250 px left of the down exceeds 200 and steps from page 0 to 1.
                setCurrentItem(getCurrentItem() + (dx < 0 ? 1 : -1));
            }
        }
        // Always consumes the event, so the up of the same gesture arrives here.
        return true;
    }

    /** Drops the pages, adapter and listener when the screen goes away. */
    public void release() {
        removeAllViews();
        adapter = null;
        listener = null;
        pages = null;
    }
}
