/*
 * Download listener whose overridden callbacks all have empty bodies: already running, start,
 * progress, paused and finished. Those events are therefore ignored, and the held activity is
 * never read.
 */
package unnamed;

import sogou.mobile.explorer.hotwords.HotwordsWebViewBaseActivity;

public class EmptyWebViewListener extends NoOpDownloadListener {
    final HotwordsWebViewBaseActivity activity;
    public EmptyWebViewListener(HotwordsWebViewBaseActivity activity){
        this.activity = activity;
    }
    /**
     * Any NoOpDownloadListener callbacks that are not overridden here keep that class's behaviour.
     */
    @Override
    public void onAlreadyRunning(String url, String info) {

    }

    @Override
    public void onStart(int id, String url, int current, int total, String info) {

    }

    @Override
    public void onProgress(int id, String url, int current, int total, String info) {

    }

    @Override
    public void onPaused(int id, String url, int current, int total, String info) {

    }

    @Override
    public void onFinished(int id, String url, String path, String info, String reserved) {

    }
}
