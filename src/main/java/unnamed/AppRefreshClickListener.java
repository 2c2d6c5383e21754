package unnamed;

import android.view.View;

import com.sohu.inputmethod.platform.PlatformAppDownloadActivity;

/**
 * The platform list error page's "refresh" button: fetches the list again (105).
 */
public class AppRefreshClickListener implements View.OnClickListener {
    private final PlatformAppDownloadActivity activity;

    public AppRefreshClickListener(PlatformAppDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PlatformAppDownloadActivity.getHandler(activity).sendEmptyMessage(105);
    }
}
