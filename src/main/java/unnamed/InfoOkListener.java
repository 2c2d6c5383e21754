package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.platform.PlatformAppDownloadActivity;

/**
 * Closes the platform list's information dialog; the app it was about is no longer selected.
 */
public class InfoOkListener implements DialogInterface.OnClickListener {
    private final PlatformAppDownloadActivity activity;

    public InfoOkListener(PlatformAppDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PlatformAppDownloadActivity.setSelectedApp(activity, null);
    }
}
