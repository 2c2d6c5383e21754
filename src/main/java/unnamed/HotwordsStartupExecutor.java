/*
 * A lazily created singleton that runs the tasks it is given one at a time, in the order they were
 * submitted, on one worker thread.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread for the hotwords part's start-up work. */
public class HotwordsStartupExecutor {

    private static HotwordsStartupExecutor instance;

    /**
     * Nothing here shuts this executor down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized HotwordsStartupExecutor getInstance() {
        if (instance == null) {
            instance = new HotwordsStartupExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
