package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.sohu.inputmethod.dict.CellDictActivity;
import com.sohu.inputmethod.settings.warning.RequestPermissionWarningDialog;
import com.sohu.inputmethod.sogou.zui.SogouIMESettings;

/**
 * Closes a host. Built with a CellDictActivity: closes that activity whenever the bound view is
 * clicked. Built with a RequestPermissionWarningDialog: its button dismisses the dialog and, when
 * the current activity is not the settings screen, closes that activity (请求权限提示框的按键).
 */
public class FinishActivityListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final CellDictActivity activity;

    final RequestPermissionWarningDialog dialog;

    public FinishActivityListener(CellDictActivity activity) {
        this.activity = activity;
        this.dialog = null;
    }

    public FinishActivityListener(RequestPermissionWarningDialog dialog) {

        this.dialog = dialog;
        this.activity = null;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        try {
            if (!(dialog.mActivity instanceof SogouIMESettings)) {
                dialog.mActivity.finish();
            }
        } catch (Exception e) {
        }
    }
}
