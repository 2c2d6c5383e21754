/*
 * Drives the mini browser's progress bar from page load progress and asks the user before a page
 * gets geolocation. Progress from 1 to 99 shows and updates the bar. Progress 100 hides it, resets
 * the activity's own progress and syncs cookies. The permission prompt reports to the callback
 * from the OK button, the cancel button or dismissal, granting only on OK.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import sogou.mobile.explorer.hotwords.minibrowser.MiniWebViewActivity;

public class MiniWebChromeClient2 extends WebChromeClient {
    final MiniWebViewActivity activity;
    public MiniWebChromeClient2(MiniWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A value of 0 matches neither branch, so the bar is left as it was.
        if(newProgress > 0 && newProgress < 100){
            MiniWebViewActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
            MiniWebViewActivity.getProgressBar(activity).setProgress(newProgress);
        } else if(newProgress == 100) {
            MiniWebViewActivity.getProgressBar(activity).setVisibility(View.GONE);
            // This resets the activity's own progress value, which is separate from the bar hidden
            // just above.
            activity.setProgress(0);
            // Flushes cookies to storage once the page has finished loading.
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        new AlertDialog.Builder(activity)
            .setTitle(activity.getResources().getString(HotwordsStringIds.hotwords_permission_title))
            .setMessage(origin)
            .setPositiveButton(activity.getResources().getString(HotwordsStringIds.hotwords_permission_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The arguments are origin, allow and retain, so this grants access
                            // for this origin without remembering the choice.
                            callback.invoke(origin, true, false);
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
                    // Closing by the back key or an outside touch also denies, so the page is not
                    // left waiting for an answer.
                    callback.invoke(origin, false, false);
                }
            })
            .create().show();
    }
}
