/*
 * Starts a download from the X5 WebView once storage write permission is available. Each request's
 * URL, user agent, content disposition, MIME type and length are stored on the activity first.
 * Then startDownload runs immediately if the permission is granted; otherwise the permission is
 * requested with code 5002.
 */
package unnamed;

import android.content.pm.PackageManager;

import com.tencent.smtt.sdk.DownloadListener;

import sogou.mobile.explorer.hotwords.mini.HotwordsMiniWebViewActivity;

public class MiniWebViewDownloadListener implements DownloadListener {

    final HotwordsMiniWebViewActivity activity;

    public MiniWebViewDownloadListener(HotwordsMiniWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        Logger2.logDebug(url);
        HotwordsMiniWebViewActivity.setMimeType(this.activity, mimetype);
        HotwordsMiniWebViewActivity.setContentLength(this.activity, contentLength);
        HotwordsMiniWebViewActivity.setUrl(this.activity, url);
        HotwordsMiniWebViewActivity.setUserAgent(this.activity, userAgent);
        HotwordsMiniWebViewActivity.setContentDisposition(this.activity, contentDisposition);
        // The fields are stored before this check, so they are in place whichever branch runs; a
        // new download overwrites the values of any earlier one.
        if (AppUtils2.checkPermission(
                this.activity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            this.activity
                    .requestPermissions(
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            5002);
        } else {
            HotwordsMiniWebViewActivity.startDownload(this.activity);
        }
    }
}
