package com.sohu.inputmethod.settings;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.sohu.inputmethod.settings.ui.RadioGroupPreference;
import com.sohu.inputmethod.sogou.zui.R;

import unnamed.VoiceAreaFirstClickListener;
import unnamed.VoiceAreaSecondClickListener;
import unnamed.VoiceAreaThirdClickListener;

/**
 * Screen choosing the spoken language area of voice input (0, 1 or 2); the choice is kept as an
 * int under pref_key_voice_area.
 */
public class VoiceAreaSettings extends SogouPreferenceActivity {

    public static void setVoiceArea(VoiceAreaSettings settings, int area) {
        PreferenceManager.getDefaultSharedPreferences(settings.getApplicationContext()).edit()
                .putInt(settings.getString(R.string.pref_key_voice_area), area).commit();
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
