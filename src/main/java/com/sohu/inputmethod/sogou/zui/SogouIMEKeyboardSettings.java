/*
 * Keyboard settings screen that shows a tip line, a volume bar and a keypad-resize entry. Clicking
 * the keypad entry opens a full-screen dialog with alpha 0 that holds an EditText. After the
 * dialog is shown, a Timer runs ShowInputMethodTask on that field 500 ms later. The dialog is kept
 * in a static field, so the static dismissKeypadResizeWindow can close it from anywhere. The
 * dialog is closed before it is reopened, on pause and on Back. The timer is cancelled when the
 * dialog is reopened and when the activity is destroyed.
 */
package com.sohu.inputmethod.sogou.zui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.SogouPreferenceActivity;
import com.sohu.inputmethod.settings.ui.TipNextPreference;
import com.sohu.inputmethod.settings.ui.VolumeBarPreference;

import java.util.Timer;

import unnamed.KeyboardSettingsHandler;
import unnamed.ShowInputMethodTask;

public class SogouIMEKeyboardSettings extends SogouPreferenceActivity {

    private TipNextPreference tipPreference;
	private PreferenceScreen keypadScreen;
	/**
	 * Static and shared by all instances, so at most one resize dialog is tracked at a time;
	 * dismissKeypadResizeWindow sets it back to null.
	 */
	private static AlertDialog keypadResizeDialog = null;
	private VolumeBarPreference volumeBarPreference;

    /**
     * The handler is built with this activity and is exposed through the static getHandler
     * accessor.
     */
    private Handler handler = new KeyboardSettingsHandler(this);

    /**
     * Holds the pending show-keyboard timer, so it can be cancelled when the dialog is reopened or
     * the activity is destroyed.
     */
    private Timer keypadTimer;

    public static Handler getHandler(SogouIMEKeyboardSettings s) {
        return s.handler;
    }

    /**
     * Forwards to debugLog, whose body is empty, so nothing is written.
     */
    public static void log(String s) {
        debugLog(s);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_SHOW_CUSTOM);
		addPreferencesFromResource(R.xml.keyboard_settings_prefs);
		initPreferences();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			KeyEvent arrowDownEventUp = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK);
			dispatchKeyEvent(arrowDownEventUp);
			arrowDownEventUp = new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK);
			dispatchKeyEvent(arrowDownEventUp);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Must run after addPreferencesFromResource, because each preference is found by its key taken
	 * from string resources.
	 */
	private void initPreferences() {
		tipPreference = (TipNextPreference) findPreference(getResources()
				.getString(R.string.setting_manager_09bd));
		volumeBarPreference = (VolumeBarPreference) findPreference(getResources()
				.getString(R.string.setting_manager_0a23));
        keypadScreen = (PreferenceScreen) findPreference(getResources().getString(R.string.setting_manager_099b));
	}

	@Override
	protected void onResume() {
		super.onResume();
		debugLog("onResume");
		updateTips();
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {	
		// Opening the dialog does not consume the click; super.onPreferenceTreeClick still handles
		// it afterwards.
		if (preference instanceof PreferenceScreen
				&& preference.equals(keypadScreen)) {		    
		    showKeypadResizeWindow();		
		}
		return super.onPreferenceTreeClick(screen, preference);
	}
		
	private void showKeypadResizeWindow() {

        // When a handwriting IME is active, a toast is shown and no dialog is created.
        if (IMEInterface.isHandwritingIME(SogouIME.instance.getCurrentImeType())) {
            Toast.makeText(this, getResources().getString(R.string.sogou_imekeyboard_settings_0444), Toast.LENGTH_LONG).show();
            return;
        }

	    debugLog("initKeypadResizePopupWindow in");
	    // Closes any earlier dialog first, so the static field never points at a dialog that is no
	    // longer reachable.
	    dismissKeypadResizeWindow();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    // With a null root, the attachToRoot argument has no effect and the inflated view is
	    // returned unattached.
	    View menuView = layoutInflater.inflate(R.layout.keypad_resize_view, null,
	            true);		
        debugLog("menuView =" + menuView);
	    EditText dummyEt = (EditText) menuView.findViewById(R.id.sogou_imekeyboard_settings_046c);
	        
	    keypadResizeDialog = new AlertDialog.Builder(this).create();	
	    keypadResizeDialog.setView(menuView);
	    Window dialogWindow = keypadResizeDialog.getWindow();
	    dialogWindow.setGravity(Gravity.TOP);
	    dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT,
	            WindowManager.LayoutParams.FILL_PARENT);
	    WindowManager.LayoutParams params = dialogWindow.getAttributes();
	    // Alpha 0 makes the full-screen, top-anchored dialog window fully transparent, so only the
	    // input method brought up on its EditText is visible.
	    params.alpha = 0.0f;
	    dialogWindow.setAttributes(params);
	    // Touching outside does not close the dialog, but Back still cancels it because it stays
	    // cancelable.
	    keypadResizeDialog.setCanceledOnTouchOutside(false);
	    keypadResizeDialog.setCancelable(true);
	    keypadResizeDialog.show();
	    // If the layout has no field with that id, the dialog is shown but no keyboard task is
	    // scheduled.
	    if(dummyEt != null) {
            dummyEt.setFocusable(true);
            dummyEt.setFocusableInTouchMode(true);
	        dummyEt.requestFocus();
	        
            // Timer.cancel drops any task that has not run yet, so only the newest
            // ShowInputMethodTask can fire.
            if (keypadTimer != null) {
                keypadTimer.cancel();
            }
            Timer timer = new Timer();
            keypadTimer = timer;
            // The task runs on the Timer's own thread 500 ms after show(), not on the UI thread.
            timer.schedule(new ShowInputMethodTask(this, dummyEt), 500);	                   
	    } 
	    debugLog("initKeypadResizePopupWindow out");
	}
	
    /**
     * Safe to call repeatedly: the dialog is dismissed only if it is showing, and the field is
     * cleared so later calls do nothing.
     */
    public static void dismissKeypadResizeWindow() {
        if (null != keypadResizeDialog) {
            if (keypadResizeDialog.isShowing())
                keypadResizeDialog.dismiss();
            keypadResizeDialog = null;
        }
    }

    private void updateTips() {
    	// A null tip from SettingManager falls back to a fixed resource string.
    	String temp = SettingManager.getInstance(getApplicationContext()).getTipText();
    	debugLog("updatetips temp=" + temp);
    	if (temp == null)
    		temp = getResources().getString(R.string.setting_manager_03bd);
    	tipPreference.setText(temp);
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		debugLog("onPause: dismissKeypadResizeWindow");
		// The invisible dialog is closed whenever the activity leaves the foreground.
		dismissKeypadResizeWindow();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the timer thread, so no pending task fires after the activity is gone.
		if (keypadTimer != null) {
			keypadTimer.cancel();
			keypadTimer = null;
		}

		if (volumeBarPreference != null) {
			volumeBarPreference.release();
			volumeBarPreference = null;
		}
		tipPreference = null;
	}
	
	/**
	 * Its body is empty, so every debugLog and log call does nothing.
	 */
	private static void debugLog(String s) {
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, including the synthetic Back sent by the Up button, closes the dialog and is then
        // still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissKeypadResizeWindow();
        }

        return super.onKeyDown(keyCode, event);
    }
}
