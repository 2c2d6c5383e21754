/*
 * Negative-button handler for the platform app download dialog: it dismisses the dialog, then
 * clears the screen's selected app through the activity's static setter.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.platform.PlatformAppDownloadActivity;

/**
 * The user declined the download: the app is no longer selected.
 */
public class ConfirmCancelListener implements DialogInterface.OnClickListener {
    private final PlatformAppDownloadActivity activity;

    public ConfirmCancelListener(PlatformAppDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The setter is static, so the screen is passed in, and null stands for no app selected.
        PlatformAppDownloadActivity.setSelectedApp(activity, null);
    }
}
