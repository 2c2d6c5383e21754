package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;
import android.view.View;

/**
 * A light view drawn and fed touches by the real view that holds it (its container): the
 * candidate bar's buttons, lists and tips. It keeps its bounds in the container, its measured and
 * content sizes, a scroll offset and an optional background.
 */
public class CandidateBaseView {
    protected Context sharedHelper;
    protected Context context;
    /** The view that draws this one; it is redrawn when this one changes. parentView is the same. */
    protected View container;
    protected View parentView;
    /** The background; backgroundDrawable holds the same. */
    protected Drawable drawable;
    protected Drawable backgroundDrawable;
    /** Whether the view sizes itself to its content. */
    protected boolean wrapContent;
    /** For lists: whether the list may fold to fewer rows, and how many columns it lays out. */
    protected boolean collapsible;
    protected int columnCount = 1;
    protected String viewName;

    /** The bounds in the container, under each name the subclasses read them by. */
    protected int leftBound, topBound, rightBound, bottomBound;
    public int left, top, right, bottom;
    protected int viewLeft, viewTop, viewRight, viewBottom;
    protected int boundLeft, boundTop, boundRight, boundBottom;
    protected int viewWidth, viewHeight;
    /** The bounds as a rectangle. */
    protected final Rect bounds = new Rect();
    /** Relayouts asked for since the last placement. */
    protected int pendingLayout;
    /** The view touches come in through; the container unless set otherwise. */
    protected View containerView;
    /** The content's left (cursorEnd), right (cursorIndex) and top padding. */
    protected int cursorEnd, cursorIndex, topPadding;

    protected int layoutWidth, layoutHeight;
    protected int scrollOffset;
    protected boolean visible = true;
    protected boolean scrollable;
    protected boolean touchEnabled = true;
    private int measuredWidth, measuredHeight;
    private int scrollY;

    public CandidateBaseView(Context context) {
        sharedHelper = context;
        this.context = context;
        hostContext = context;
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        dragThreshold = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setLogTag(String tag) {
        viewName = tag;
    }

    public void setViewTag(String tag) {
        viewName = tag;
    }

    public void setViewName(String name) {
        viewName = name;
    }

    public void setName(String name) {
        viewName = name;
    }

    /** The view redrawn when this one changes, when no container draws it. */
    public void setParentView(View view) {
        parentView = view;
    }

    public void setContainer(View container) {
        this.container = container;
        parentView = container;
        if (containerView == null) {
            containerView = container;
        }
    }

    public void setBounds(int l, int t, int r, int b) {
        leftBound = left = viewLeft = boundLeft = l;
        topBound = top = viewTop = boundTop = t;
        rightBound = right = viewRight = boundRight = r;
        bottomBound = bottom = viewBottom = boundBottom = b;
        viewWidth = r - l;
        viewHeight = b - t;
        bounds.set(l, t, r, b);
    }

    /** Places the view; the flag asks for a redraw. */
    public void layout(int l, int t, int r, int b, boolean redraw) {
        setBounds(l, t, r, b);
        pendingLayout = 0;
        onLayoutBounds(l, t, r, b);
        onLayoutUpdate();
        onLayout();
        if (redraw) {
            redraw();
        }
    }

    public void setBounds(int l, int t, int r, int b, boolean redraw) {
        layout(l, t, r, b, redraw);
    }

    public void setLayoutBounds(int l, int t, int r, int b, boolean redraw) {
        layout(l, t, r, b, redraw);
    }

    /** Lays out the content after the bounds changed; subclasses place their items. */
    protected void onLayout() {
        resize();
    }

    /** The same step under the name other subclasses override. */
    protected void resize() {
    }

    public void setContentSize(int width, int height) {
        layoutWidth = width;
        layoutHeight = height;
    }

    public void setLayoutSize(int width, int height) {
        setContentSize(width, height);
    }

    public void setWrapContent(boolean wrap) {
        wrapContent = wrap;
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    public void setColumnCount(int count) {
        columnCount = count;
    }

    public void setContentWidth(int width) {
        layoutWidth = width;
    }

    public void setContentHeight(int height) {
        layoutHeight = height;
    }

    public void setPosition(int x, int y) {
        setBounds(x, y, x + viewWidth, y + viewHeight);
    }

    public void setSize(int width, int height) {
        setBounds(leftBound, topBound, leftBound + width, topBound + height);
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /** The size this view wants, set by its measuring code. */
    public void setMeasuredSize(int width, int height) {
        measuredWidth = width;
        measuredHeight = height;
    }

    public void measureSize(int widthSpec, int heightSpec) {
        setMeasuredSize(Math.max(layoutWidth, 0), Math.max(layoutHeight, 0));
    }

    public void remeasure() {
        measureContent();
    }

    /** Works out the measured size from the content; by default the content size set. */
    protected void measureContent() {
        setMeasuredSize(Math.max(layoutWidth, 0), Math.max(layoutHeight, 0));
    }

    /** Called after each placement, once the bounds are set. */
    protected void onLayoutUpdate() {
    }

    public int getContentWidth() {
        return measuredWidth;
    }

    public int getCurrentHeight() {
        return measuredHeight;
    }

    public void resetLayout() {
        measuredWidth = measuredHeight = 0;
    }

    public void clearLayout() {
        resetLayout();
        setBounds(0, 0, 0, 0);
    }

    public void requestRelayout() {
        pendingLayout++;
        if (container != null) {
            container.requestLayout();
        }
        redraw();
    }

    /** Places the view again in its bounds if it asked for that (requestRelayout). */
    public void layoutIfRequested() {
        if (pendingLayout > 0) {
            layout(boundLeft, boundTop, boundRight, boundBottom, false);
        }
    }

    /** Has the container draw this view again. */
    public void redraw() {
        View v = container != null ? container : parentView;
        if (v != null) {
            v.invalidate();
        }
    }

    public void requestRedraw() {
        redraw();
    }

    public void invalidateView() {
        redraw();
    }

    public void refreshView() {
        redraw();
    }

    public void refresh() {
        redraw();
    }

    public void invalidate() {
        redraw();
    }

    public void invalidateLayout() {
        requestRelayout();
    }

    /** Drops the view's state; subclasses clear their items. */
    public void reset() {
        scrollOffset = 0;
        scrollY = 0;
    }

    /** The reset hook under the name some subclasses extend. */
    public void onReset() {
        reset();
    }

    /** A hover (accessibility) event in container coordinates; nothing by default. */
    public boolean onHoverEvent(MotionEvent event) {
        return false;
    }

    public void recycle() {
        drawable = null;
    }

    public void release() {
        recycle();
    }

    public void setBackgroundDrawable(Drawable d) {
        drawable = d;
        backgroundDrawable = d;
        redraw();
    }

    public void setDrawable(Drawable d) {
        setBackgroundDrawable(d);
    }

    public void setIcon(Drawable d) {
        setBackgroundDrawable(d);
    }

    public void setIcon(int resId) {
        setBackgroundDrawable(context.getResources().getDrawable(resId));
    }

    /** View.VISIBLE shows the view; any other value hides it. */
    public void setViewVisibility(int visibility) {
        visible = visibility == View.VISIBLE;
        redraw();
    }

    public void setVisibility(int visibility) {
        setViewVisibility(visibility);
    }

    public boolean isViewVisible() {
        return visible;
    }

    public void setEnabled(boolean enabled) {
        touchEnabled = enabled;
        redraw();
    }

    public boolean isEnabled() {
        return touchEnabled;
    }

    public void setClickable(boolean clickable) {
        touchEnabled = clickable;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setScrollOffset(int x, int y) {
        scrollOffset = x;
        scrollY = y;
        redraw();
    }

    public void scrollContentTo(int x, int y) {
        setScrollOffset(x, y);
    }

    public boolean isScrolled() {
        return scrollOffset != 0 || scrollY != 0;
    }

    public void stopScroll() {
    }

    /** Draws the view at its bounds: the container calls this. */
    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            // A fling is running: take its next position and draw again.
            offsetX = clamp(scroller.getCurrX(), scrollRangeX - viewWidth);
            offsetY = clamp(scroller.getCurrY(), scrollRangeY - viewHeight);
            redraw();
        }
        int save = canvas.save();
        if (scrollRangeX > 0 || scrollRangeY > 0) {
            // Scrolled content is drawn in content coordinates, cut to the view.
            canvas.clipRect(leftBound, topBound, rightBound, bottomBound);
        }
        canvas.translate(leftBound - offsetX, topBound - offsetY);
        onDraw(canvas);
        canvas.restoreToCount(save);
        if (verticalScrollEnabled && scrollBarDrawable != null && scrollRangeY > viewHeight) {
            // The scroll bar's thumb: its length and place follow the visible part of the content.
            int length = Math.max(viewHeight * viewHeight / scrollRangeY, 1);
            int top = topBound + (viewHeight - length) * offsetY / Math.max(scrollRangeY - viewHeight, 1);
            int width = Math.max(scrollBarDrawable.getIntrinsicWidth(), 1);
            scrollBarDrawable.setBounds(rightBound - width, top, rightBound, top + length);
            scrollBarDrawable.draw(canvas);
        }
    }

    /** Draws the background; subclasses draw their content after it, in view coordinates. */
    public void onDraw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, viewWidth, viewHeight);
            drawable.draw(canvas);
        }
    }

    /** A touch relative to the view's top-left corner; true when this view handled it. */
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && visible && handleTouchEvent(event);
    }

    /** The subclasses' touch handling; nothing by default. */
    public boolean handleTouch(MotionEvent event) {
        return false;
    }

    /** Every touch passes here, then handleMove, then handleTouch; subclasses add to any step. */
    public boolean handleTouchEvent(MotionEvent event) {
        return handleMove(event);
    }

    public boolean handleMove(MotionEvent event) {
        return handleTouch(event);
    }

    /**
     * Where the view's top-left corner is in its container, the window these views live in. The
     * parts add it to a touch, which comes relative to that corner, to test it against their bounds.
     */
    public void getLocationOnScreen(int[] location) {
        location[0] = leftBound;
        location[1] = topBound;
    }

    public void getLocationInWindow(int[] location) {
        getLocationOnScreen(location);
    }

    // Scrolling: content wider or taller than the view moves with a drag and flings on release.

    /** The context under the name the scrolling subclasses read it by. */
    protected Context hostContext;
    /** The view holding this one (its container) and whether it is being resized. */
    protected View hostView;
    protected boolean isResizing;
    /** Whether taps reach the items; false while a preview covers them. */
    protected boolean isPreviewShown = true;
    /** The content's scroll position. */
    protected int offsetX, offsetY;
    /** Insets of the content in the view. */
    protected int padLeft, padTop, padRight, padBottom;
    /** The bounds of the last placement. */
    protected int layoutLeft, layoutTop, layoutRight, layoutBottom;
    protected Scroller scroller;
    /** 1 while a drag scrolls the content, 0 otherwise. */
    protected int dragState;
    /** How far a finger moves before the touch becomes a drag. */
    protected int dragThreshold;
    protected float downX, downY, lastX, lastY;
    /** The drag's movement not yet applied, and its whole horizontal travel. */
    protected float dragDeltaX, travelX;
    /** Whether the content may scroll and fling. */
    protected boolean flingEnabled = true;
    /** Whether a scroll gesture owns the touch, and whether a finger is down. */
    protected boolean gestureActive, touchActive;
    protected boolean verticalScrollEnabled, fadingEdgeEnabled;
    protected int scrollMode;
    protected int alignMode;
    protected Drawable scrollBarDrawable;
    private int scrollRangeX, scrollRangeY;
    private float dragDeltaY;
    private int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private final Handler longPressHandler = new Handler(Looper.getMainLooper());
    private final Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            onHide();
        }
    };

    /** How the holder places the view: 0 fills the room left, 1 takes its own size. */
    public void setAlignMode(int mode) {
        alignMode = mode;
    }

    /** The height the view's content is laid out at. */
    public void setViewHeight(int height) {
        setContentHeight(height);
    }

    /** The height of the view's items; by default the content's height. */
    public void setItemHeight(int height) {
        setViewHeight(height);
    }

    public void setVerticalScrollEnabled(boolean enabled) {
        verticalScrollEnabled = enabled;
    }

    public void setFadingEdgeEnabled(boolean enabled) {
        fadingEdgeEnabled = enabled;
    }

    /** How the content scrolls: 1 by rows, 2 freely. */
    public void setScrollMode(int mode) {
        scrollMode = mode;
    }

    public void setScrollBarDrawable(Drawable drawable) {
        scrollBarDrawable = drawable;
    }

    /** Sets the content's insets in the view. */
    public void setLayoutBounds(int l, int t, int r, int b) {
        padLeft = l;
        padTop = t;
        padRight = r;
        padBottom = b;
    }

    /** Called with each placement's bounds; keeps them and lays the content out. */
    protected void onLayoutBounds(int l, int t, int r, int b) {
        layoutLeft = l;
        layoutTop = t;
        layoutRight = r;
        layoutBottom = b;
        hostView = container;
        onLayout(l, t, r, b);
    }

    /** Lays the content out for the given bounds; subclasses place their items. */
    protected void onLayout(int left, int top, int right, int bottom) {
    }

    /** The content's full size, which the scroll position stays within. */
    public void setScrollRange(int width, int height) {
        scrollRangeX = width;
        scrollRangeY = height;
        offsetX = clamp(offsetX, scrollRangeX - viewWidth);
        offsetY = clamp(offsetY, scrollRangeY - viewHeight);
    }

    /** The content's extent along the way it scrolls. */
    public int getTotalHeight() {
        return verticalScrollEnabled ? scrollRangeY : scrollRangeX;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(max, 0)));
    }

    public void scrollToPosition(int x, int y) {
        offsetX = clamp(x, scrollRangeX - viewWidth);
        offsetY = clamp(y, scrollRangeY - viewHeight);
        redraw();
    }

    /** Stops a fling and any drag where they are. */
    public void resetScroll() {
        scroller.abortAnimation();
        dragState = 0;
    }

    /** Measures again and asks for a placement when the measured width changed. */
    public void refreshLayout() {
        int oldWidth = getContentWidth();
        resetLayout();
        measureContent();
        if (getContentWidth() != oldWidth) {
            requestRelayout();
        }
    }

    /** Whether the content is larger than the view, so that it can scroll. */
    public boolean canDrag() {
        return flingEnabled && (verticalScrollEnabled ? scrollRangeY > viewHeight : scrollRangeX > viewWidth);
    }

    /** Follows the finger for the fling's speed; a finger going down starts the long-press wait. */
    public void dispatchTouch(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            velocityTracker.clear();
            touchActive = true;
            endGesture();
            longPressHandler.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
        }
        velocityTracker.addMovement(event);
    }

    /** Decides from a touch whether it starts a scroll; true once it does. */
    public boolean onScrollTouch(MotionEvent event) {
        if (!canDrag()) {
            return false;
        }
        dispatchTouch(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragState = scroller.isFinished() ? 0 : 1;
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float d = verticalScrollEnabled ? event.getY() - downY : event.getX() - downX;
                if (Math.abs(d) > dragThreshold) {
                    dragState = 1;
                }
                break;
            default:
                dragState = 0;
                endGesture();
                break;
        }
        return dragState != 0;
    }

    public boolean canStartDrag(MotionEvent event) {
        return onScrollTouch(event);
    }

    /** Moves the content with the finger; a release flings it on. */
    public boolean handleScroll(MotionEvent event) {
        dispatchTouch(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (verticalScrollEnabled) {
                    dragDeltaY += lastY - y;
                    offsetY = clamp(offsetY + (int) dragDeltaY, scrollRangeY - viewHeight);
                    dragDeltaY -= (int) dragDeltaY;
                } else {
                    dragDeltaX += lastX - x;
                    offsetX = clamp(offsetX + (int) dragDeltaX, scrollRangeX - viewWidth);
                    travelX += Math.abs(lastX - x);
                    dragDeltaX -= (int) dragDeltaX;
                }
                redraw();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishTouch();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Called when a drag takes the touch: a press in progress is dropped. */
    protected void onDragBegin() {
        endGesture();
        clearSelection();
    }

    /** Ends the touch: a fast enough release flings the content. */
    public void finishTouch() {
        touchActive = false;
        dragState = 0;
        if (velocityTracker == null) {
            return;
        }
        velocityTracker.computeCurrentVelocity(1000);
        int vx = (int) velocityTracker.getXVelocity();
        int vy = (int) velocityTracker.getYVelocity();
        velocityTracker.recycle();
        velocityTracker = null;
        if (verticalScrollEnabled && Math.abs(vy) > minFlingVelocity) {
            scroller.fling(offsetX, offsetY, 0, -vy, 0, 0, 0, Math.max(scrollRangeY - viewHeight, 0));
            redraw();
        } else if (!verticalScrollEnabled && Math.abs(vx) > minFlingVelocity) {
            scroller.fling(offsetX, offsetY, -vx, 0, 0, Math.max(scrollRangeX - viewWidth, 0), 0, 0);
            redraw();
        }
    }

    /** Drops the pending long press. */
    public void endGesture() {
        longPressHandler.removeCallbacks(longPressTask);
    }

    /** Called when a finger stays down past the long-press time. */
    public void onHide() {
        redraw();
    }

    /** A tap on the items, in content coordinates; subclasses pick the item. */
    public boolean onTouchCandidate(MotionEvent event) {
        return false;
    }

    /** Clears the pressed or picked item; subclasses drop their marks. */
    public void clearSelection() {
        redraw();
    }

    /** On a finger down: the holder's parent keeps its hands off the gesture unless it is resizing. */
    protected void updateHostState(View host, boolean resizing) {
        if (host != null && host.getParent() != null) {
            host.getParent().requestDisallowInterceptTouchEvent(!resizing);
        }
    }

}
