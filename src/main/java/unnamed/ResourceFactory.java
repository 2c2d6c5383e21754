package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread for the hotwords part's start-up work. */
public class ResourceFactory {

    private static ResourceFactory instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized ResourceFactory getInstance() {
        if (instance == null) {
            instance = new ResourceFactory();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
