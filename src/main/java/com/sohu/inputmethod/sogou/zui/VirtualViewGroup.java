package com.sohu.inputmethod.sogou.zui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.CandidateBaseView;

/**
 * One real view holding lightweight children ({@link CandidateBaseView}): it draws them in the
 * order they were added and hands each touch to them, last added first, until one under it takes
 * it; a child gets the touch relative to its own top-left corner.
 */
public class VirtualViewGroup extends View {

    protected final List<CandidateBaseView> children = new ArrayList<CandidateBaseView>();
    protected Context context;
    private CandidateBaseView touchTarget;

    public VirtualViewGroup(Context context) {
        super(context);
        this.context = context;
    }

    public void addChild(CandidateBaseView child) {
        if (child != null && !children.contains(child)) {
            child.setContainer(this);
            children.add(child);
        }
    }

    public void addView(CandidateBaseView child) {
        addChild(child);
    }

    public void addVirtualView(CandidateBaseView child) {
        addChild(child);
    }

    public void addCandidate(CandidateBaseView child) {
        addChild(child);
    }

    /** Takes a real view (the cloud candidate) out of the window part that holds it. */
    public void removeView(View child) {
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    public void removeView(CandidateBaseView child) {
        children.remove(child);
        if (touchTarget == child) {
            touchTarget = null;
        }
    }

    /** Children that asked for a new placement get it in this view's layout pass. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (CandidateBaseView child : new ArrayList<CandidateBaseView>(children)) {
            child.layoutIfRequested();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
        drawAlways(canvas);
    }

    /** Draws the children. */
    protected void drawContent(Canvas canvas) {
        for (CandidateBaseView child : new ArrayList<CandidateBaseView>(children)) {
            child.draw(canvas);
        }
    }

    /** Drawn over the children on every frame; nothing by default. */
    protected void drawAlways(Canvas canvas) {
    }

    /**
     * A down goes to the topmost shown child whose bounds hold it and that takes it; the rest of
     * the gesture follows it there.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchTarget = null;
            float x = event.getX();
            float y = event.getY();
            for (int i = children.size() - 1; i >= 0; i--) {
                CandidateBaseView child = children.get(i);
                if (child.isViewVisible() && x >= child.left && x < child.right && y >= child.top
                        && y < child.bottom && dispatchTo(child, event)) {
                    touchTarget = child;
                    return true;
                }
            }
            return false;
        }
        boolean handled = touchTarget != null && dispatchTo(touchTarget, event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchTarget = null;
        }
        return handled;
    }

    /**
     * Hands the child the touch relative to its own top-left corner. The copy is not recycled:
     * parts keep a down in delayed messages (long press, repeat).
     */
    private static boolean dispatchTo(CandidateBaseView child, MotionEvent event) {
        MotionEvent local = MotionEvent.obtain(event);
        local.offsetLocation(-child.left, -child.top);
        return child.onTouchEvent(local);
    }

    /** Clears each child's state; the children stay. */
    public void reset() {
        for (CandidateBaseView child : children) {
            child.reset();
        }
    }

    /** Lets go of the children's drawables. */
    public void recycle() {
        for (CandidateBaseView child : children) {
            child.recycle();
        }
    }

    /** Lets go of the children and whatever the group holds; subclasses add their own. */
    public void releaseAll() {
        release();
    }

    /** Lets go of the children. */
    public void release() {
        for (CandidateBaseView child : children) {
            child.release();
        }
        children.clear();
        touchTarget = null;
    }
}
