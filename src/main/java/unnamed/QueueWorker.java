package unnamed;

import com.sohu.inputmethod.internet.BackgroundService;

import java.util.ArrayList;

/**
 * Worker thread of one BackgroundService queue: runs the head request until the queue is empty,
 * then frees its slot so the next dispatch starts a new worker.
 */
public class QueueWorker extends Thread {
    private final BackgroundService service;
    private final ArrayList<NetTask> queue;
    private final int slot;

    public QueueWorker(BackgroundService service, ArrayList<NetTask> queue, int slot) {
        this.service = service;
        this.queue = queue;
        this.slot = slot;
    }

    @Override
    public void run() {
        while (true) {
            NetTask task;
            synchronized (queue) {
                if (queue.isEmpty()) {
                    Thread[] threads = BackgroundService.getThreads(service);
                    synchronized (threads) {
                        if (threads[slot] == this) {
                            threads[slot] = null;
                        }
                    }
                    return;
                }
                task = queue.get(0);
            }
            // the request stays at the head while it runs, where the service's lookups find it
            QueueTask.execute(service, task);
            synchronized (queue) {
                queue.remove(task);
            }
        }
    }
}
