/*
 * onWork runs the transfer into a .part file, then reads the status field, which stopDownload and
 * cancelDownload may change from another thread meanwhile. READY afterwards means canceled, PAUSED
 * means stopped, and otherwise result 24 plus a successful rename means done, anything else
 * failed. Listeners are called from a copy of the list, so one may add or remove listeners inside
 * a callback.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;

/**
 * Download of the bigram dictionary (the "dualisticdict" address) as a background task: it keeps
 * the state the bigram screen shows (1 ready, 3 downloading, 4 paused, 5 done, 6 failed) and tells
 * its listeners. The file lands at {@link AppConfig#bigramFilePath}.
 */
public class DownloadController extends HttpTask {

    public static final int STATUS_READY = 1;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_DONE = 5;
    public static final int STATUS_FAILED = 6;

    private static final String NAME = "bigram";

    private final ArrayList<DownloadListener2> listeners = new ArrayList<DownloadListener2>();
    /**
     * Volatile because stopDownload and cancelDownload write it from other threads while onWork
     * reads it after the transfer returns.
     */
    private volatile int status = STATUS_READY;
    private int totalSize;
    private int downloadedSize;
    private NetTask task;

    public DownloadController(Context context) {
        super(context);
    }

    public void addListener(DownloadListener2 listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(DownloadListener2 listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private ArrayList<DownloadListener2> listeners() {
        synchronized (listeners) {
            return new ArrayList<DownloadListener2>(listeners);
        }
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask netTask) {
        task = netTask;
        status = STATUS_DOWNLOADING;
        for (DownloadListener2 l : listeners()) {
            // totalSize is still 0 on a fresh start and after a cancel; only a finished download
            // gives it a value.
            l.onDownloadStart(NAME, totalSize);
        }
        File target = new File(AppConfig.bigramFilePath);
        target.getParentFile().mkdirs();
        // Downloading to a separate .part file keeps a half-written file off the target path; only
        // the rename below puts it there.
        File part = new File(AppConfig.bigramFilePath + ".part");
        String url = NetWorkSettingInfoManager.getInstance(mContext).getUrl(30);
        int result = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH)
                .downloadFileWithCallback(url, part.getPath(), netTask);
        // Checked before the result code: cancelDownload leaves READY, so a canceled transfer
        // drops its partial file with no callback.
        if (status == STATUS_READY) {
            part.delete();
            return;
        }
        if (status == STATUS_PAUSED) {
            for (DownloadListener2 l : listeners()) {
                l.onDownloadPaused(NAME, totalSize, downloadedSize);
            }
            return;
        }
        // Both must hold: result 24 with a failed rename still ends as a failure and deletes the
        // part file.
        if (result == 24 && part.renameTo(target)) {
            // Sizes first get real values here, both from the finished file's length; the int cast
            // covers lengths up to Integer.MAX_VALUE.
            totalSize = downloadedSize = (int) target.length();
            status = STATUS_DONE;
            // The bigram screen reads this flag (while "upgrade done" is unset) as a finished download.
            SettingManager.getInstance(mContext).setBooleanByKey(mContext.getString(R.string.pref_upgrade_available), true);
            for (DownloadListener2 l : listeners()) {
                l.onDownloadCompleted(NAME, totalSize, downloadedSize);
            }
        } else {
            part.delete();
            status = STATUS_FAILED;
            for (DownloadListener2 l : listeners()) {
                l.onDownloadFailed(NAME, totalSize, downloadedSize);
            }
        }
    }

    /** Stops the transfer; the task ends as paused. */
    public void stopDownload() {
        if (status == STATUS_DOWNLOADING) {
            status = STATUS_PAUSED;
            if (task != null) {
                // Status is set to PAUSED before flagging the task, so onWork's check after the
                // transfer already sees it.
                task.addStatus(1);
            }
        }
    }

    /** Stops any transfer and forgets the state, as before the first start. */
    public void cancelDownload() {
        stopDownload();
        status = STATUS_READY;
        totalSize = downloadedSize = 0;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }
}
