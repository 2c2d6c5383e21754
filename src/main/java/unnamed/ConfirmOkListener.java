package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.platform.PlatformAppDownloadActivity;

/**
 * The user confirmed downloading the selected platform app: the screen's handler starts it (104).
 */
public class ConfirmOkListener implements DialogInterface.OnClickListener {
    private final PlatformAppDownloadActivity activity;

    public ConfirmOkListener(PlatformAppDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PlatformAppDownloadActivity.getHandler(activity).sendEmptyMessage(104);
    }
}
