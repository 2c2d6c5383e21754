/*
 * Shows a preference screen with three radio options for the keypad preview style. When the screen
 * opens it reads the current value through SettingManager.getSkinName and checks the one option
 * whose resource string matches, unchecking the other two. If no string matches, none of the calls
 * run and each option keeps its initial state. Each option gets a click listener built with this
 * activity, and saveSettingFrom lets such code write the chosen value back through setSkinName.
 */
package com.sohu.inputmethod.settings;

import android.app.ActionBar;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.sohu.inputmethod.settings.ui.RadioGroupPreference;
import com.sohu.inputmethod.sogou.zui.R;

import unnamed.PreviewStyleOneListener;
import unnamed.PreviewStyleTwoListener;
import unnamed.PreviewStyleThreeListener;

public class ShowPreviewSettings extends SogouPreferenceActivity {
	private RadioGroupPreference styleOneOption;
	private RadioGroupPreference styleTwoOption;
	private RadioGroupPreference styleThreeOption;

	public static void saveSettingFrom(ShowPreviewSettings settings, String value) {
		settings.saveSetting(value);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// HOME_AS_UP and SHOW_CUSTOM on, SHOW_HOME off.
		this.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
		this.addPreferencesFromResource(R.xml.keypad_preview);
		String previewSetting = SettingManager.getInstance(this.getApplicationContext()).getSkinName();
		Log.d("llh", "show preview temp=" + previewSetting);
		String styleOneKey = this.getResources().getString(2131495357);
		// The preference keys come from string resources, so each option is found by the key
		// defined in keypad_preview.
		this.styleOneOption = (RadioGroupPreference)this.findPreference(styleOneKey);
		this.styleOneOption.setOnPreferenceClickListener(new PreviewStyleOneListener(ShowPreviewSettings.this));
		String styleTwoKey = this.getResources().getString(2131495356);
		this.styleTwoOption = (RadioGroupPreference)this.findPreference(styleTwoKey);
		this.styleTwoOption.setOnPreferenceClickListener(new PreviewStyleTwoListener(ShowPreviewSettings.this));
		String styleThreeKey = this.getResources().getString(2131495355);
		this.styleThreeOption = (RadioGroupPreference)this.findPreference(styleThreeKey);
		this.styleThreeOption.setOnPreferenceClickListener(new PreviewStyleThreeListener(ShowPreviewSettings.this));
		// Only the first matching branch below runs, so if two of these strings were equal, the
		// earlier option would win.
		int styleOneSelected = previewSetting.equals(this.getResources().getString(2131493821)) ? 1 : 0;
		int styleTwoSelected = previewSetting.equals(this.getResources().getString(2131493823)) ? 1 : 0;
		int styleThreeSelected = previewSetting.equals(this.getResources().getString(2131493822)) ? 1 : 0;
		if(styleOneSelected != 0) {
			this.styleOneOption.setChecked2(true);
			this.styleTwoOption.setChecked2(false);
			this.styleThreeOption.setChecked2(false);
		}
		else if(styleTwoSelected != 0) {
			this.styleOneOption.setChecked2(false);
			this.styleTwoOption.setChecked2(true);
			this.styleThreeOption.setChecked2(false);
		}
		else if(styleThreeSelected != 0) {
			this.styleOneOption.setChecked2(false);
			this.styleTwoOption.setChecked2(false);
			this.styleThreeOption.setChecked2(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch(item.getItemId()) {
			// This item is turned into a full Back key press, down then up, so it closes the
			// screen just as Back would.
			case 16908332: {
				this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				break;
			}
			default: {
				// Every other item falls through to the superclass handling.
				handled = super.onOptionsItemSelected(item);
				break;
			}
		}

		return handled;
	}

	private void saveSetting(String value) {
		// Writes through the same SettingManager field that onCreate reads, so the next opening of
		// this screen checks the saved option.
		SettingManager.getInstance(this.getApplicationContext()).setSkinName(value);
	}
}
