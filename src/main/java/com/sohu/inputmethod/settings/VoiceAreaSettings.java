package com.sohu.inputmethod.settings;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.sohu.inputmethod.settings.ui.RadioGroupPreference;
import com.sohu.inputmethod.sogou.zui.R;

import unnamed.VoiceAreaFirstClickListener;
import unnamed.VoiceAreaSecondClickListener;
import unnamed.VoiceAreaThirdClickListener;

/**
 * Screen choosing the spoken language area of voice input (0, 1 or 2). The choice is the setting
 * the voice panel's engine list also sets and the voice input sends as the speech request's area.
 */
public class VoiceAreaSettings extends SogouPreferenceActivity {

    public static void setVoiceArea(VoiceAreaSettings settings, int area) {
        SettingManager.getInstance(settings.getApplicationContext()).setVersionSetting(area);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP,
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
        addPreferencesFromResource(R.xml.voice_type_select);
        ((RadioGroupPreference) findPreference(getString(R.string.pref_key_voice_area_0)))
                .setOnPreferenceClickListener(new VoiceAreaFirstClickListener(this));
        ((RadioGroupPreference) findPreference(getString(R.string.pref_key_voice_area_1)))
                .setOnPreferenceClickListener(new VoiceAreaSecondClickListener(this));
        ((RadioGroupPreference) findPreference(getString(R.string.pref_key_voice_area_2)))
                .setOnPreferenceClickListener(new VoiceAreaThirdClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the voice panel and Restore defaults change the same setting
        int area = SettingManager.getInstance(getApplicationContext()).getVersionSetting();
        int[] rows = {R.string.pref_key_voice_area_0, R.string.pref_key_voice_area_1, R.string.pref_key_voice_area_2};
        for (int i = 0; i < rows.length; i++) {
            ((RadioGroupPreference) findPreference(getString(rows[i]))).setChecked2(i == area);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
