/*
 * Sends the link of the platform list's first banner ad to whatever app handles a view intent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sohu.inputmethod.platform.PlatformAppDownloadActivity;

import java.util.List;

/**
 * Opens the link of the platform list's banner ad in the browser.
 */
public class AdClickListener implements View.OnClickListener {
    private final PlatformAppDownloadActivity activity;

    public AdClickListener(PlatformAppDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<AdInfo> ads = PlatformAppDownloadActivity.getAdInfos(activity);
        // Only the first ad counts; a null list or a null link makes the tap do nothing.
        if (ads != null && ads.get(0).linkUrl != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(0).linkUrl)));
        }
    }
}
