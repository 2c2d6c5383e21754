package unnamed;

import com.sohu.inputmethod.internet.BackgroundService;

import java.util.ArrayList;

/**
 * Runs one queued download (type 64) of a BackgroundService and takes it off the pending downloads.
 */
public class DownloadThread implements Runnable {
    private final BackgroundService service;
    private final NetTask task;

    public DownloadThread(BackgroundService service, NetTask task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public void run() {
        QueueTask.execute(service, task);
        ArrayList pending = BackgroundService.getPendingDownloads(service);
        synchronized (pending) {
            pending.remove(task);
        }
    }
}
