/*
 * Entry activity that decides where to send the user at launch. It counts the launch and finishes
 * any open setting-guide activity. If the input method is enabled and is the default, it either
 * posts message 1 to LauncherHandler (when setup is needed) or opens SogouIMEHomeActivity and
 * finishes. Otherwise it opens SettingGuideActivity and names itself in an extra. The static
 * showDialogFor gives outside callers access to the private showDialog.
 */
package com.sohu.inputmethod.sogou.zui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.guide.SettingGuideActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import unnamed.LauncherHandler;
import unnamed.LauncherExitListener;

public class SogouIMELauncher extends Activity {

    private AlertDialog dialog;
    
    private Handler handler = new LauncherHandler(this);

    public static void showDialogFor(SogouIMELauncher c) {
        c.showDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The counter grows on every onCreate, including when the activity is recreated.
        StatisticsData.getInstance(getApplicationContext()).launcherStartTimes++;
        
        // Finishes a guide screen that is still open, so it does not stay behind the new one.
        if (SettingGuideActivity.instance != null) {        	
        	SettingGuideActivity.instance.finish();
        }
        
        if (Environment.isInputMethodEnabled(getApplicationContext())
                && Environment.checkDefault(getApplicationContext())) {

            
            // The message is posted, not handled inline, so it runs after onCreate returns; in
            // this branch the launcher stays open.
            if (this.isSetupNeeded()){            
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            }else{
                Intent intent = new Intent(this, SogouIMEHomeActivity.class);
                // CLEAR_TOP removes any activities above an existing home instance in its task,
                // and NEW_TASK lets the home screen start in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                StatisticsData.getInstance(getApplicationContext()).launcherHomeTimes++;
                finish();
            }

        } else {
            Intent intent = new Intent(this, SettingGuideActivity.class);
            // Tells the guide which activity started it.
            intent.putExtra("activity_name_key", "SogouIMELauncher");
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        
        // Dismissing a dialog that is still showing prevents a leaked-window error when the
        // activity is destroyed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        
        if (handler != null){
            // Removes pending messages, such as the queued message 1, so none is delivered after
            // destroy; the handler is then set to null.
            handler.removeCallbacksAndMessages(null);
            handler = null;
            
        }
        super.onDestroy();
        Environment.collectGarbage();
    }
    private void showDialog() {
        dialog = SettingManager.getInstance(this).createAlertDialog(this);
        dialog.setIcon(R.drawable.logo);
        dialog.setTitle(getString(R.string.sogou_imelauncher_05c5));
        dialog.setMessage(getString(R.string.sogou_imelauncher_025d));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.sogou_imelauncher_04d3), new LauncherExitListener(this));    
        dialog.show();
    }    
   
    /**
     * Setup is needed when the stored value is missing or differs from the expected resource
     * string; for example, an unset preference returns null, which gives true.
     */
    public boolean isSetupNeeded() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String s = sharedPreferences.getString(this.getString(R.string.setting_manager_0870), null);
        
        return s == null || !s.equals(this.getApplicationContext().getString(R.string.setting_manager_06e7));

    }
    

   @Override
   public void finish() {
       // Any exception thrown by super.finish() is swallowed, so callers never see it.
       try {
            super.finish();
        } catch (Exception e) {
       }      
   }
}
