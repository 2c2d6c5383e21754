package unnamed;

import com.sohu.inputmethod.sogou.zui.CandidateCloudView;

/**
 * Each run advances the view's scroll by one stepScroll call.
 */
public class CandidateCloudRunnable implements Runnable {
	final CandidateCloudView view;

	public CandidateCloudRunnable(CandidateCloudView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		CandidateCloudView.stepScroll(view);
	}
}
