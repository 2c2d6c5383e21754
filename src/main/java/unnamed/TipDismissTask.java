/*
 * Delayed task that closes the bubble tip of a CandidatePopupWindow and clears its handler and
 * dismissTask fields.
 */
package unnamed;

import java.lang.ref.WeakReference;

/**
 * 小提示
 */
class TipDismissTask implements Runnable {

    private final WeakReference<CandidatePopupWindow> ref;

    TipDismissTask(final WeakReference<CandidatePopupWindow> weak) {
        ref = weak;
    }

    @Override
    public void run() {
        final CandidatePopupWindow window = ref.get();
        // The weak reference may be cleared if the window was collected, and then nothing happens.
        if (window != null) {
            window.showTip(false);
            window.dismissTask = null;
            window.handler = null;
        }
    }
}
