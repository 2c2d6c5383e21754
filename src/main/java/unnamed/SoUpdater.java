/*
 * Singleton that drives a shared-object update in steps chained through UpdateHandler messages.
 * startUpdate queues a check task of type 113; its StepCallback stores the count and entries and
 * posts 102, which starts a download task of type 114. DownloadCallback4 posts 103 when every
 * entry arrived; applyUpdates then deletes superseded versioned files, records the new latest
 * versions and posts 100, which sets exiting. The updating flag blocks overlapping runs and is
 * cleared by 103, -102 or -103.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import java.io.File;
import java.util.ArrayList;

public class SoUpdater {
    private static volatile SoUpdater instance = null;

    /**
     * Set by startUpdate and cleared by UpdateHandler on message 103, -102 or -103.
     */
    boolean updating;
    boolean exiting;
    /**
     * Set by StepCallback from the check task's getVersion(). Zero stops startDownload, and 1 is
     * the only value on which exitIfNeeded kills the process.
     */
    int pendingCount;
    ArrayList<ResourceEntry> items;
    final Handler handler;
    private Context context;
    private SharedObjectManager objectManager;

    private SoUpdater(Context context) {
        updating = false;
        exiting = false;
        pendingCount = 0;
        // UpdateHandler's no-argument Handler constructor binds to the current thread's looper, so
        // the first getInstance call needs a thread that has one.
        handler = new UpdateHandler(this);
        this.context = context;
        objectManager = SharedObjectManager.getInstance(this.context);
    }

    public static SoUpdater getInstance(Context context) {
        if (instance == null) {
            synchronized (SoUpdater.class) {
                if (instance == null) {
                    instance = new SoUpdater(context);
                }
            }
        }
        return instance;
    }

    public void startUpdate() {
        if (updating || exiting) {
            return;
        }
        updating = true;

        UpdateCheckTask checkTask = new UpdateCheckTask(context);
        NetTask task = NetTaskFactory.createTask(113, null, null, null, checkTask, null, false);
        task.setExtraData(new RequestEncoder());

        checkTask.setListener(new StepCallback(this, checkTask));
        // Queueing is skipped when indexOfTypeInQueue already finds a type 113 task.
        if (BackgroundService.getInstance(context).indexOfTypeInQueue(113, 10) == -1) {
            BackgroundService.getInstance(context).addRequest(task);
        }
    }

    final void startDownload() {
        // Nothing is downloaded when the check gave a zero count or no entry list.
        if (pendingCount == 0 || items == null) {
            return;
        }

        FileDownloadTask downloadTask = new FileDownloadTask(context, items);
        NetTask task = NetTaskFactory.createTask(114, null, null, null, downloadTask, null, false);
        downloadTask.setListener(new DownloadCallback4(this));

        if (BackgroundService.getInstance(context).indexOfTypeInQueue(114, 10) == -1) {
            BackgroundService.getInstance(context).addRequest(task);
        }
    }

    final void applyUpdates() {
        if (items == null) {
            return;
        }

        for (ResourceEntry re : items) {
            if (re.downloaded) {
                String path = objectManager.getSavePath(re.name);
                String latestName = objectManager.resolveVersionFile(path, re.name, null);
                // Example: for entry "libx.so" at version "00300", if the old latest resolves to
                // "libx.so.r00200", that file is deleted. The plain name and the name from
                // re.fileName() are kept.
                if (!latestName.equals(re.name) && !latestName.equals(re.fileName())) {
                    File oldFile = new File(path + latestName);
                    if (oldFile.exists()) {
                        oldFile.delete();
                    }
                }
                // Recorded only for downloaded entries, so the next resolveVersionFile call points
                // at the new file.
                objectManager.setLatestVersion(re.name, re.version);
            }
        }

        // Message 100 is sent even when no entry was downloaded, and it makes UpdateHandler set
        // exiting.
        handler.sendEmptyMessage(100);
    }

    public void exitIfNeeded() {
        if (exiting) {
            // Only a pendingCount of 1 acts: statistics are flushed, then the process is killed.
            // Every other value does nothing.
            switch (pendingCount) {
                case 1:
                    exiting = false;
                    StatisticsData.getInstance(context).flush(true);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    break;
                case 2:
                    break;
                case 3:
                    break;
            }
        }
    }

}
