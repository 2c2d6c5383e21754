/*
 * Handles a download started by the web view. It saves the URL, content disposition, MIME type,
 * derived file name and length on the activity. It then starts the download if external storage
 * write permission is granted, and otherwise requests that permission.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;

import com.tencent.smtt.sdk.DownloadListener;

import sogou.mobile.explorer.hotwords.HotwordsWebViewBaseActivity;
import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;

public class WebDownloadListener2 implements DownloadListener {
    final HotwordsWebViewBaseActivity activity;
    public WebDownloadListener2(HotwordsWebViewBaseActivity activity){
        this.activity = activity;
    }
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Logger2.trace(url);

        HotwordsWebViewBaseActivity.setDownloadContentDisposition(activity, contentDisposition);
        HotwordsWebViewBaseActivity.setDownloadMimeType(activity, mimeType);
        // The file name uses the MIME type stored just above, so that setter has to run first.
        HotwordsWebViewBaseActivity.setDownloadFileName(activity, HotwordsDownloadManager.getInstance().getWebDownloadFileName(url, contentDisposition, HotwordsWebViewBaseActivity.getDownloadMimeType(activity)));
        HotwordsWebViewBaseActivity.setDownloadContentLength(activity, contentLength);
        HotwordsWebViewBaseActivity.setDownloadUrl(activity, url);


        if(AppUtils2.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            // Code 5002 keeps this request apart from the 5003 and 5004 requests in
            // WebViewHandler; the fields saved above remain on the activity.
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5002);
        }else{
            HotwordsWebViewBaseActivity.startWebDownload(activity);
        }
    }
}
