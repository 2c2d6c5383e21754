package unnamed;

import com.sohu.inputmethod.internet.BackgroundService;

import java.util.ArrayList;

/**
 * Runs one request of a BackgroundService queue on an executor thread, then takes it off the queue.
 * {@link #execute} is the lifecycle every worker of the service runs a request through.
 */
public class QueueTask implements Runnable {
    private final BackgroundService service;
    private final ArrayList<NetTask> queue;
    private final NetTask task;

    public QueueTask(BackgroundService service, ArrayList<NetTask> queue, NetTask task) {
        this.service = service;
        this.queue = queue;
        this.task = task;
    }

    @Override
    public void run() {
        execute(service, task);
        synchronized (queue) {
            queue.remove(task);
        }
    }

    /**
     * Prepare, work, then finish (or cancel when the cancel bit came up meanwhile); an exception
     * in the work gives onError. A request cancelled before it starts, or refused by its
     * condition, is skipped. The main type was prepared when it was dispatched.
     */
    static void execute(BackgroundService service, NetTask task) {
        if ((task.statusFlags & 1) != 0 || (task.condition != null && !task.condition.accept(task))) {
            return;
        }
        RequestStats stats = BackgroundService.getRequestStats(service);
        stats.started++;
        task.statusFlags |= 4;
        boolean failed = false;
        try {
            if (task.type != service.typeMain) {
                task.callback.onPrepare(null, task);
            }
            task.callback.onWork(null, task);
        } catch (RuntimeException e) {
            e.printStackTrace();
            failed = true;
        }
        if (failed) {
            stats.failed++;
            task.callback.onError(null, task);
        } else if ((task.statusFlags & 1) != 0) {
            task.callback.onCancel(null, task);
        } else {
            task.callback.onFinish(null, task);
        }
        task.statusFlags |= 8;
        if (task.listener != null) {
            task.listener.onTask(task);
        }
    }
}
