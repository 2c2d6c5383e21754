package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.R;

import java.io.File;

import org.apache.http.client.HttpClient;

/**
 * Downloads one file (an app or dictionary offered by a notice or an ad) into a folder, through a
 * ".tmp" file renamed when complete. Status: 0 waiting, 1 downloading, 2 done, 3 failed.
 */
public class DownloadTask extends HttpTask {
    private final String url;
    private final String folder;
    private final String fileName;
    private final String title;
    private int downloadType;
    private int adType;
    private int status;
    private DownloadListener listener;
    private TransferListener downloadListener;

    public DownloadTask(Context context, String url, String folder, String fileName, String title) {
        super(context);
        this.url = url;
        this.folder = folder;
        this.fileName = fileName;
        this.title = title;
        mIC = new InternetConnection(mContext, null);
    }

    public void setDownloadType(int type) {
        downloadType = type;
    }

    public int getType() {
        return downloadType;
    }

    public void setAdType(int type) {
        adType = type;
    }

    /** The screen showing this download, told when it starts and how it ends. */
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TransferListener listener) {
        downloadListener = listener;
    }

    public TransferListener getDownloadListener() {
        return downloadListener;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void prepare() {
        new File(folder).mkdirs();
        status = 0;
    }

    /** Queues the download in the background service unless it is already running. */
    public void start() {
        if (status == 1) {
            return;
        }
        prepare();
        NetTask task = NetTaskFactory.createTask(15, null, url, null, this, null, false);
        bindRequest(task);
        task.activate(true);
        BackgroundService.getInstance(mContext).scheduleRequest(task);
    }

    public void showDownloadingState() {
        Toast.makeText(mContext, mContext.getString(R.string.downloading_tip) + " " + title, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        status = 1;
        File part = new File(folder, fileName + ".tmp");
        mIC.addInterceptor(downloadListener);
        if (listener != null) {
            listener.onStart(url, 0, 0);
        }
        mResult = mIC.downloadFile(url, part.getPath());
        done = mResult == 24 && part.renameTo(new File(folder, fileName));
        status = done ? 2 : 3;
        // The listener set last (the screen showing the download now) hears how it ended.
        DownloadListener l = listener;
        if (l != null) {
            int size = (int) new File(folder, fileName).length();
            if (done) {
                l.onComplete(url, size, size);
            } else {
                l.onError(url, mResult);
            }
        }
    }
}
