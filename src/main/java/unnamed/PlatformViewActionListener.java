/*
 * Uses the PlatformView's count of pending launches. Confirm and cancel each use up one pending
 * launch, but only confirm starts the view's local intent from its context. With no pending
 * launch, both callbacks do nothing, so the count is never lowered below zero here.
 */
package unnamed;

import com.sohu.inputmethod.platform.PlatformView;

/**
 * ConnectionCallback for PlatformView; starts the transfer intent while launches are pending.
 */
public class PlatformViewActionListener implements ConnectionCallback {

    final PlatformView view;

    public PlatformViewActionListener(PlatformView platformView) {
        view = platformView;
    }

    @Override
    public void onCancel() {
        if (PlatformView.getPendingLaunchCount(view) > 0) {
            PlatformView.decrementPendingLaunchCount(view);
        }
    }

    @Override
    public void onConfirm() {
        if (PlatformView.getPendingLaunchCount(view) > 0) {
            PlatformView.decrementPendingLaunchCount(view);
            // The count is lowered before startActivity, so each confirm starts at most one
            // activity.
            PlatformView.getViewContext(view).startActivity(PlatformView.getLocalIntent(view));
        }
    }
}
