/*
 * A Runnable that, when run, scrolls the held PlatformScrollView to the origin (0, 0), putting
 * both offsets back to zero.
 */
package unnamed;

import com.sohu.inputmethod.platform.PlatformScrollView;

public class ScrollToTopRunnable implements Runnable {
    final PlatformScrollView scrollView;

    public ScrollToTopRunnable(PlatformScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.scrollTo(0, 0);
    }
}
