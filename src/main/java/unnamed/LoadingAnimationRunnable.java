/*
 * Steps the loading ClipDrawable level by 1000 every 300 ms while loadingImage is VISIBLE,
 * wrapping to 0 after reaching 10000: 0, 1000, ... 10000, 0, which is eleven steps per 3.3 s
 * cycle. It stops rescheduling itself once the image is hidden or null, or has no drawable.
 */
package unnamed;

import android.graphics.drawable.ClipDrawable;

class LoadingAnimationRunnable implements Runnable {
    final ExpressionPicPanel panel;

    LoadingAnimationRunnable(ExpressionPicPanel expressionPanel) {
        this.panel = expressionPanel;
    }

    @Override
    public void run() {
        if (this.panel.loadingImage != null && this.panel.loadingImage.getVisibility() == 0) {
            ClipDrawable drawable = (ClipDrawable) this.panel.loadingImage.getDrawable();
            if (drawable != null) {
                int level = drawable.getLevel();
                if (level >= 10000) {
                    drawable.setLevel(0);
                } else {
                    drawable.setLevel(level + 1000);
                }
                this.panel.uiHandler.postDelayed(this.panel.loadingAnimationRunnable, 300);
            }
        }
    }
}
