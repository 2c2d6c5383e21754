/*
 * Turns gesture callbacks on a ComposingView into horizontal scrolling and character selection,
 * reading and writing the view's scroll state through its static accessors. A fling sets a scroll
 * target at one end of the content and a per-step speed, then either invalidates the view or
 * clamps its scroll. A drag scrolls directly by the reported distance. A confirmed tap selects the
 * character under the touch.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sohu.inputmethod.sogou.zui.ComposingView;

public class ComposingGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ComposingView composingView;

	public ComposingGestureListener(ComposingView view) {
		composingView = view;
	}

	/**
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// With getCloudLimited() true, a rightward fling targets visible width minus content width
		// and a leftward one targets 0. Otherwise a rightward fling targets 0 and a leftward one
		// targets content width minus text width.
		if (ComposingView.getCloudLimited(composingView)) {
			if (velocityX > 0) {
				ComposingView.setScrollTarget(composingView, (int)(ComposingView.getVisibleWidth(composingView) - ComposingView.getContentWidth(composingView)));
				// The step is a hundredth of the speed and is never negative: velocityX 1500 gives
				// 15, velocityX -800 gives 8 through the negation, and speeds under 100 give 0.
				ComposingView.setScrollStep(composingView, (int)(velocityX * 0.01F));
			} else {
				ComposingView.setScrollTarget(composingView, 0);
				ComposingView.setScrollStep(composingView, (int)(-velocityX * 0.01F));
			}
		} else {
			if (velocityX > 0) {
				ComposingView.setScrollTarget(composingView, 0);
				ComposingView.setScrollStep(composingView, (int)(velocityX * 0.01F));
			} else {
				ComposingView.setScrollTarget(composingView,  (int) ComposingView.getContentWidth(composingView) -  (int) ComposingView.getTextWidth(composingView));
				ComposingView.setScrollStep(composingView, (int)(-velocityX * 0.01F));
			}
		}
		int scrollX = composingView.getScrollX();
		// The view is invalidated only when there is a step to move by and the current scroll
		// already lies inside the clamped range; a zero step or an out-of-range offset is snapped
		// by clampScroll() instead.
		if (ComposingView.getScrollStep(composingView) != 0 && scrollX == ComposingView.clampOffset(composingView, scrollX)) {
			composingView.invalidate();
		} else {
			ComposingView.clampScroll(composingView);
		}
		return true;
	}

	/**
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		composingView.getWidth();
		// distanceX is positive when the finger moves left, so adding it moves the content with
		// the finger; the stored target is set to the same new offset.
		int targetScrollX = composingView.getScrollX() + (int) distanceX;
		ComposingView.setScrollTarget(composingView, targetScrollX);
		composingView.scrollTo(targetScrollX, composingView.getScrollY());
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return composingView.selectCharAt(e.getX());
	}
}
