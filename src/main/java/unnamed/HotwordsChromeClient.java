/*
 * Chrome client for the activity's web view that handles three jobs. It drives the page progress
 * bar, with a hook that fires once per load at the halfway mark; it asks the user whether an
 * origin may use geolocation; and it opens an image picker for upload requests. All state lives on
 * the activity and goes through its static accessors, including the pending upload callback that
 * blocks a second chooser.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import sogou.mobile.explorer.hotwords.HotwordsWebViewBaseActivity;

public class HotwordsChromeClient extends WebChromeClient {
    final HotwordsWebViewBaseActivity activity;
    private HotwordsChromeClient(HotwordsWebViewBaseActivity activity){
        this.activity  =activity;
    }
    public HotwordsChromeClient(HotwordsWebViewBaseActivity activity,WebViewHandler webViewHandler) {
        this(activity);
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The half-loaded flag makes the hook fire once per load. The first report above 50 sets
        // it, later reports skip it, and 100 clears it. For example, reports of 30, 60, 80 and 100
        // call onPageHalfLoaded once, at 60.
        if (!HotwordsWebViewBaseActivity.isHalfLoaded(activity) && newProgress > 50) {
            HotwordsWebViewBaseActivity.setHalfLoaded(activity, true);
            Logger2.debug("WebViewActivity", "on page load half! -- " + newProgress);

            HotwordsWebViewBaseActivity.onPageHalfLoaded(activity);
        }

        // Values from 1 to 99 show and advance the bar; a report of 0 leaves it as it is.
        if (newProgress > 0 && newProgress < 100) {
            HotwordsWebViewBaseActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
            HotwordsWebViewBaseActivity.getProgressBar(activity).setProgress(newProgress);
        } else if (newProgress == 100) {
            HotwordsWebViewBaseActivity.setHalfLoaded(activity, false);
            HotwordsWebViewBaseActivity.getProgressBar(activity).setVisibility(View.GONE);
            // This resets the activity window's own progress value, which is separate from the bar
            // hidden just above.
            activity.setProgress(0);
            // Cookies are synced each time a page reaches 100.
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
            final GeolocationPermissionsCallback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // A finishing activity cannot host the dialog, so the request is refused at once.
        if (activity.isFinishing()) {
            callback.invoke(origin, false, false);
            return;
        }
        // Each way out of the dialog answers the callback: OK grants the request, while the Cancel
        // button and a cancelled dialog deny it.
        new AlertDialog.Builder(activity)
                .setMessage(origin)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false); //注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    public void startFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        // While an earlier chooser still holds its callback, a new request is dropped and
        // uploadMsg is never invoked.
        if (HotwordsWebViewBaseActivity.getUploadMessage(activity) != null) {
            return;
        }
        HotwordsWebViewBaseActivity.setUploadMessage(activity, uploadMsg);
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Only images are offered, whatever type the page asked for.
        i.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(i, HotwordsWebViewBaseActivity.getContext(activity).getResources().getString(HotwordsStringIds.hotwords_webview_file_upload_hint)), HotwordsWebViewBaseActivity.getFileChooserRequestCode(activity));
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        startFileChooser(uploadMsg, "");
    }
}
