/*
 * Download listener for the mini web view activity whose callbacks here (already running, start,
 * progress, paused, finished) all have empty bodies, so these download events are received and
 * dropped; the stored activity is not read.
 */
package unnamed;

import sogou.mobile.explorer.hotwords.mini.HotwordsMiniWebViewActivity;

public class MiniWebViewCallback extends NoOpDownloadListener {

    final HotwordsMiniWebViewActivity activity;

    public MiniWebViewCallback(HotwordsMiniWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlreadyRunning(String url, String path) {
    }

    @Override
    public void onStart(int id, String url, int totalLength, int redirectLen, String path) {
    }

    @Override
    public void onProgress(int id, String url, int totalLength, int redirectLen, String path) {
    }

    @Override
    public void onPaused(int id, String url, int totalLength, int redirectLen, String path) {
    }

    @Override
    public void onFinished(int id, String url, String path, String mime, String charset) {

    }
}
