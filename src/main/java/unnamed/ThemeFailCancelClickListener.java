/*
 * A dialog button that dismisses its dialog and does nothing more.
 */
package unnamed;

import android.content.DialogInterface;

import com.evrovan.theme.ThemePreviewActivity;

/** Cancel button of the theme-failure dialog: only closes it. */
public class ThemeFailCancelClickListener implements DialogInterface.OnClickListener {
    final ThemePreviewActivity activity;

    public ThemeFailCancelClickListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing fires any dismiss listener set on the dialog.
        dialog.dismiss();
    }
}
