/*
 * Entry activity that routes the user to the settings screen. On API levels above HONEYCOMB_MR2 it
 * applies the device-default theme before super.onCreate. If the input method is enabled and is
 * the default, it either posts message 1 to SettingsLauncherHandler (when setup is needed) or
 * opens SogouIMESettings and finishes. Otherwise it opens SettingGuideActivity with its own name
 * as an extra. showDialogFor exposes the private showDialog, and onDestroy dismisses the dialog
 * and clears pending messages.
 */
package com.sohu.inputmethod.sogou.zui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.guide.SettingGuideActivity;
import com.sohu.util.SystemPropertiesReflect;

import unnamed.SettingsLauncherHandler;
import unnamed.SettingsLauncherExitListener;

public class SogouIMESettingsLauncher extends Activity {

    private AlertDialog dialog;
    
    private Handler handler = new SettingsLauncherHandler(this);

    public static void showDialogFor(SogouIMESettingsLauncher c) {
        c.showDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate so the theme applies before any view is
        // created; HONEYCOMB_MR2 is API 13, so this covers API 14 and later.
        if (SystemPropertiesReflect.getSdkVersion() > Build.VERSION_CODES.HONEYCOMB_MR2)
            setTheme(android.R.style.Theme_DeviceDefault);   
        
        super.onCreate(savedInstanceState);

        if (Environment.isInputMethodEnabled(getApplicationContext())
                && Environment.checkDefault(getApplicationContext())) {

            // The message is handled after onCreate returns; in this branch the launcher is not
            // finished here.
            if (this.isSetupNeeded()){
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            }else{
                // Started with no extra flags, so the settings screen opens in the current task.
                Intent intent = new Intent(this, SogouIMESettings.class);          
                startActivity(intent);
                finish();
            }

        } else {
            Intent intent = new Intent(this, SettingGuideActivity.class);
            // Tells the guide which activity started it.
            intent.putExtra("activity_name_key", "SogouIMESettingsLauncher");
            startActivity(intent);
            finish();
        }
    }

    private void showDialog() {
        // The dialog comes from SettingManager, and its positive button's listener is given this
        // activity.
        dialog = SettingManager.getInstance(this).createAlertDialog(this);
        dialog.setIcon(R.drawable.logo);
        dialog.setTitle(getString(R.string.sogou_imelauncher_05c5));
        dialog.setMessage(getString(R.string.sogou_imelauncher_025d));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.sogou_imelauncher_04d3), new SettingsLauncherExitListener(this));
        dialog.show();
    }

    public boolean isSetupNeeded() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String s = sharedPreferences.getString(this.getString(R.string.setting_manager_0870), null);
        
        // Setup is needed when the value is unset (null) or differs from the expected resource
        // string.
        return s == null || !s.equals(this.getApplicationContext().getString(R.string.setting_manager_06e7));
        

    }
    
    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing avoids a leaked window when the activity is
        // destroyed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        
        if (handler != null){
            // Drops queued messages, such as message 1, so none is handled after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;  
        }
        super.onDestroy();
        Environment.collectGarbage();
    }
}
