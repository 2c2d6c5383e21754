/*
 * A dialog click handler that reads the activity through the dialog's mActivity field when the
 * click happens, not at construction, so it acts on whatever activity the dialog holds at that
 * moment.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.warning.RequestPermissionWarningDialog;
import com.sohu.inputmethod.sogou.zui.SogouIMESettings;

/**
 * function : 请求权限提示框的按键，当前不是设置界面时关闭当前 activity
 * <p>
 */
public class FinishSettingsActivityListener implements DialogInterface.OnClickListener {

    final RequestPermissionWarningDialog dialog;

    public FinishSettingsActivityListener(RequestPermissionWarningDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismisses before the activity check, so the dialog closes even if finishing throws.
        dialogInterface.dismiss();
        // Any exception from the type check or from finish is caught and dropped, and the click
        // then only dismisses.
        try {
            if (!(dialog.mActivity instanceof SogouIMESettings)) {
                // 如果当前的activity不是设置界面，则直接finish
                dialog.mActivity.finish();
            }
        } catch (Exception e) {
        }
    }
}
