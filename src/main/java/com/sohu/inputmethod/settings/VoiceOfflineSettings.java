/*
 * Shows a preference screen of four radio-style offline voice options, checks the one that matches
 * the index stored in SettingManager, and records the user's choice. onCreate inflates the
 * preferences from XML and gives each option its own click listener, which is built with this
 * activity; onResume then syncs the radio states. A choice is stored through the private
 * saveVoiceSetting, which other classes reach through the static applySetting. That method also
 * starts an InputSettingsWriter when the named offline speech package is not installed.
 */
package com.sohu.inputmethod.settings;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.sohu.inputmethod.settings.ui.RadioGroupPreference;
import com.sohu.inputmethod.sogou.zui.Environment;

import unnamed.InputSettingsWriter;
import unnamed.VoiceOfflineOption0ClickListener;
import unnamed.VoiceOfflineOption1ClickListener;
import unnamed.VoiceOfflineOption2ClickListener;
import unnamed.VoiceOfflineOption3ClickListener;
import com.sohu.inputmethod.sogou.zui.R;

public class VoiceOfflineSettings extends SogouPreferenceActivity {

    private RadioGroupPreference firstModePreference;
    private RadioGroupPreference secondModePreference;
    private RadioGroupPreference thirdModePreference;
    private RadioGroupPreference fourthModePreference;

    private InputSettingsWriter offlineManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ActionBar actionBar = getActionBar();
        // The mask includes DISPLAY_SHOW_HOME but the new value does not, so the home icon is
        // cleared while the custom view and the up affordance are turned on; display options
        // outside the mask keep their current state.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP,
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP
                        | ActionBar.DISPLAY_SHOW_HOME);

        addPreferencesFromResource(R.xml.voice_offline_settings);

        setTitle(getString(R.string.voice_offline));

        // Each option is found by a key taken from string resources, so the keys in
        // R.xml.voice_offline_settings must match these strings; if a key has no match,
        // findPreference returns null and the next line throws.
        firstModePreference = (RadioGroupPreference) findPreference(getResources().getString(
                R.string.voice_offline_mode_0));
        // Each option index from 0 to 3 gets its own listener class, constructed with this
        // activity.
        firstModePreference.setOnPreferenceClickListener(new VoiceOfflineOption0ClickListener(this));

        secondModePreference = (RadioGroupPreference) findPreference(getResources().getString(
                R.string.voice_offline_mode_1));
        secondModePreference.setOnPreferenceClickListener(new VoiceOfflineOption1ClickListener(
                this));

        thirdModePreference = (RadioGroupPreference) findPreference(getResources().getString(
                R.string.voice_offline_mode_2));
        thirdModePreference.setOnPreferenceClickListener(new VoiceOfflineOption2ClickListener(this));

        fourthModePreference = (RadioGroupPreference) findPreference(getResources().getString(
                R.string.voice_offline_mode_3));
        fourthModePreference.setOnPreferenceClickListener(new VoiceOfflineOption3ClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including the first one after onCreate, so the checks always
        // reflect the stored index when the screen becomes visible.
        refreshRadioStates();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The up button is turned into a back key press by dispatching a DOWN event and then
            // an UP event, so handlers that act on key release see a full press; the item is then
            // reported as handled.
            case android.R.id.home:
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            default:
                // Every other menu item keeps the default handling and its result.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * 用户选择语音离线服务的档次后，持久化用户选择的值，并检查离线服务是否已安装<br>
     * 若未安装，则交由 InputSettingsWriter 处理
     */
    private void saveVoiceSetting(String tagName) {
        // The chosen value is persisted before the package check, so the choice is kept whether or
        // not the offline service is installed.
        SettingManager.getInstance(getApplicationContext()).setDeviceTagAlias(tagName);
        if (!Environment.isPackageInstalled(getApplicationContext(),
                "com.evrovan.speech.offlineservice")) {
            // Each call made while the package is missing creates a new writer that replaces the
            // field; start(1) hands the install handling to it.
            offlineManager = new InputSettingsWriter(getApplicationContext());
            offlineManager.start(1);
        }
    }

    void refreshRadioStates() {
        // Maps the stored index to the four options: 0 checks the first and 3 checks the fourth,
        // and each case unchecks the other three; any other value leaves all four as they were.
        int index = SettingManager.getInstance(getApplicationContext())
                .getLayoutIndex();
        switch (index) {
            case 0:
                firstModePreference.setChecked2(true);
                secondModePreference.setChecked2(false);
                thirdModePreference.setChecked2(false);
                fourthModePreference.setChecked2(false);
                break;
            case 1:
                firstModePreference.setChecked2(false);
                secondModePreference.setChecked2(true);
                thirdModePreference.setChecked2(false);
                fourthModePreference.setChecked2(false);
                break;
            case 2:
                firstModePreference.setChecked2(false);
                secondModePreference.setChecked2(false);
                thirdModePreference.setChecked2(true);
                fourthModePreference.setChecked2(false);
                break;
            case 3:
                firstModePreference.setChecked2(false);
                secondModePreference.setChecked2(false);
                thirdModePreference.setChecked2(false);
                fourthModePreference.setChecked2(true);
                break;
        }
    }
    
    /**
     * Static entry point that lets other classes holding the activity run the private
     * saveVoiceSetting.
     */
    public static void applySetting(VoiceOfflineSettings settings, String tagName) 
    {
        settings.saveVoiceSetting(tagName);
    }
}
