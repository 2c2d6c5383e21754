/*
 * Turns fling and drag gestures on a CandidateCloudView into horizontal scroll changes, writing
 * the view's scroll target and step, then clamping or redrawing.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sohu.inputmethod.sogou.zui.CandidateCloudView;

public class CandidateCloudGestureListener extends GestureDetector.SimpleOnGestureListener {
	final CandidateCloudView view;

	public CandidateCloudGestureListener(CandidateCloudView view) {
		super();
		this.view = view;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
		// A rightward fling resets the target to 0. Otherwise the target moves back by the
		// previous step before the step is replaced. The step is 1% of the speed, so 2500 px/s
		// gives 25.
		if (vx > 0.0f) {
			CandidateCloudView.setScrollTarget(this.view, 0);
			CandidateCloudView.setScrollStep(this.view, (int) (0.01f * vx));
		} else {
			CandidateCloudView.setScrollTarget(this.view, CandidateCloudView.getScrollTarget(this.view)
					- CandidateCloudView.getScrollStep(this.view));
			CandidateCloudView.setScrollStep(this.view, (int) ((-vx) * 0.01f));
		}
		int oldX = this.view.getScrollX();
		// Clamps when the full width is 0 or scrollX lies outside the clamped range; otherwise a
		// plain redraw is enough.
		if (CandidateCloudView.getFullWidth(this.view) == 0
				|| oldX != CandidateCloudView.clampScroll(this.view, oldX)) {
			CandidateCloudView.clampScrollToBounds(this.view);
		} else {
			this.view.invalidate();
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// A drag applies at once: scrollX 100 with distanceX 15 moves to 115 and stores 115 as the
		// target.
		int newScrollWidth = this.view.getScrollX() + ((int) distanceX);
		CandidateCloudView.setScrollTarget(this.view, newScrollWidth);
		this.view.scrollTo(newScrollWidth, this.view.getScrollY());
		return true;
	}
}
