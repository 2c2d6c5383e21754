/*
 * Background runnable that replaces any running short-interval timer with one built from the
 * currently cached config.
 */
package unnamed;

import android.content.Context;

final class ShortIntervalStarter implements Runnable {
    final Context context;
    ShortIntervalStarter(Context context) {
        this.context = context;
    }
    @Override public void run() {
        PingbackManager.startShortIntervalTimer(context, true);
    }
}
