/*
 * Input settings screen. onCreate inflates the preferences from XML, and initPreferences looks
 * them up by key, disables some for a compact layout or a large screen, seeds autoCapPreference
 * from SettingManager and attaches four listener objects that each receive this activity.
 * refreshPreferences runs at the end of setup, on every resume and through the static
 * refreshPreferencesOf. It rewrites the texts of the cloud, keyboard-state, indicator and layout
 * entries, and it enables the keyboard-specific switches only for keyboard mode "0". onPause
 * writes the physical-keyboard key to the default shared preferences and flushes settingsWriter
 * when one is set.
 */
package com.sohu.inputmethod.sogou.zui;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.SogouPreferenceActivity;
import com.sohu.inputmethod.settings.ui.TipNextPreference;

import unnamed.InputSettingsChangeListener;
import unnamed.InputSettingsToggleListener;
import unnamed.InputSettingsSwitchListener;
import unnamed.InputSettingsRefreshListener;
import unnamed.InputSettingsWriter;

/**
 * 输入设置的Preference。
 */
public class SogouIMEInputSettings  extends SogouPreferenceActivity 
{

    private InputSettingsWriter settingsWriter;
    private SwitchPreference autoSwitchPreference;
    private SwitchPreference cloudSwitchPreference;
    private SwitchPreference pinyinPreference;
    private SwitchPreference correctPreference;
    private SwitchPreference screenPreference;
    private SwitchPreference fuzzyPreference;
    private SwitchPreference pagePreference;
    private SwitchPreference symbolPreference;
    private TipNextPreference wordPreference;
    private TipNextPreference tipPreference1;
    private TipNextPreference statePreference;
    private TipNextPreference modePreference;
    private TipNextPreference cloudInputPreference;
    private SwitchPreference firstSwitchPreference;

    private SwitchPreference autoCapPreference;

    private SwitchPreference lastSwitchPreference;

    /**
     * Lets code outside the class rerun the private refreshPreferences on an instance.
     */
    public static void refreshPreferencesOf(SogouIMEInputSettings settings)
    {
        settings.refreshPreferences();
    }

    public static void notifyState(String what)
    {
        logState(what);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM
                        | ActionBar.DISPLAY_SHOW_HOME);

        addPreferencesFromResource(R.xml.input_settings_zui);
        initPreferences();
    }

    /**
     * 初始化相关的Preference设置。
     */
    private void initPreferences()
    {
        autoSwitchPreference = (SwitchPreference) findPreference(getResources().getString(
                R.string.pref_key_auto_switch_home));
        cloudSwitchPreference = (SwitchPreference) findPreference(getResources().getString(
                R.string.pref_key_cloud_switch));

        pinyinPreference = (SwitchPreference) findPreference(getResources().getString(
                R.string.pref_key_pinyin_switch));
        fuzzyPreference = (SwitchPreference) findPreference(getResources().getString(
                R.string.pref_key_fuzzy_switch));
        correctPreference = (SwitchPreference) findPreference(getResources().getString(
                R.string.pref_key_correct_switch));
        pagePreference = (SwitchPreference) findPreference(getResources().getString(
                R.string.pref_key_page_switch));

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        // refreshPreferences, run at the end of this method and on each resume, sets the enabled
        // state of these two switches again from the keyboard mode, so its result is what the
        // screen shows.
        if (SettingManager.getInstance(getApplicationContext()).isCompactLayout())
        {
            pinyinPreference.setEnabled(false);
            correctPreference.setEnabled(false);
        }

        cloudInputPreference =  (TipNextPreference) findPreference(getResources().getString(R.string.pref_key_cloud));
        cloudInputPreference.setOnPreferenceChangeListener(new InputSettingsChangeListener(this));

        tipPreference1 = (TipNextPreference) findPreference(getResources().getString(R.string.pref_key_symbol_tip_mode));
        statePreference = (TipNextPreference) findPreference(getResources().getString(R.string.pref_key_close_input_method));
        modePreference = (TipNextPreference) findPreference(getResources().getString(R.string.pref_key_indicator_mode));
        wordPreference = (TipNextPreference) findPreference(getResources().getString(R.string.pref_key_pre_layout));

        symbolPreference = (SwitchPreference) findPreference(getResources().getString(R.string.pref_key_symbol_speed_switch));
        symbolPreference = (SwitchPreference) findPreference(getResources().getString(R.string.pref_key_symbol_speed_switch));

        firstSwitchPreference = (SwitchPreference) findPreference(getString(R.string.pref_key_first_word_predict_switch));
        firstSwitchPreference.setOnPreferenceChangeListener(new InputSettingsToggleListener(this));

        autoCapPreference = (SwitchPreference) findPreference(getString(R.string.pref_key_sogou_process));
        // The checked state comes from SettingManager rather than from the preference's own stored
        // value, so each new screen reflects isSogouProcessOn.
        if (SettingManager.getInstance(getApplicationContext()).isSogouProcessOn())
        {
            autoCapPreference.setChecked(true);
        }
        else
        {
            autoCapPreference.setChecked(false);
        }

        autoCapPreference.setOnPreferenceChangeListener(new InputSettingsSwitchListener(this));

        lastSwitchPreference = (SwitchPreference) findPreference(getString(R.string.pref_key_last_word_predict_switch));
        lastSwitchPreference.setOnPreferenceChangeListener(new InputSettingsRefreshListener(this));

        screenPreference = (SwitchPreference) findPreference(getResources().getString(
                R.string.pref_key_ipad_keyboard_switch));
        // On a large screen, or when LARGE_SCREEN_MODE_ENABLE is set, the switch is disabled, and
        // setShouldDisableView greys out its view as well.
        if (Environment.isLargeScreen(getApplicationContext())
                || Environment.LARGE_SCREEN_MODE_ENABLE)
        {
            screenPreference.setEnabled(false);
            screenPreference.setShouldDisableView(true);
        }

        refreshPreferences();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                // The up arrow sends a synthetic back key down and up, so it leaves the screen the
                // same way the back key does.
                this.dispatchKeyEvent (new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) ;
                this.dispatchKeyEvent (new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)) ;
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        autoSwitchPreference = null;
        cloudSwitchPreference = null;
        pinyinPreference = null;
        symbolPreference = null;
        screenPreference = null;
        cloudInputPreference = null;
        firstSwitchPreference = null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        logState("onResume");
        refreshPreferences();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        // Every pause writes true under the physical-keyboard key, and commit writes
        // synchronously, so the value is stored before the method returns.
        editor.putBoolean(getString(R.string.pref_key_use_physical_keyboard), true);
        editor.commit();
        if(settingsWriter!=null)
        {
            settingsWriter.flush();
        }
    }

    private void refreshPreferences()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The cloud mode is stored as a string and parsed to an int. When nothing is stored, "3"
        // is used and falls to the default branch, as does any number other than 0, 1, 2 or 4. A
        // non-numeric string makes parseInt throw NumberFormatException.
        int value = Integer.parseInt(sp.getString(getResources().getString(R.string.pref_key_cloud), "3"));
        Log.d("llh", "cloudInputState=" + value);
        switch(value)
        {
            case 1:
                cloudInputPreference.setText(getResources().getString(R.string.cloudImeModeWwi));
                break;
            case 2:
                cloudInputPreference.setText(getResources().getString(R.string.cloudImeModeW));
                break;
            case 4:
                cloudInputPreference.setText(getResources().getString(R.string.cloudImeModeS));
                break;
            case 0:
                cloudInputPreference.setText(getResources().getString(R.string.cloudImeModeO));
                break;
            default:
                cloudInputPreference.setText(getResources().getString(R.string.cloudImeModeWi));
                break;
        }

        SettingManager cloudSetting = SettingManager.getInstance(getApplicationContext());
        String keyboardMode = cloudSetting.getKeyboardMode();
        // Only mode "0" enables the five keyboard-specific switches; every other mode disables
        // them. The state text is set only for modes 0, 2, 4, 5, 6, 7, 8 and 9, so a mode such as
        // "3" keeps the previous text.
        if(keyboardMode.equals("0"))// 中文九键
        {
            String chineseNine = getResources().getString(R.string.chineseNineCUB);
            pinyinPreference.setEnabled(true);
            correctPreference.setEnabled(true);
            fuzzyPreference.setEnabled(true);
            pagePreference.setEnabled(true);
            symbolPreference.setEnabled(true);
            statePreference.setText(chineseNine);
        }
        else
        // 其他键盘模式
        {
            pinyinPreference.setEnabled(false);
            correctPreference.setEnabled(false);
            fuzzyPreference.setEnabled(false);
            pagePreference.setEnabled(false);
            symbolPreference.setEnabled(false);
            // These are separate ifs, but a mode string can equal at most one of the literals, so
            // at most one text is set.
            if(keyboardMode.equals("2"))
            {
                statePreference.setText(getResources().getString(R.string.handWritingCUB));
            }
            if(keyboardMode.equals("5"))
            {
                statePreference.setText(getResources().getString(R.string.chineseQWERTYCUB));
            }
            if(keyboardMode.equals("6"))
            {
                statePreference.setText(getResources().getString(R.string.englishQWERTYCUB));
            }
            if(keyboardMode.equals("4"))
            {
                statePreference.setText(getResources().getString(R.string.englishNineCUB));
            }
            if(keyboardMode.equals("8"))
            {
                statePreference.setText(getResources().getString(R.string.stroke_layout) );
            }
            if(keyboardMode.equals("9"))
            {
                statePreference.setText(getResources().getString(R.string.cangjieCUB));
            }
            if(keyboardMode.equals("7"))
            {
                statePreference.setText(getResources().getString(R.string.chineseMathCUB));
            }
        }
        int versionSetting = SettingManager.getInstance(getApplicationContext()).getVersionSetting();
        // Values 2 and 1 select their own texts; any other value, such as 0 or -1, shows
        // indicator_on.
        if (versionSetting == 2)
        {
            modePreference.setText(getResources().getString(R.string.indicator_cloud));
        }
        else if (versionSetting == 1)
        {
            modePreference.setText(getResources().getString(R.string.indicator_off));
        }
        else
        {
            modePreference.setText(getResources().getString(R.string.indicator_on));
        }

        int layout = SettingManager.getInstance(getApplicationContext()).getLayoutIndex();

        // Layout indices 0 to 2 map to their own texts; anything else, such as 3 or -1, shows
        // preLayout_bad.
        if (layout == 0)
        {
            wordPreference.setText(getResources().getString(R.string.preLayout_normal));
        }
        else if (layout == 1)
        {
            wordPreference.setText(getResources().getString(R.string.preLayout_compact));
        }
        else if (layout == 2)
        {
            wordPreference.setText(getResources().getString(R.string.preLayout_screen));
        }
        else
        {
            wordPreference.setText(getResources().getString(R.string.preLayout_bad));
        }
    }

    private static void logState(String what)
    {
    }

}
