/*
 * Hosts one candidate child view and moves it horizontally in response to touch.
 * onInterceptTouchEvent turns a gesture into a drag once it passes touchSlop. onTouchEvent then
 * scrolls by finger delta on each move. On release it either flings, snaps to an edge, or, when
 * horizontal scrolling is off, pages the candidate view forward or back. setCandidateView must be
 * called first: until then drawing and measuring fall back to the superclass and touches are
 * swallowed. A scroll target requested before content can scroll is kept as a pending scroll and
 * applied by the next onMeasure while scrolling is enabled.
 */
package com.sohu.inputmethod.sogou.zui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.util.ScrollViewUtil;

import unnamed.AppConfig;
import unnamed.FlingVelocityTracker;
import unnamed.LongPressRunnable;

public class HorizontalScrollView extends ScrollViewUtil {
    private HorizontalCandidateView candidateView = null;
    /**
     * Passed to scrollToCandidate when a pending scroll carries no positive x (pendingScrollX of
     * -1, as set by setScrollAdjust).
     */
    private int scrollAdjust;
    /**
     * Set by setScrollAdjust or tryScrollRange and consumed once by onMeasure; it stays set while
     * canScrollHorizontal is false.
     */
    private boolean hasPendingScroll = false;
    private int pendingScrollX;

    public static HorizontalCandidateView getCandidateView(HorizontalScrollView scrollView) {
        return scrollView.candidateView;
    }

    /**
     * Reports pressed, which onInterceptTouchEvent sets on each down and onTouchEvent clears on up
     * and cancel.
     */
    public static boolean isTouching(HorizontalScrollView scrollView) {
        return scrollView.pressed;
    }

    public HorizontalScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
        // Created after initView; onInterceptTouchEvent posts it on every down with
        // longPressDelay, and moves past touchSlop cancel it.
        this.longPressRunnable = new LongPressRunnable(this);
    }

    @Override
    public void initView() {
        scroller = new Scroller(getContext());
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setWillNotDraw(false);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Used as milliseconds by postDelayed.
        longPressDelay = 1200;
        // candidateView is still null here, so only the local flag changes; setCandidateView does
        // not re-propagate it.
        setCanScrollhorizontal(false);
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        // The left edge fades only once content is scrolled past the origin, while the right edge
        // always fades fully.
        return getScrollX() > 0 ? 0.8f : 0;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return 1;
    }

    public void setTheme(Drawable background, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (candidateView != null && !candidateView.isFixedMode()) {
            // Non-fixed mode uses a density-scaled slop, so with a scale of 2.0 a drag needs more
            // than 70 px of travel.
            touchSlop = (int) (35.0f * AppConfig.scale);
        }
        setBackgroundDrawable(null);
        // The background is kept in a field rather than set on the view, so the view itself draws
        // none.
        this.backgroundDrawable = background;
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (getChildCount() > 0 && candidateView != null) {
            // Non-fixed mode without horizontal scrolling draws normally, with no clip and no
            // fading edges.
            if (!candidateView.isFixedMode() && !canScrollHorizontal) {
                super.dispatchDraw(canvas);
                return;
            }
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            // Visible content bounds in scrolled coordinates: with scrollX 100, width 480 and 10
            // px padding on each side, right is 100 + 480 - 20 = 560.
            int right = (scrollX + getRight()) - getLeft();
            int paddingRight = getPaddingRight();
            right -= paddingRight;
            paddingRight = getPaddingLeft();
            right -= paddingRight;
            int bottom = (getScrollY() + getBottom()) - getTop();
            paddingRight = getPaddingBottom();
            bottom -= paddingRight;
            paddingRight = getPaddingTop();
            bottom -= paddingRight;
            drawEdgeFading(canvas, scrollX, scrollY);
            canvas.save();
            canvas.clipRect(getScrollX() + getPaddingLeft(), getScrollY() + getPaddingTop(), ((getScrollX() + getRight()) - getLeft()) - getPaddingRight(), ((getScrollY() + getBottom()) - getTop()) - getPaddingBottom());
            // Hands the visible window to the candidate view, which can use it to limit what it
            // draws to the clipped area.
            candidateView.setScrollDrawRect(scrollX, scrollY, right, bottom);
            drawChild(canvas, getChildAt(0), getDrawingTime());
            canvas.restore();
            return;
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childHeight = 0;
        if (getChildCount() > 0 && candidateView != null) {
            int myWidth = MeasureSpec.getSize(widthMeasureSpec);
            int myHeight = MeasureSpec.getSize(heightMeasureSpec);
            // A positive fixedHeight overrides whatever height the parent offered.
            if (fixedHeight > 0) {
                myHeight = fixedHeight;
            }
            int width = myWidth - getPaddingLeft();
            int height = myHeight - getPaddingTop();
            width -= getPaddingRight();
            height -= getPaddingBottom();
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // The child gets exactly the inner size, so with a height of 120 and 5 px top and
                // bottom padding it is asked for 110.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                childHeight = child.getMeasuredHeight();
            }
            // The child's height is reported only for wrapHeight under an AT_MOST spec; otherwise
            // the full offered height is kept, for example 120 rather than 110.
            if (!(wrapHeight && heightMode == MeasureSpec.AT_MOST)) {
                childHeight = myHeight;
            }
            candidateView.setScrollViewWidth(width);
            candidateView.setScrollViewHeight(height);
            setMeasuredDimension(myWidth, childHeight);
            viewportWidth = width;
            // When getScrollRange is positive in this orientation, scrollTo uses the plain View
            // scroll and skips clamping.
            if (layoutOrientation == 1) {
                this.nativeScroll = getScrollRange() > 0;
            }
            // A positive pendingScrollX scrolls directly; otherwise the candidate view is asked to
            // scroll using scrollAdjust. Both fields are reset so the scroll happens once.
            if (this.canScrollHorizontal && hasPendingScroll) {
                if (pendingScrollX > 0) {
                    scrollTo(pendingScrollX, 0);
                } else {
                    candidateView.scrollToCandidate(this.scrollAdjust);
                }
                this.hasPendingScroll = false;
                this.pendingScrollX = -1;
                return;
            }
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event even when nothing is attached, so touches never pass through.
        if (getChildCount() <= 0 || candidateView == null) {
            return true;
        }
        recordEvent(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case 0:
                resetVelocityTracker();
                this.touchStartX = x;
                this.lastX = x;
                this.lastY = y;
                // scrollRemainder carries the sub-pixel fraction between moves so integer scrolls
                // do not drift.
                this.scrollRemainder = 0.0f;
                this.totalMovement = 0.0f;
                break;
            case 1:
                // dragState is 1 while dragging and 0 when idle
                if (dragState == 1) {
                    // Without horizontal scrolling, a drag release pages instead of scrolling:
                    // more than 25 px of total movement and a speed above minFlingVelocity are
                    // required, and the sign of the velocity picks the direction.
                    if (!this.canScrollHorizontal) {
                        FlingVelocityTracker velocityTracker = this.velocityTracker;
                        velocityTracker.compute(1000, maxFlingVelocity);
                        int distance = (int) velocityTracker.getXVelocity();
                        int travel = (int) (x - this.lastX);
                        int velocity = Math.abs(distance);
                        int minFlingVelocity = this.minFlingVelocity;
                        this.totalMovement += Math.abs(travel);
                        boolean z = this.totalMovement > 25.0f && velocity > minFlingVelocity;
                        if (z) {
                            flingCandidate(distance);
                        }
                    } else if (getScrollX() == 0) {
                        recycleVelocityTracker();
                        candidateView.handleTouchUp((int) x, (int) y);
                        this.dragState = 0;
                        this.pressed = false;
                        return true;
                    } else if (!canScrollContent()) {
                        recycleVelocityTracker();
                        candidateView.invalidate();
                        this.dragState = 0;
                        this.pressed = false;
                        return true;
                    } else if (isEdgeReached()) {
                        snapToPosition();
                    } else {
                        FlingVelocityTracker velocityTracker = this.velocityTracker;
                        velocityTracker.compute(1000, maxFlingVelocity);
                        int velocity2 = (int) velocityTracker.getXVelocity();
                        int fullDistance = (int) (x - this.lastX);
                        int absFlingVelocity = Math.abs(velocity2);
                        int minThreshold = this.minFlingVelocity;
                        // lastX is only set on down, so fullDistance is the displacement since the
                        // press. With lastX 300 and x 200 it is -100, and the fling runs only if
                        // the velocity is also negative and no page is loading.
                        this.totalMovement += Math.abs((this.touchStartX + this.scrollRemainder) - x);
                        boolean flingDetected = this.totalMovement > 25.0f && absFlingVelocity > minThreshold;
                        if (flingDetected && Math.signum((float) fullDistance) == Math.signum((float) velocity2) && !candidateView.loadingPage) {
                            flingBy(fullDistance, velocity2);
                            notifyScrollPosition();
                        }
                    }
                } else if (isEdgeReached()) {
                    snapToPosition();
                }
                recycleVelocityTracker();
                candidateView.invalidate();
                this.dragState = 0;
                this.pressed = false;
                break;
            case 2:
                // Moves do nothing unless scrolling is on, a drag has been detected and no page is
                // loading.
                if (!this.canScrollHorizontal || this.dragState != 1 || candidateView.loadingPage) {
                    return true;
                }
                // The first drag move only marks the view as scrolled and requests a layout.
                // Actual scrolling starts on later moves, once isScrolled is true.
                if (!candidateView.isScrolled()) {
                    if (!candidateView.isFixedMode()) {
                        StatisticsData.getInstance(getContext()).scrollCount++;
                    }
                    candidateView.setHasScrolled(true);
                    if (candidateView.isLayoutRequested()) {
                        return true;
                    }
                    candidateView.requestLayout();
                    return true;
                } else if (!this.canScrollHorizontal || !canScrollContent()) {
                    return true;
                } else {
                    // A positive delta means the finger moved left and content scrolls right. For
                    // example, touchStartX 200, remainder 0.4 and x 190.1 give 10.3, so it scrolls
                    // by 10 and keeps about 0.3.
                    float deltaX = (this.touchStartX + this.scrollRemainder) - x;
                    // Sub-pixel moves return before touchStartX is updated, so small motions add
                    // up until they reach a whole pixel.
                    if (Math.abs(deltaX) < 1.0f) {
                        return true;
                    }
                    this.totalMovement += Math.abs(deltaX);
                    scrollBy((int) deltaX, 0);
                    this.touchStartX = x;
                    this.scrollRemainder = deltaX - ((float) ((int) deltaX));
                    candidateView.invalidate();
                    candidateView.onLayoutChanged();
                    break;
                }
            case 3:
                // Cancel only resets state: unlike up, it neither snaps nor flings.
                this.dragState = 0;
                recycleVelocityTracker();
                this.pressed = false;
                break;
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (getChildCount() > 0) {
            // With nativeScroll the requested position is used as is, with no clamping to the
            // child size.
            if (nativeScroll) {
                super.scrollTo(x, y);
                return;
            }
            View child = getChildAt(0);
            // computeClampedOffset bounds each axis against the inner viewport and the child size.
            // super.scrollTo runs only when the clamped position actually changes.
            x = computeClampedOffset(x, (getWidth() - getPaddingRight()) - getPaddingLeft(), child.getWidth());
            y = computeClampedOffset(y, (getHeight() - getPaddingBottom()) - getPaddingTop(), child.getHeight());
            if (x != getScrollX() || y != getScrollY()) {
                super.scrollTo(x, y);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getChildCount() <= 0 || this.candidateView == null) {
            return super.onInterceptTouchEvent(event);
        }
        int action = event.getAction();
        // Once a drag is active, moves are taken at once without being recorded again.
        if (action == 2 && dragState != 0) {
            return true;
        }
        recordEvent(event);
        float x = event.getX();
        float y = event.getY();
        boolean xMoved;
        switch (action) {
            case 0:
                this.touchStartX = x;
                this.lastX = x;
                this.lastY = y;
                this.scrollRemainder = 0.0f;
                this.totalMovement = 0.0f;
                this.pressed = true;
                postDelayed(this.longPressRunnable, (long) this.longPressDelay);
                if (this.canScrollHorizontal) {
                    // A down during a fling with more than touchSlop left to travel starts a drag
                    // immediately and catches the fling. A fling that is nearly finished is
                    // aborted and the press is treated as a fresh tap.
                    boolean z = this.scroller.isFinished() || Math.abs(this.scroller.getFinalX() - this.scroller.getCurrX()) < this.touchSlop;
                    if (z) {
                        dragState = 0;
                        this.scroller.abortAnimation();
                        break;
                    }
                    dragState = 1;
                    break;
                }
                break;
            case 1:
            case 3:
                dragState = 0;
                cancelLongPress();
                recycleVelocityTracker();
                break;
            case 2:
                // Only horizontal travel counts toward the slop; vertical movement never starts a
                // drag.
                xMoved = (int) Math.abs(x - this.touchStartX) > this.touchSlop;
                if (xMoved) {
                    dragState = 1;
                    // Rebasing touchStartX to the current x makes scrolling start from here, so
                    // content does not jump by the slop distance.
                    this.touchStartX = x;
                    this.totalMovement += Math.abs(this.touchStartX - x);
                    this.scrollRemainder = 0.0f;
                    cancelLongPress();
                    // Clears the candidate's pressed highlight so a drag is not later taken as a
                    // tap.
                    this.candidateView.clearPressed();
                    // touchCount is counted only in fixed mode, and only when the shared static
                    // instance exists and reports input as active.
                    if (this.candidateView.isFixedMode() && SogouIME.instance != null && SogouIME.instance.isInputActive) {
                        StatisticsData.getInstance(getContext()).touchCount++;
                        break;
                    }
                }
                break;
        }
        // Returning true while dragging takes the rest of the gesture from the child.
        return dragState != 0;
    }

    public void setCandidateView(HorizontalCandidateView horizontalCandidateView) {
        this.candidateView = horizontalCandidateView;
    }

    @Override
    public void setCanScrollhorizontal(boolean canScroll) {
        setHorizontalScrollBarEnabled(false);
        this.canScrollHorizontal = canScroll;
        if (this.candidateView != null) {
            // The flag is copied to the candidate view only if one is attached, so
            // setCandidateView should come first.
            this.candidateView.setCanScrollhorizontal(canScroll);
        }
    }

    public void flingCandidate(int velocity) {
        // A zero velocity or a missing candidate view does nothing; a negative velocity loads the
        // previous page and a positive one the next.
        if (velocity != 0 && candidateView != null) {
            if (velocity < 0) {
                this.candidateView.loadPreviousPage();
            } else {
                this.candidateView.loadNextPage();
            }
        }
    }

    public void scrollToOffset(float widthOffset) {
        // Non-positive offsets are ignored, and offsets beyond the edge are clamped to
        // getEdgeLimit.
        if (!(widthOffset <= 0.0f) && canScrollContent()) {
            scrollTo((int) (isBeyondEdge(widthOffset) ? getEdgeLimit() : widthOffset), 0);
        }
    }

    public void setScrollAdjust(int adjust) {
        this.hasPendingScroll = true;
        // The -1 makes the next onMeasure scroll via scrollToCandidate(adjust) rather than to a
        // fixed x.
        this.pendingScrollX = -1;
        this.scrollAdjust = adjust;
    }

    /**
     * Tries to make the span from startPosition of width originalOffset visible, and clears any
     * earlier pending scroll first. It returns true when the span is already visible, has been
     * scrolled to, or has been deferred.
     */
    public boolean tryScrollRange(float startPosition, float originalOffset) {
        this.hasPendingScroll = false;
        this.pendingScrollX = -1;
        if (!this.candidateView.isScrolled()) {
            this.candidateView.setHasScrolled(true);
            if (!this.candidateView.isLayoutRequested()) {
                this.candidateView.requestLayout();
            }
        }
        if (this.canScrollHorizontal) {
            if (startPosition < 0.0f) {
                return false;
            }
            int offset = getScrollX();
            int startOffset = (int) startPosition;
            int endOffset = (int) (startPosition + originalOffset);
            // If the span already lies inside the viewport, nothing scrolls.
            if (offset <= startOffset && endOffset <= this.viewportWidth + offset) {
                return true;
            }
            // A span to the right is aligned to the viewport's right edge. With scrollX 0,
            // viewport 400, start 350 and width 100, the end is 450, so the scroll goes to 450 -
            // 400 = 50. A span wider than the viewport is aligned to its left edge.
            if (offset < startOffset && originalOffset < this.viewportWidth) {
                startOffset = endOffset - this.viewportWidth;
            }
            if (!canScrollContent()) {
                // not scrollable yet: remember the target until the next measure pass
                if (startOffset > 0) {
                    this.hasPendingScroll = true;
                    this.pendingScrollX = startOffset;
                }
                return true;
            }
            if (startOffset >= 0) {
                scrollTo(startOffset, 0);
                this.candidateView.invalidate();
                this.candidateView.onLayoutChanged();
                return true;
            }
        }
        return false;
    }

    private void notifyScrollPosition() {
        int startX = getScrollX();
        // While the scroller is still moving, focus follows where the fling will settle
        // (scrollTarget) rather than the current position.
        int endX = !scroller.isFinished() ? scrollTarget : startX;
        candidateView.adjustFocus(endX, viewportWidth);
    }
}
