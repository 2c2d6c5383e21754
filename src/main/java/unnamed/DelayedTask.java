/*
 * Handler that posts itself with a delay and then sets the owner view's hover index. schedule
 * first cancels the owner's pressHandler. cancel removes the pending run and returns true only if
 * one was still pending. A negative index makes run just clear the pending flag.
 */
package unnamed;

import android.os.Handler;

class DelayedTask extends Handler implements Runnable {
	private int hoverIndex;
	private boolean onGoing = false;
	final FunctionCandidateView owner;

	public DelayedTask(FunctionCandidateView view) {
		owner = view;
	}

	public void schedule(long delayMillis, int hoverIndex) {
		owner.pressHandler.cancel();
		postDelayed(this, delayMillis);
		onGoing = true;
		this.hoverIndex = hoverIndex;
	}

	public boolean cancel() {
		if (onGoing) {
			onGoing = false;
			removeCallbacks(this);
			return true;
		}
		return false;
	}

	@Override
	public void run() { 
		if (hoverIndex >= 0)
			owner.setHoverIndex(hoverIndex);
		onGoing = false;
	}
}
