package unnamed;

import android.content.Context;

/** Starts the hotwords part off the main thread. */
final class BackgroundTask implements Runnable {

    final Context context;

    BackgroundTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        HotwordsUtils.initSdk(context);
    }
}
