package unnamed;

import com.sohu.inputmethod.platform.PlatformAppDownloadActivity;

/**
 * Runs the platform list's root check off the main thread; it ends with message 111, 112 or 113.
 */
public class RootCheckRunnable extends Thread {
    private final PlatformAppDownloadActivity activity;

    public RootCheckRunnable(PlatformAppDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PlatformAppDownloadActivity.checkRoot(activity);
    }
}
