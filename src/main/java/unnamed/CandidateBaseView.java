package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A light view drawn and fed touches by the real view that holds it (its container): the
 * candidate bar's buttons, lists and tips. It keeps its bounds in the container, its measured and
 * content sizes, a scroll offset and an optional background.
 */
public class CandidateBaseView {
    protected Context sharedHelper;
    /** The view that draws this one; it is redrawn when this one changes. */
    protected View container;
    protected Drawable drawable;
    protected String viewName;

    /** The bounds in the container, under each name the subclasses read them by. */
    protected int leftBound, topBound, rightBound, bottomBound;
    protected int left, top, right, bottom;
    protected int viewLeft, viewTop, viewRight, viewBottom;
    protected int boundLeft, boundTop, boundBottom;
    protected int viewWidth, viewHeight;

    protected int layoutWidth, layoutHeight;
    protected int scrollOffset;
    protected boolean visible = true;
    protected boolean scrollable;
    protected boolean touchEnabled = true;
    private int measuredWidth, measuredHeight;
    private int scrollY;

    public CandidateBaseView(Context context) {
        sharedHelper = context;
    }

    public void setViewName(String name) {
        viewName = name;
    }

    public void setName(String name) {
        viewName = name;
    }

    public void setContainer(View container) {
        this.container = container;
    }

    public void setBounds(int l, int t, int r, int b) {
        leftBound = left = viewLeft = boundLeft = l;
        topBound = top = viewTop = boundTop = t;
        rightBound = right = viewRight = r;
        bottomBound = bottom = viewBottom = boundBottom = b;
        viewWidth = r - l;
        viewHeight = b - t;
    }

    /** Places the view; the flag asks for a redraw. */
    public void layout(int l, int t, int r, int b, boolean redraw) {
        setBounds(l, t, r, b);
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
        measureSize(0, 0);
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
        if (container != null) {
            container.requestLayout();
        }
        redraw();
    }

    /** Has the container draw this view again. */
    public void redraw() {
        if (container != null) {
            container.invalidate();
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

    public void recycle() {
        drawable = null;
    }

    public void release() {
        recycle();
    }

    public void setBackgroundDrawable(Drawable d) {
        drawable = d;
        redraw();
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
        int save = canvas.save();
        canvas.translate(leftBound, topBound);
        onDraw(canvas);
        canvas.restoreToCount(save);
    }

    /** Draws the background; subclasses draw their content after it, in view coordinates. */
    public void onDraw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, viewWidth, viewHeight);
            drawable.draw(canvas);
        }
    }

    /** A touch in container coordinates; true when this view handled it. */
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && visible && handleTouch(event);
    }

    /** The subclasses' touch handling; nothing by default. */
    public boolean handleTouch(MotionEvent event) {
        return false;
    }

    /** Where the view's top-left corner is on screen: the container's place plus the bounds. */
    public void getLocationOnScreen(int[] location) {
        location[0] = location[1] = 0;
        if (container != null) {
            container.getLocationOnScreen(location);
        }
        location[0] += leftBound;
        location[1] += topBound;
    }

    public void getLocationInWindow(int[] location) {
        location[0] = location[1] = 0;
        if (container != null) {
            container.getLocationInWindow(location);
        }
        location[0] += leftBound;
        location[1] += topBound;
    }

}
