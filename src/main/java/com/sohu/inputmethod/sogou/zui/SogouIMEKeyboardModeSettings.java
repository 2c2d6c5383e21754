/*
 * Shows the keyboard-mode preference screen loaded from keyboard_mode_settings_prefs and keeps two
 * pairs of RadioGroupPreference items in step with stored string values. Every onResume reads each
 * pair's stored value and checks exactly one item of that pair, so the radios reflect changes made
 * while the screen was paused. The action bar's Up button is turned into a full Back key press.
 */
package com.sohu.inputmethod.sogou.zui;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.sohu.inputmethod.settings.SogouPreferenceActivity;
import com.sohu.inputmethod.settings.ui.RadioGroupPreference;

public class SogouIMEKeyboardModeSettings extends SogouPreferenceActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mask includes DISPLAY_SHOW_HOME but the options do not, so the home icon is cleared
        // while the Up arrow and the custom view stay on.
        getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
        addPreferencesFromResource(R.xml.keyboard_mode_settings_prefs);
        setupPreferences();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up is sent as a Back DOWN followed by a Back UP through dispatchKeyEvent, so it
                // takes the same path as a hardware Back press; both halves are needed to make a
                // complete key press.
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

    
    @Override
    protected void onResume() {
        super.onResume();
        refreshRadioGroups();
    }

    private void setupPreferences() {
    	
    }
    
    /**
     * Every key must resolve to a RadioGroupPreference in the loaded XML, because the lookups are
     * cast and used without null checks.
     */
    private void refreshRadioGroups() {
        SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
        String v = null;

        RadioGroupPreference rg1, rg2;
        rg1 = (RadioGroupPreference) findPreference(getResources().getString(R.string.setting_manager_0924));
        // A missing value reads as "1", so the first item is checked by default; a stored "0"
        // would check rg2 instead.
        v = sharedPreferences.getString(getResources().getString(R.string.setting_manager_0924), "1");
        rg2 = (RadioGroupPreference) findPreference(getResources().getString(R.string.sogou_imekeyboard_mode_settings_0925));
        // The second item of each pair has no stored value of its own; its state is always the
        // inverse of the first item's.
        if (v.equals("1")) {
            rg1.setChecked2(true);
            rg2.setChecked2(false);
        } else {
            rg1.setChecked2(false);
            rg2.setChecked2(true);
        }

        rg1 = (RadioGroupPreference) findPreference(getResources().getString(R.string.setting_manager_091c));
        // This pair defaults to "2" and compares against "2", so an unset preference again checks
        // the first item.
        v = sharedPreferences.getString(getResources().getString(R.string.setting_manager_091c), "2");
        rg2 = (RadioGroupPreference) findPreference(getResources().getString(R.string.sogou_imekeyboard_mode_settings_091d));
        if (v.equals("2")) {
            rg1.setChecked2(true);
            rg2.setChecked2(false);
        } else {
            rg1.setChecked2(false);
            rg2.setChecked2(true);
        }
    }
}
