/*
 * Restores the tab strip's horizontal scroll. It uses 0 once after the traditional setting was
 * set, and clears that setting. Otherwise it uses the IME's saved offset, clamped. In both cases
 * scrollSaved is then set.
 */
package unnamed;

import com.sohu.inputmethod.settings.SettingManager;

class ScrollRunnable implements Runnable {
    final ExpressionPicPanel host;

    ScrollRunnable(ExpressionPicPanel panel) {
        this.host = panel;
    }

    @Override // java.lang.Runnable
    public void run() {
        int position;
        if (SettingManager.getInstance(this.host.appContext).isTraditional()) {
            SettingManager.getInstance(this.host.appContext).setTraditional(false);
            position = 0;
        } else {
            position = this.host.clampScrollPosition(this.host.keyboardContext.ime.expressionScrollX);
        }
        if (this.host.tabScrollView != null) {
            // Scrolling one pixel past first makes the second scrollTo a real change, even when
            // the view already sat at position.
            this.host.tabScrollView.scrollTo(position + 1, 0);
            this.host.tabScrollView.scrollTo(position, 0);
        }
        this.host.scrollSaved = true;
    }
}
