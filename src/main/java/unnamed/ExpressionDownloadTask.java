package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.FileOperator;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;

/**
 * Request 65: syncs the signed-in user's expression packages. For a whole-list sync it fetches the
 * account's package list from the expression server into the user's folder and reports 60 (list
 * saved) or 75 (sync failed) to the foreground screen; per-package progress goes to the
 * download callback. Otherwise it installs the packages queued with addDownloadItem: each one's
 * zip is fetched, unpacked into the expression folder and its id added to the user's installed
 * ids (ImageUtils.loadInstalledIds).
 */
public class ExpressionDownloadTask extends ForegroundRequestCallback {

    private final String sgid;

    private final String userId;

    private final boolean wholeList;

    DownloadCallback3 downloadCallback;

    static final String PACKAGE_URL = "http://api.example/expression/package/download?id=";

    private final ArrayList<ExpressionDownloadState> queue = new ArrayList<>();

    private volatile boolean stopped;

    public ExpressionDownloadTask(Context context, String sgid, String userId, boolean wholeList) {
        super(context);
        this.sgid = sgid;
        this.userId = userId;
        this.wholeList = wholeList;
    }

    public void setCallback(DownloadCallback3 callback) {
        downloadCallback = callback;
    }

    public void setDownloadCallback(DownloadCallback3 callback) {
        downloadCallback = callback;
    }

    /** Readies the task for another run: the previous outcome is forgotten. */
    public void prepare() {
        done = false;
        mResult = 0;
    }

    /** Queues a package; first puts it at the head, replace drops an earlier entry of the same id. */
    public void addDownloadItem(ExpressionDownloadState item, boolean first, boolean replace) {
        synchronized (queue) {
            if (replace) {
                queue.remove(getQueuedItem(item.id));
            }
            if (first) {
                queue.add(0, item);
            } else {
                queue.add(item);
            }
        }
    }

    /** Marks the package as started; onWork downloads the queue in order. */
    public void startDownload(ExpressionDownloadState item) {
        stopped = false;
        item.status = 3;
        item.progress = 0;
        if (downloadCallback != null) {
            downloadCallback.onDownloadStarted(item.id);
        }
    }

    /** The queued package with this id, or null. */
    public ExpressionDownloadState getQueuedItem(int id) {
        synchronized (queue) {
            for (ExpressionDownloadState item : queue) {
                if (item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Stops after the package being fetched; the rest of the queue reports stopped. */
    public void stop() {
        stopped = true;
        if (mIC != null) {
            mIC.cancelDownload();
        }
    }

    @Override
    public void onWork(HttpClient client, NetTask request) {
        if (!wholeList) {
            installQueued();
            return;
        }
        String listPath = AccountUtils.getUserDirectory(mContext) + Environment.ACCOUNT_QQ_EXPRESSION_INFO_FILE_NAME;
        mIC = new InternetConnection(mContext, listPath);
        mResult = mIC.requestWithKey(NetWorkSettingInfoManager.getInstance(mContext).getUrl(69),
                "sgid=" + URLEncoder.encode(sgid == null ? "" : sgid)
                        + "&userid=" + URLEncoder.encode(userId == null ? "" : userId));
        done = mResult == 200;
        if (mForegroundListener != null && !mIsBackgroundMode) {
            mForegroundListener.onResult(done ? 60 : 75);
        }
    }

    private void installQueued() {
        mIC = new InternetConnection(mContext, Environment.EXPRESSION_PACK_CACHED_PATH);
        FileOperator.makeDirectory(Environment.EXPRESSION_PACK_CACHED_PATH, false, false);
        while (true) {
            ExpressionDownloadState item;
            synchronized (queue) {
                if (queue.isEmpty()) {
                    break;
                }
                item = queue.remove(0);
            }
            if (stopped) {
                if (downloadCallback != null) {
                    downloadCallback.onDownloadStopped(item.id);
                }
                continue;
            }
            String zip = Environment.EXPRESSION_PACK_CACHED_PATH + item.pkgId + ".zip";
            // downloadFile answers 24 once the file is written; the folder name's suffix is the
            // package's sort time in the keyboard panel.
            boolean ok = mIC.downloadFile(PACKAGE_URL + item.pkgId, zip) == 24
                    && ZipExtractor.unzip(zip, Environment.EXPRESSION_CACHED_PATH + item.path + "_"
                    + System.currentTimeMillis());
            new File(zip).delete();
            if (ok) {
                ImageUtils.addInstalledId(userId, item.pkgId);
                item.state = 1;
                item.progress = 100;
            }
            if (downloadCallback != null) {
                if (ok) {
                    downloadCallback.onDownloadProgress(100, item.id);
                    downloadCallback.onDownloadFinished(item.id);
                } else if (stopped) {
                    downloadCallback.onDownloadStopped(item.id);
                } else {
                    downloadCallback.onDownloadFailed(item.id);
                }
            }
        }
        done = !stopped;
    }
}
