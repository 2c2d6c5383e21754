package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.platform.PlatformAppDownloadActivity;

/**
 * Closes the "storage card needed" dialog; the download it stopped is dropped.
 */
public class SdcardOkListener implements DialogInterface.OnClickListener {
    private final PlatformAppDownloadActivity activity;

    public SdcardOkListener(PlatformAppDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PlatformAppDownloadActivity.setSelectedApp(activity, null);
    }
}
