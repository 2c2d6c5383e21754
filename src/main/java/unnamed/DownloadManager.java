package unnamed;

import android.content.Context;

import com.sohu.inputmethod.platform.PlatformAppInfo;

import java.util.HashMap;

/**
 * The platform apps' downloads for the whole process: one DownloadTask per download address. The
 * progress in bytes, the addresses waiting for their task to start and the percent text are kept
 * by {@link PlatformApkDownloadManager}.
 */
public class DownloadManager {
    private static DownloadManager instance;

    private final Context context;
    private final HashMap<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
    private final PlatformApkDownloadManager records;

    private DownloadManager(Context context) {
        this.context = context;
        records = PlatformApkDownloadManager.getInstance(context);
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Downloads the app's file into AppConfig.appDownloadDir, reporting to the listener. An address
     * already being downloaded only gets the new listener.
     */
    public synchronized void startDownload(DownloadListener listener, PlatformAppInfo app) {
        if (app == null || app.appDownloadUrl == null) {
            return;
        }
        final String url = app.appDownloadUrl;
        DownloadTask task = tasks.get(url);
        if (task == null) {
            task = new DownloadTask(context, url, AppConfig.appDownloadDir,
                    FileNameHelper.getFileName(app.packageName, app.versionCode, app.fileSuffix), app.appName);
            task.setDownloadListener(new TransferListener() {
                public void onStartTransfer(int total) {
                    updateProgress(url, 0, total);
                }

                public void onTransfer(int current, int total) {
                    updateProgress(url, current, total);
                }

                public void onFinishTransfer(int current, int total) {
                    updateProgress(url, current, total);
                }
            });
            tasks.put(url, task);
        }
        task.setListener(listener);
        records.dequeue(url);
        AppStatusManager.markDownload(url, 2);
        task.start();
    }

    public synchronized DownloadTask getTask(String url) {
        return tasks.get(url);
    }

    public synchronized DownloadProgress getProgress(String url) {
        return records.getProgress(url);
    }

    public synchronized void updateProgress(String url, int downloaded, int total) {
        records.updateProgress(url, downloaded, total);
    }

    /** Whole percent downloaded, "" while the total is unknown: 250 of 1000 gives "25%". */
    public String formatPercentage(int total, int downloaded) {
        return records.formatPercent(total, downloaded);
    }

    /** Progress text of the detail screen, the same whole percent. */
    public String formatProgress(int total, int downloaded) {
        return formatPercentage(total, downloaded);
    }

    /** The address waits for its download to start (startDownload takes it off). */
    public synchronized void queueDownload(String url) {
        if (!records.isQueued(url)) {
            records.enqueue(url);
            AppStatusManager.markDownload(url, 1);
        }
    }

    /** The download has stopped: it no longer waits to start. */
    public synchronized void stopDownload(String url) {
        records.dequeue(url);
        AppStatusManager.markDownload(url, 0);
    }

    /** Forgets the download and its progress. */
    public synchronized void removeDownload(String url) {
        records.dequeue(url);
        AppStatusManager.markDownload(url, 0);
        tasks.remove(url);
        records.removeDownloader(url);
    }
}
