/*
 * Delayed task posted by showSplashFlash that, when it runs, starts the one-second fade-out of the
 * splash view inside its container.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

final class SplashDismissTask implements Runnable {
    final ViewGroup container;
    final View splashView;

    SplashDismissTask(ViewGroup viewGroup, View view) {
        this.container = viewGroup;
        this.splashView = view;
    }

    @Override
    public void run() {
        MiniPushNotifier.fadeOutView(this.container, this.splashView);
    }
}
