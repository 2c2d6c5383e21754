/*
 * Shows the permission declaration layout; the lifecycle overrides only call through to Activity
 * and add no behaviour.
 */
package com.sohu.inputmethod.settings;

import android.app.Activity;
import android.os.Bundle;
import com.sohu.inputmethod.sogou.zui.R;

public class PermissionDeclarationActivity extends Activity {
    private String tag = "PermissionDeclarationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.permission_declaration);
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
