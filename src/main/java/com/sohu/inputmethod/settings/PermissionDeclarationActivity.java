package com.sohu.inputmethod.settings;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows a static declaration layout; the overrides add no behavior.
 */
public class PermissionDeclarationActivity extends Activity {
    private String tag = "PermissionDeclarationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2130903363);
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
