/*
 * Click listener that holds a DownloadDialogActivity but whose click handler does nothing, so
 * clicking its view has no effect.
 */
package unnamed;

import android.view.View;

import sogou.mobile.explorer.hotwords.push.DownloadDialogActivity;

public class DownloadDialogCancelListener implements View.OnClickListener{
    final DownloadDialogActivity activity;

    public DownloadDialogCancelListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
