package unnamed;

import com.sohu.inputmethod.internet.BackgroundService;

/**
 * Runs one BackgroundService request (types 251..274) at once on a thread of its own.
 */
public class ImmediateRequestThread extends Thread {
    private final BackgroundService service;
    private final NetTask task;

    public ImmediateRequestThread(BackgroundService service, NetTask task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public void run() {
        QueueTask.execute(service, task);
    }
}
