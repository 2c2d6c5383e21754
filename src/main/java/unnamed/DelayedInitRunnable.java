/*
 * Runs the delayed start-up step: initSdk first, then cookie sync, both with the context given at
 * construction.
 */
package unnamed;

import android.content.Context;

final class DelayedInitRunnable implements Runnable {
    final Context context;

    DelayedInitRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        HotwordsUtils.initSdk(context);
        HotwordsUtils.startCookieSync(context);
    }
}
