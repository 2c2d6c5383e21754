/*
 * Asks the user for one runtime permission named in the launching intent, showing only a dialog
 * layout. onCreate reads the permission, request code and tip flag from the "key_bundle" extra. It
 * then either requests the permission directly or first shows a warning dialog.
 * onRequestPermissionsResult looks only at the first result and either finishes or shows a
 * follow-up warning dialog.
 */
package com.sohu.inputmethod.sogou.zui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.warning.RequestPermissionWarningDialog;

public class RequestPermissionActivity extends Activity {

    /**
     * Request code passed to requestPermissions and to the warning dialog; a missing
     * "permission_code" key yields 0.
     */
    private int permissionCode;
    private String permission;
    /**
     * Defaults to true and is overwritten by the bundle's "show_tip_dialog", which also defaults
     * to true when absent.
     */
    private boolean showTipDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sogou_dialog_activity);

        Bundle bundle = getIntent().getBundleExtra("key_bundle");
        permission = bundle.getString("request_permission");
        permissionCode = bundle.getInt("permission_code");
        showTipDialog = bundle.getBoolean("show_tip_dialog", true);
        // Finishes without asking when there is no permission name, when the code is negative, or
        // when the cached SDK level predates Android M, where runtime permission requests do not
        // exist.
        if (permission == null || permissionCode < 0 || SettingManager.getInstance(getApplicationContext()).getCachedSdkVersion() < Build.VERSION_CODES.M) {
            finish();
            return;
        }
        requestPermissionIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void requestPermissionIfNeeded() {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // When the tip is enabled and the system says a rationale should be shown, the dialog
            // is shown instead of the system prompt. Otherwise the prompt is requested directly
            // and any exception it throws is ignored.
            if (showTipDialog && shouldShowRequestPermissionRationale(permission)) {
                RequestPermissionWarningDialog dialog = new RequestPermissionWarningDialog(
                        this, permission, permissionCode);
                dialog.showWarningDialog();
            } else {
                try {
                    requestPermissions(new String[]{permission}, permissionCode);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result counts, since one permission is requested. A grant or an empty
        // result finishes the activity.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // A denial where no rationale should be shown leads to the follow-up dialog. For
            // example, with request code 201 the boolean setting under that string key is first
            // set to false, then the dialog appears.
            if (!shouldShowRequestPermissionRationale(permissions[0])) {
                if (requestCode == 201) {
                    SettingManager.getInstance(getApplicationContext())
                            .setBooleanByKey(getString(R.string.request_permission_activity_0877), false);
                }
                RequestPermissionWarningDialog dialog = new RequestPermissionWarningDialog(this,
                        permissions[0]);
                dialog.showWarningDialog();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

}
