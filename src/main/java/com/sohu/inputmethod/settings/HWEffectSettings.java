/*
 * Runs a preference screen with two radio-group preferences, each with its own click listener that
 * receives this activity. Listeners store a chosen effect through the static setEffectFor, which
 * hands the name to SettingManager.setHwEffect. The action bar's up button acts as the back key.
 */
package com.sohu.inputmethod.settings;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.sohu.inputmethod.settings.ui.RadioGroupPreference;
import com.sohu.inputmethod.sogou.zui.R;

import unnamed.HWEffectStyleOneListener;
import unnamed.HWEffectStyleTwoListener;

public class HWEffectSettings extends SogouPreferenceActivity {
	private RadioGroupPreference primaryEffectPreference;
	private RadioGroupPreference secondaryEffectPreference;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// SHOW_HOME is in the mask but not in the options, so the home icon is hidden.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
		addPreferencesFromResource(R.xml.handwriting_effect);

		primaryEffectPreference = (RadioGroupPreference) findPreference(getResources().getString(2131495151));
		primaryEffectPreference.setOnPreferenceClickListener(new HWEffectStyleOneListener(this));

		secondaryEffectPreference = (RadioGroupPreference) findPreference(getResources().getString(2131495152));
		secondaryEffectPreference.setOnPreferenceClickListener(new HWEffectStyleTwoListener(this));
	}

	/**
	 * Static entry point because saveEffect is private and the listeners are separate classes.
	 */
	public static void setEffectFor(HWEffectSettings hWEffectSettings, String flagName) {
		hWEffectSettings.saveEffect(flagName);
	}

	private void saveEffect(String flagName) {
		SettingManager.getInstance(getApplicationContext()).setHwEffect(flagName);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		// Sends a back key press, down then up, so the up button behaves like hardware back.
		case android.R.id.home:
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
	
	
}
