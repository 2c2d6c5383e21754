package unnamed;

import android.content.DialogInterface;

import com.evrovan.theme.ThemePreviewActivity;

/** When the theme-failure dialog closes, the screen is no longer busy and takes actions again. */
public class ThemeFailDismissListener implements DialogInterface.OnDismissListener {
    final ThemePreviewActivity activity;

    public ThemeFailDismissListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ThemePreviewActivity.setActionBusy(activity, false);
    }
}
