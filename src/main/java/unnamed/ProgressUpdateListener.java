/*
 * Animation callback from BrowserController.updateProgress. Each frame stores the value as
 * lastProgress and draws it; reaching 100 clears the bar with -1 and resets lastProgress to 0.
 */
package unnamed;

class ProgressUpdateListener implements TweenUpdateListener {

	final BrowserController owner;

	ProgressUpdateListener(BrowserController controller) {
		super();
		this.owner = controller;
	}

	@Override
	public void onValueUpdate(TweenAnimator animator) {
		Integer value = (Integer)animator.getAnimatedValue();
		this.owner.lastProgress = value.intValue();
		this.owner.titleBar.setProgress(value.intValue());
		if(value.intValue() == 100) {
			this.owner.titleBar.setProgress(-1);
			this.owner.lastProgress = 0;
		}
	}

}
