package unnamed;

import com.sohu.inputmethod.sogou.zui.CandidateCloudView;

/**
 * The view's long-press task: run while the finger is still down, it commits the pressed candidate.
 */
public class CandidateCloudRunnable implements Runnable {
	final CandidateCloudView view;

	public CandidateCloudRunnable(CandidateCloudView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		CandidateCloudView.performLongPress(view);
	}
}
