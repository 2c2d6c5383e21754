package unnamed;

import com.sohu.inputmethod.ui.SettingsScrollView;

/**
 * Posted when the settings scroll view is built: once its content is in, it starts scrolled to the
 * top, as the platform scroll view does with its own runnable.
 */
public class DelayedInitTask implements Runnable {
    private final SettingsScrollView scrollView;

    public DelayedInitTask(SettingsScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.scrollTo(0, 0);
    }
}
