/*
 * Restores the tab strip's horizontal scroll from the IME's saved offset, converted by
 * panel.computeScrollX, and then sets panel.shouldSaveScroll.
 */
package unnamed;

class ScrollToSelectedRunnable implements Runnable {
    final ExpressionPanel panel;

    ScrollToSelectedRunnable(ExpressionPanel p) {
        this.panel = p;
    }

    @Override
    public void run() {
        int targetX = panel.computeScrollX(panel.inputService.ime.savedScrollX);
        if (panel.tabScrollView != null) {
            // Scrolling one pixel past the target first makes the second scrollTo a real change,
            // even when the view already sits at targetX.
            panel.tabScrollView.scrollTo(targetX + 1, 0);
            panel.tabScrollView.scrollTo(targetX, 0);
        }
        // Set after the restore whether or not the tab strip exists.
        panel.shouldSaveScroll = true;
    }
}
