package unnamed;

import android.os.AsyncTask;
import android.os.Build;

/**
 * Runs on the thread pool executor where the platform supports it.
 */
public abstract class ExecutorTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * From SDK 11 up, the task runs on the shared thread pool. Older levels fall back to plain
     * execute.
     */
    public void executeCompat(Params... params) {
        if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
            super.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        } else {
            super.execute(params);
        }
    }
}
