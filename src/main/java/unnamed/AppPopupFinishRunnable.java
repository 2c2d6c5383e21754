/*
 * Runnable whose only action is to finish the app popup activity it was built with.
 */
package unnamed;

import sogou.mobile.explorer.hotwords.apppopup.AppPopupActivity;

public class AppPopupFinishRunnable implements Runnable {
    final AppPopupActivity activity;

    public AppPopupFinishRunnable(AppPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
