/*
 * Posts a delayed scroll of the CandidateCloudView to its stored target, cancelling the view's
 * animator first. The scheduled flag lets cancelUpdate report whether anything was pending.
 */
package unnamed;

import android.os.Handler;

import com.sohu.inputmethod.sogou.zui.CandidateCloudView;

public class CandidateCloudUpdateHandler extends Handler implements Runnable {
	final CandidateCloudView view;
	private boolean scheduled;

	public CandidateCloudUpdateHandler(CandidateCloudView view) {
		super();
		this.scheduled = false;
		this.view = view;
	}

	public void scheduleUpdate(long delay) {
		CandidateCloudView.getAnimator(this.view).cancel();
		postDelayed(this, delay);
		this.scheduled = true;
	}

	public boolean cancelUpdate() {
		if (!this.scheduled) {
			return false;
		}
		this.scheduled = false;
		removeCallbacks(this);
		return true;
	}

	@Override
	public void run() {
		CandidateCloudView.applyScroll(this.view, CandidateCloudView.getScrollTarget(this.view));
		// Cleared after the scroll, so a later cancelUpdate returns false.
		this.scheduled = false;
	}
}
