/*
 * Hosts a single candidate view child and draws, measures and scrolls it by hand whenever a child
 * exists and setCandidateView has been called, falling back to the base class otherwise. A gesture
 * starts in onInterceptTouchEvent, which records the down point, posts the long-press runnable and
 * sets touchState to 1 once the finger moves past the touch slop. onTouchEvent then scrolls by
 * each finger delta and, on release, snaps back, flings through the Scroller or fires swipe-back.
 * Both handlers share touchState, lastY, residual, totalDistance and pendingLongPress. With
 * nativeScroll off the position is clamped to the content; with it on the view may overscroll
 * until snapBack returns it.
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
import com.sohu.util.ScrollViewUtilWithScrollBar;

import unnamed.LongPressRunnable;
import unnamed.DrawableUtil;
import unnamed.DrawableState;
import unnamed.FlingVelocityTracker;

public class VerticalScrollView extends ScrollViewUtilWithScrollBar
{
	private VerticalCandidateView candidateView = null;
	private Drawable bottomFadingDrawable;
	private Drawable topFadingDrawable;
	private boolean drawFadingEnabled = false;
	private int visibleHeight;
	private int fadingEdgeLength;
	private final int fadingEdgeLengthDp;
	
	/**
	 * Set to false in the constructor; while true, canSwipeBack never reports a swipe.
	 */
	private boolean swipeLocked;
	/**
	 * Minimum rightward velocity for swipe-back, 300 dp per second converted to pixels in
	 * initView; at density 2 it is 600 px/s.
	 */
	private int swipeVelocityThreshold;
	
	public static VerticalCandidateView getCandidateViewOf(VerticalScrollView v) 
	{
		return v.candidateView;
	}
	
	public static boolean isPendingLongPress(VerticalScrollView v) 
	{
		return v.pendingLongPress;
	}
	
	/**
	 * initView runs while candidateView is still null, so its setCanScrollVertical(false) call
	 * only updates this view and does not reach a candidate.
	 */
	public VerticalScrollView( Context context, AttributeSet attrs )
	{
		super(context, attrs);
		fadingEdgeLengthDp = 8;
		swipeLocked = false;
		initView();
		longPressRunnable = new LongPressRunnable(this);
	}
	
	@Override
	public void initView() 
	{
		scroller = new Scroller(getContext());
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setWillNotDraw(false);
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		longPressTimeout = ViewConfiguration.getLongPressTimeout();
		setCanScrollVertical(false);
		swipeVelocityThreshold = (int) (300.0f * getResources().getDisplayMetrics().density);
	}
	
	public void setDrawFadingEnable(boolean enable)
	{
		drawFadingEnabled = enable;
	}
	
	/**
	 * Returning 0 turns off the platform fading edges, so the only fades drawn are the ones from
	 * drawFadingEdges.
	 */
	@Override
	protected float getTopFadingEdgeStrength() 
	{
		return 0.0f;
	}

	@Override
	protected float getBottomFadingEdgeStrength() 
	{
		return 0.0f;
	}
	
	/**
	 * Draws only after setTheme received a non-null background and setDrawFadingEnable(true) was
	 * called. The top fade shows once content is scrolled down (scrollY > 0). The bottom fade
	 * shows while getOverScrollDistance reports content left below the viewport.
	 */
	public void drawFadingEdges(Canvas canvas, int left, int top, int right, int bottom) 
	{
		if (drawFadingEnabled && topFadingDrawable != null && bottomFadingDrawable != null) {
			final int scrollY = getScrollY();
			if (scrollY > 0) {
				topFadingDrawable.setBounds(left, top, right, top + fadingEdgeLength);
				topFadingDrawable = DrawableUtil.processDrawable(topFadingDrawable);
				topFadingDrawable.draw(canvas);
			}
			
			if (getOverScrollDistance() > 0) {
				bottomFadingDrawable.setBounds(left, bottom - fadingEdgeLength, right, bottom);
				bottomFadingDrawable = DrawableUtil.processDrawable(bottomFadingDrawable);
				bottomFadingDrawable.draw(canvas);
			}
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) 
	{
		if (getChildCount() > 0 && candidateView != null) {
			final int sx = getScrollX();
			final int sy = getScrollY();
			// w and h are the padded viewport size shifted by the scroll offset, so l, t, r, b
			// form the visible content rectangle in scrolled coordinates, which is where the child
			// draws.
			final int w = getScrollX() + getRight() - getLeft() - getPaddingLeft() - getPaddingRight();
			final int h = getScrollY() + getBottom() - getTop() - getPaddingBottom() - getPaddingTop();
			final int l = getPaddingLeft() + sx;
			final int t = getPaddingTop() + sy;
			final int r = w + getPaddingLeft();
			final int b = h + getPaddingTop();
			// The background is drawn before the clip, and the scroll bars after restore, so
			// neither is cut to the content area. The fading edges are drawn inside the clip, over
			// the child.
			drawScrollBackground(canvas, sx, sy);
			canvas.save();
			canvas.clipRect(l, t, r, b);
			// Passes the visible window to the candidate view before it draws.
			candidateView.setScrollDrawRect(sx, sy, w, h);
			drawChild(canvas, getChildAt(0), getDrawingTime());
			drawFadingEdges(canvas, l, t, r, b);
			canvas.restore();
			drawScrollBars(canvas);
		} else {
			super.dispatchDraw(canvas);
		}
	}
	
	/**
	 * Gets both edge drawables from the single background by switching its state and keeping
	 * getCurrent() for each state. The background is left in the top-edge state. The fade length
	 * is 8 dp, e.g. 24 px at density 3.
	 */
	public void setTheme(Drawable candidateBgDrawable, Drawable thumbDrawable, int l, int t, int r, int b) 
	{
		setBackGroudDrawable(null);
		if (candidateBgDrawable != null) {
			themeDrawable = candidateBgDrawable;
			candidateBgDrawable.setState(DrawableState.BOTTOM_EDGE);
			bottomFadingDrawable = candidateBgDrawable.getCurrent();
			candidateBgDrawable.setState(DrawableState.TOP_EDGE);
			topFadingDrawable = candidateBgDrawable.getCurrent();
			fadingEdgeLength = (int) (8.0f * getContext().getResources().getDisplayMetrics().density);
		}
		setScrollBarThumbDrawable(thumbDrawable);
		setPadding(l, t, r, b);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (getChildCount() > 0 && candidateView != null) {
			final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			// A positive fixedHeight replaces the height given by the parent spec.
			if (fixedHeight > 0) heightSize = fixedHeight;
			final int viewWidth = widthSize - getPaddingLeft() - getPaddingRight();
			final int viewHeight = heightSize - getPaddingTop() - getPaddingBottom();
			int childHeight = 0;
			if (getChildCount() > 0) {
				final View child = getChildAt(0);
				// The child is forced to exactly the padded viewport size; the candidate view
				// tracks its own content height through getLastMeasuredHeight.
				child.measure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
				childHeight = child.getMeasuredHeight();
			}
			
			int measureHeight = heightSize;
			// Only when wrapContentHeight is set and the parent gives an AT_MOST limit does this
			// view take the child's measured height.
			if (wrapContentHeight && heightMode == MeasureSpec.AT_MOST) {
				measureHeight = childHeight;
			}
			candidateView.setScrollViewWidth(viewWidth);
			candidateView.setScrollViewHeight(viewHeight);
			
			setMeasuredDimension(widthSize, measureHeight);
			visibleHeight = viewHeight;
			// In this mode, dragging past the ends is allowed only when content is taller than the
			// viewport. getVerticalScrollRange reads getHeight(), which here is still the height
			// from the previous layout.
			if (scrollState == OVER_SCROLL_IF_CONTENT_SCROLLS) {
				nativeScroll = (getVerticalScrollRange() > 0);
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	public int getVerticalScrollRange()
	{
		// Content height minus the padded viewport, never negative. For example, content 900 and
		// height 300 with 10 px padding top and bottom gives 900 - 280 = 620.
		return candidateView != null ? Math.max(0, candidateView.getLastMeasuredHeight() - (getHeight() - getPaddingBottom() - getPaddingTop())) : 0;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() > 0 && candidateView != null) {
			trackVelocity(ev);
			final int action = ev.getAction();
			final float x = ev.getX();
			final float y = ev.getY();
			
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Touching down stops any running fling or snap animation at its current position.
				stopScroller(true);
				downX = x;
				lastY = y;
				downY = y;
				residual = 0;
				totalDistance = 0;
				break;
			case MotionEvent.ACTION_UP:
				if (touchState == 1) {
					if (canScrollVertically) {
						if (candidateView != null) {
							candidateView.onFocusLost();
							candidateView.clearHoverIndex();
						}
						// If there is nothing to scroll, the gesture is just torn down and no
						// fling or swipe check runs.
						if (!isScrollable()) {
							resetTouch();
							candidateView.dismissPopup();
							touchState = 0;
							pendingLongPress = false;
							stopFling();
							break;
						}
						if (candidateView.isDefaultCandidate()) {
							if (candidateView.isShowUserSymbols()) {
								StatisticsData.getInstance(getContext()).alternateModeScrollCount++;
							} else {
								StatisticsData.getInstance(getContext()).normalModeScrollCount++;
							}
						}
						// Overscroll (possible only with nativeScroll) takes priority: the view
						// snaps back instead of flinging.
						if (isOverScrolled()) {
							snapBack();
						} else {
							final FlingVelocityTracker tracker = this.velocityTracker;
							tracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
							float initialVelocityX = tracker.getXVelocity();
							float initialVelocityY = tracker.getYVelocity();
							int totalDeltaX = (int) (x - downX);
							int totalDeltaY = (int) (y - downY);
							if (canSwipeBack(totalDeltaX, totalDeltaY, initialVelocityX, initialVelocityY)) {
								resetTouch();
								candidateView.dismissPopup();
								touchState = 0;
								pendingLongPress = false;
								break;
							}
							int initialVelocity = (int) initialVelocityY;
							int minFlingVelocity = this.minFlingVelocity;
							// Adds the last unprocessed movement, including the carried fraction,
							// before testing the 25 px minimum travel needed to fling.
							totalDistance += Math.abs(lastY + residual - y);
							if (totalDistance > 25.0f && Math.abs(initialVelocityY) > minFlingVelocity) {
								fling((int)(totalDeltaY), initialVelocity);
							} else {
								stopFling();
							}
						}
					} else {
						// When vertical scrolling is disabled, a quick vertical flick pages the
						// candidate view instead. An upward flick (negative velocity) calls
						// scrollForward.
						final FlingVelocityTracker tracker = this.velocityTracker;
						tracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
						int initialVelocityY = (int)(tracker.getYVelocity());
						final int totalDeltaY = (int)(y - downY);
						final int minFlingVelocity = this.minFlingVelocity;
						totalDistance = Math.abs(totalDeltaY);
						if (totalDistance > 25.0f && Math.abs(initialVelocityY) > minFlingVelocity) {
							scrollFeedback(initialVelocityY);
						}
					} 
				} else if (isOverScrolled()) {
					snapBack();
				}
				resetTouch();
				candidateView.dismissPopup();
				touchState = 0;
				pendingLongPress = false;
				break;
				
			case MotionEvent.ACTION_MOVE:
				if (canScrollVertically && touchState == 1) {
					// If the candidate view is not dirty, the first move only marks it as scrolled
					// and requests a layout. Scrolling starts on later moves, once the view is
					// dirty.
					if (!candidateView.scrolling) {
						if (!candidateView.isDirty()) {
							candidateView.setHasScrolled(true);
							if (!candidateView.isLayoutRequested()) {
								candidateView.requestLayout();
							}
						} else if (isScrollable()) {
							float deltaY = lastY + residual - y;
							// Without native scrolling, a downward step is cut to the content left
							// below, and an upward step is cut so scrollY stops at 0. This keeps
							// the drag inside the content.
							if (!nativeScroll) {
								int scrollY = getScrollY();
								if (deltaY >= 0) {
									final boolean needOverScroll = canScrollBy(deltaY);
									if (needOverScroll) {
										deltaY = getOverScrollDistance();;
									}
								} else {
									float newScrollY = scrollY + deltaY;
									if (newScrollY < 0) {
										deltaY = -scrollY;
									}
								}
							}
							if (Math.abs(deltaY) >= 1.0f) {
								//响应滚动
								totalDistance += Math.abs(deltaY);
								scrollBy(0, (int)(deltaY));
								if (indicator.state != 1) {
									indicator.onDragStart();
									indicator.state = 1;
								}
								lastY = y;
								// scrollBy takes whole pixels, so the dropped fraction is carried
								// to the next move. For example, a delta of 3.7 scrolls 3 px and
								// keeps 0.7.
								residual = deltaY - (int)deltaY;
								candidateView.dismissPopup();
								candidateView.onFocusLost();
							}
						}
					}
				}
				break;
			case  MotionEvent.ACTION_CANCEL:
				touchState = 0;
				if (isOverScrolled()) {
					snapBack();
				}
				pendingLongPress = false;
				candidateView.dismissPopup();
				resetTouch();
				break;
			}
		}
		return true;
	}
	
	// A fast, mostly horizontal swipe to the right triggers the IME's swipe-back action.
	private boolean canSwipeBack(float horizontalDistance, float verticalDistance, float xVlocity, float yVelocity) {
		boolean swipeBacked = false;
		if (candidateView.isDefaultCandidate() && !swipeLocked
				&& !(horizontalDistance < 0) 
				&& !(xVlocity < 0)) {
			float threshold = getResources().getDisplayMetrics().widthPixels / 3.0f;
			if (xVlocity > swipeVelocityThreshold
					&& Math.abs(verticalDistance) / Math.abs(horizontalDistance) < 0.25f
					&& horizontalDistance > threshold) {
				SogouIME.instance.onSwipeBack();
				stopFling();
				swipeBacked = true;
			}
		} 	
		return swipeBacked;
	}
	
	@Override
	public boolean isOverScrolled() 
	{
		boolean result = false;
		// Only native scrolling can move past the ends; in clamped mode this always returns false.
		if (nativeScroll && (candidateView != null)) {
			final int scrollRange = candidateView.getLastMeasuredHeight() - (getMeasuredHeight() - getPaddingBottom() - getPaddingTop());
			final int scrollY = getScrollY();
			result = (scrollY < 0 || scrollY > scrollRange);
		}
		return result;
	}
	
	/**
	 * Velocity is clamped to 250..2500. The distance is (|delta| + factor * |v|) * 0.14, where
	 * factor is |delta| / measured height, capped at 1. For example, delta 200, height 400 and v
	 * -3000 give v = -2500, factor 0.5 and distance 203. That distance is kept because it is under
	 * a visibleHeight of 300. The duration is then round(1000 * 203 / 2500) * 5 = 405 ms, and the
	 * scroll offset is +203.
	 */
	protected void fling(int totalDeltaY, int velocityY) {
		stopScroller(true);
		if (!candidateView.scrolling && isScrollable()) {
			final float DECELERATION = 0.14f;
			final int CHANGE_RATE = 1;
			final int MIN_VELOCITY = 250;
			final int MAX_VELOCITY = 2500;
			int absVelocityY = Math.abs(velocityY);
			if (absVelocityY > MAX_VELOCITY) {
				velocityY = velocityY >= 0 ? MAX_VELOCITY : -MAX_VELOCITY;
				absVelocityY = MAX_VELOCITY;
			} else if (absVelocityY < MIN_VELOCITY) {
				velocityY = velocityY >= 0 ? MIN_VELOCITY : -MIN_VELOCITY;
				absVelocityY = MIN_VELOCITY;
			}
			
			int absDeltaY = Math.abs(totalDeltaY);
			float factor = Math.min(CHANGE_RATE, (float)absDeltaY * CHANGE_RATE / getMeasuredHeight());
			float distance = (absDeltaY + factor * absVelocityY) * DECELERATION;
			if (distance > visibleHeight) {
				distance = visibleHeight;
			}
			final int currentScrollY = getScrollY();
			// A negative velocity means an upward finger, which scrolls the content down, so the
			// distance is limited to the range left below. A positive velocity is limited by the
			// current scrollY, so the fling cannot pass the top.
			if (velocityY <= 0) {
				if (canScrollBy(distance) ){
					distance = getOverScrollDistance();
				}
			} else {
				if (distance > currentScrollY) {
					distance = currentScrollY;
				}
			}
			// Flings of 30 px or less are dropped.
			if (distance <= 30) {
				stopFling();
			} else {
				final float absDistance = Math.abs(distance);
				int duration = Math.round(1000 * Math.abs(absDistance / absVelocityY)) * 5;
				if (duration == 0) {
					duration = (int) Math.abs(absDistance);
				} else if (duration > MAX_VELOCITY) {
					duration = MAX_VELOCITY;
				}
				final float offsetY = velocityY > 0 ? -absDistance : absDistance;
				startScroll(0, currentScrollY, 0, (int)offsetY, duration);
				invalidate();
			}
		} else {
			stopFling();
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		boolean intercept = true;
		if (getChildCount() > 0 && candidateView != null) {
			final int action = ev.getAction();
			// Once a drag has started, MOVE events skip this block, so intercept stays true and
			// onTouchEvent receives them.
			if ((action != MotionEvent.ACTION_MOVE) || (touchState == 0)) {
				trackVelocity(ev);
				final float x = ev.getX();
				final float y = ev.getY();
				switch(action) {
				case MotionEvent.ACTION_DOWN:
					downX = x;
					lastY = y;
					downY = y;
					residual = 0;
					totalDistance = 0;
					pendingLongPress = true;
					postDelayed(longPressRunnable, longPressTimeout);
					if (canScrollVertically) {
						final int yDiff = Math.abs(scroller.getFinalY() - scroller.getCurrY());
						// A touch that lands while the scroller is still more than touchSlop from
						// its target takes over the scroll at once. Otherwise the almost-finished
						// animation is aborted and the child gets the touch.
						touchState = (scroller.isFinished() || yDiff < touchSlop) ? 0 : 1;
						if (touchState == 0) {
							scroller.abortAnimation();
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					final int yDiff = (int) Math.abs(y - lastY);
					// Movement is measured from lastY, not downY. Crossing the slop starts the
					// drag, closes any popup and cancels the pending long press.
					if (yDiff > touchSlop) {
						touchState = 1;
						totalDistance += Math.abs(lastY - y);
						lastY = y;
						residual = 0;
						candidateView.dismissPopup();
						removeLongPressCallback();
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					final FlingVelocityTracker tracker = this.velocityTracker;
					tracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
					float initialVelocityX = tracker.getXVelocity();
					float initialVelocityY = tracker.getYVelocity();
					int totalDeltaX = (int) (x - downX);
					int totalDeltaY = (int) (y - downY);
					// Swipe-back is also checked here, so a quick swipe still triggers it even
					// when the child kept the gesture.
					canSwipeBack(totalDeltaX, totalDeltaY, initialVelocityX, initialVelocityY);
					touchState = 0;
					removeLongPressCallback();
					resetTouch();
					break;
				}
				intercept = (touchState != 0);
			}
		} else {
			intercept = super.onInterceptTouchEvent(ev);
		}
		return intercept;
	}
	
	@Override
	public void snapBack() 
	{
		// Returns to the nearest end over 400 ms. For example, scrollY -40 gives an offset of +40.
		// With a range of 620, scrollY 700 gives -80, and a position inside the range gives 0.
		abortScroll();
		int scrollY = getScrollY();
		int offset = 0;
		if (scrollY < 0) {
			offset = -scrollY;
		} else {
			final int scrollRange = candidateView.getLastMeasuredHeight() - (getHeight() - getPaddingBottom() - getPaddingTop());
			offset = (scrollY > scrollRange) ? (scrollRange - scrollY) : 0;
		}
		startScroll(0, scrollY, 0, offset, 400);
	}
	
	@Override
	public void scrollTo(int x, int y) 
	{
		// With no candidate view or no child, this does nothing and does not call the base class.
		if (candidateView != null && getChildCount() > 0) {
			if (nativeScroll) {
				super.scrollTo(x, y);
			} else {
				// In clamped mode the coordinates are limited by the base clampScroll against the
				// viewport and content sizes, and scrolling happens only if a value changed.
				x = clampScroll(x, getWidth() - getPaddingRight() - getPaddingLeft(), candidateView.getWidth());
				y = clampScroll(y, getHeight() - getPaddingBottom() - getPaddingTop(), candidateView.getLastMeasuredHeight());
				if (x != getScrollX() || y != getScrollY()) {
					super.scrollTo(x, y);
				}
			}
		}
	}
	
	@Override
	public float getOverScrollDistance() 
	{
		// Pixels of content still below the viewport at the current scroll position, never
		// negative. Drags and flings use it to cut their steps at the end.
		return candidateView != null ?
				Math.max(0,candidateView.getLastMeasuredHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()) - getScrollY()) : 0;
	}
	
	 @Override
	public int computeScrollRange() 
	{
		return candidateView != null ? candidateView.getLastMeasuredHeight() : getHeight();
	}
	
	@Override
	public int getOverScrollMode() 
	{
		// Reports this view's own scrollState instead of the platform setting, so onMeasure's
		// OVER_SCROLL_IF_CONTENT_SCROLLS check uses the same value.
		return scrollState;
	}
	
	public VerticalCandidateView getCandidateView() 
	{
		return candidateView;
	}
	
	public void setCandidateView(VerticalCandidateView cv) 
	{
		candidateView = cv;
	}
	
	@Override
	public void setCanScrollVertical(boolean canScroll) 
	{
		// Also switches scroll bars and their fading, and passes the flag to the candidate view if
		// one is attached.
		canScrollVertically = canScroll;
		setVerticalScrollBarEnabled(canScroll);
		setScrollbarFadingEnabled(canScroll);
		if (candidateView != null) {
			candidateView.setCanScrollVertical(canScroll);
		}
	}

	/**
	 * Acts only while an animation is running, and tells the candidate view the flag before
	 * aborting it.
	 */
	public void stopScroller(boolean forceStopCandidateVIew) {
		if (!scroller.isFinished()) {
			candidateView.setForceUpdateArrowStatus(forceStopCandidateVIew);
			scroller.abortAnimation();
		}
	}
	
	public void scrollFeedback(int initialVelocityY) 
	{
		if (initialVelocityY != 0 && candidateView != null) {
			if (initialVelocityY < 0) {
				candidateView.scrollForward();
			} else {
				candidateView.scrollBackward();
			}
		}
	}
}
