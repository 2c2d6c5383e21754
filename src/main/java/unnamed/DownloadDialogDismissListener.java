/*
 * Dismiss listener that reports the end of a dialog to a DownloadDialogActivity by calling its
 * onDialogDismiss. When built from a ThemeManagerTab it stores no activity, so dismissing that
 * dialog triggers nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.ThemeManagerTab;

import sogou.mobile.explorer.hotwords.push.DownloadDialogActivity;

public class DownloadDialogDismissListener implements DialogInterface.OnDismissListener {
    final DownloadDialogActivity activity;

    public DownloadDialogDismissListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    /** The theme tab's download notice: the tab keeps the dialog for the next notice. */
    public DownloadDialogDismissListener(ThemeManagerTab tab) {
        this.activity = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The null check covers the theme-tab constructor, which leaves the activity null.
        if (activity != null) {
            activity.onDialogDismiss();
        }
    }
}
