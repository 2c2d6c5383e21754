/*
 * Handles a click by starting the app manager activity from the platform download activity it was
 * built with. The clicked view is not used.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.platform.AppManagerActivity;
import com.sohu.inputmethod.platform.PlatformAppDownloadActivity;

/**
 * The platform list's "manage" button: opens the app manager.
 */
public class AppManageClickListener implements View.OnClickListener {
    private final PlatformAppDownloadActivity activity;

    public AppManageClickListener(PlatformAppDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The explicit Intent names its target class and carries no extras.
        activity.startActivity(new Intent(activity, AppManagerActivity.class));
    }
}
