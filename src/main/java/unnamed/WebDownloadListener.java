/*
 * Handles a download request inside a web view. The URL is passed to whichever app handles
 * ACTION_VIEW, using the dialog's context.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.huawei.hwid.openapi.auth.DialogWebAuth;

public class WebDownloadListener implements DownloadListener {
    final DialogWebAuth dialog;

    public WebDownloadListener(DialogWebAuth dialog2) {
        this.dialog = dialog2;
    }

    @Override // android.webkit.DownloadListener
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // When starting the viewer fails, for example when no app handles the URL, the catch
            // shows a short toast and logs the exception. 0 is Toast.LENGTH_SHORT.
            this.dialog.getContext().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.dialog.getContext(), "browser is abnormal, can not download!", 0).show();
            Logger3.logError(DialogWebAuth.a(), "onDownloadStart", e);
        }
    }
}
