/*
 * Wraps a context so initSdk can queue HotwordsStats.record as a background job.
 */
package unnamed;

import android.content.Context;

final class StatsRunnable implements Runnable {
    final Context context;

    StatsRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        HotwordsStats.record(context);
    }
}
