package unnamed;

import android.os.Handler;

import com.sohu.inputmethod.expression.ExpressionRepository;

import java.util.List;

/**
 * Follows the repository's package downloads (by key, the download address) on the downloader's
 * thread and hands the row changes to the screen's handler: progress redraws the row (234), an
 * installed package gives 221, a failure puts the row back and shows a toast (224).
 */
public class DownloadListenerImpl implements ExpressionPackageDownloadListener {
    final ExpressionRepository repo;

    public DownloadListenerImpl(ExpressionRepository repo) {
        this.repo = repo;
    }

    private ExpressionItem item(String key) {
        List<ExpressionItem> items = ExpressionRepository.getItems(repo);
        int index = items == null ? -1 : ExpressionRepository.callIndexOfByKey(repo, key);
        return index < 0 ? null : items.get(index);
    }

    /** The row goes back to not downloaded; toast 0 shows none. */
    private void fail(String key, int toast) {
        ExpressionItem item = item(key);
        Handler handler = ExpressionRepository.getHandler(repo);
        if (item != null && item.state == 3) {
            item.state = 0;
            item.progress = 0;
            handler.sendEmptyMessage(255);
            if (toast != 0) {
                handler.obtainMessage(224, toast, 0).sendToTarget();
            }
        }
    }

    @Override
    public void onDownloadPrepare(String url) {
    }

    /** Refuses (0) a package larger than the free space. */
    @Override
    public int onStart(int totalBytes, String url) {
        if (repo.getAvailableSpace() < totalBytes) {
            fail(url, 226);
            return 0;
        }
        return 1;
    }

    @Override
    public void onProgress(int downloadedBytes, int totalBytes, String url) {
        ExpressionItem item = item(url);
        if (item != null && totalBytes > 0) {
            item.progress = (int) (downloadedBytes * 100L / totalBytes);
            ExpressionRepository.getHandler(repo).obtainMessage(234, ExpressionRepository.callIndexOfByKey(repo, url), 0)
                    .sendToTarget();
        }
    }

    /** A short transfer: onDownloadResult follows with the failure. */
    @Override
    public void onError(int downloadedBytes, int totalBytes, String url) {
    }

    @Override
    public void onCancel(String url) {
        fail(url, 0);
    }

    @Override
    public void onPause(int downloadedBytes, int totalBytes, String url) {
        fail(url, 0);
    }

    @Override
    public void onFinish(int downloadedBytes, int totalBytes, String url) {
        ExpressionItem item = item(url);
        if (item != null) {
            item.state = 1;
            item.progress = 100;
            ExpressionRepository.getHandler(repo).obtainMessage(221, item).sendToTarget();
        }
    }

    /** Only failures are reported here: 0 no connection, else a broken or short transfer. */
    @Override
    public void onDownloadResult(String url, int result) {
        fail(url, result == 0 ? 225 : 230);
    }

    @Override
    public void onFail(String url) {
        fail(url, 230);
    }
}
