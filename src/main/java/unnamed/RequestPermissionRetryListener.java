/*
 * Reads the activity, the denied permission and the request code from the dialog's fields when the
 * click happens.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.warning.RequestPermissionWarningDialog;

/**
 * function : 请求权限提示框之重试键，再次请求被拒绝的权限
 * <p>
 */
public class RequestPermissionRetryListener implements DialogInterface.OnClickListener {

    final RequestPermissionWarningDialog dialog;

    public RequestPermissionRetryListener(RequestPermissionWarningDialog dialog) {

        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismisses first, so the dialog closes even if the request throws; any exception is
        // ignored.
        dialogInterface.dismiss();

        try {
            // Reuses the dialog's request code so the activity's permission result can be matched
            // to this retry.
            dialog.mActivity.requestPermissions(new String[] { dialog.mDenyPermission }, dialog.mRequestCode);
        } catch (Exception e) {
        }

    }
}
