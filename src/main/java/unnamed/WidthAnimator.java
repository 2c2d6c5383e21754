/*
 * Grows the panel's progress view by iconMargin, posting the panel's delayed task 50 ms ahead
 * while the view is below progressFillWidth. Once the width reaches the target, it clamps the
 * width, removes the pending task and starts animateProgress.
 */
package unnamed;

class WidthAnimator implements Runnable {
    final UserCenterPanel panel;

    WidthAnimator(final UserCenterPanel owner) {
        super();
        panel = owner;
    }

    @Override
    public void run() {
        if (panel.progressView.getLayoutParams().width >= panel.progressFillWidth) {
            (panel.progressView.getLayoutParams()).width = panel.progressFillWidth;
            panel.progressView.requestLayout();
            panel.progressView.invalidate();
            panel.delayHandler.removeCallbacks(panel.delayedTask);
            panel.animateProgress();
        } else {
            panel.progressView.requestLayout();
            panel.progressView.invalidate();
            // Example: with a start width of 0, a step of 10 and a target of 35, the width goes
            // 10, 20, 30, 40, and the next run clamps it to 35.
            panel.delayHandler.postDelayed(panel.delayedTask, 50L);
            (panel.progressView.getLayoutParams()).width = (panel.progressView.getLayoutParams()).width + panel.iconMargin;
        }
    }
}
