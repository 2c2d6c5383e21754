/*
 * Lists eight radio-group options for double input, each with its own click listener class. The
 * static wrappers expose saveKeyPair and the compact-layout switches to those listeners. On every
 * resume, refreshSelection reads codeC from SettingManager and checks the option whose resource
 * string equals it.
 */
package com.sohu.inputmethod.settings;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.sohu.inputmethod.settings.ui.RadioGroupPreference;
import com.sohu.inputmethod.sogou.zui.R;

import unnamed.DoubleInputMode0Listener;
import unnamed.DoubleInputMode2Listener;
import unnamed.DoubleInputMode5Listener;
import unnamed.DoubleInputMode6Listener;
import unnamed.DoubleInputMode4Listener;
import unnamed.DoubleInputMode7Listener;
import unnamed.DoubleInputMode9Listener;
import unnamed.DoubleInputMode8Listener;

/**
 * This class describe double input setting.
 */
public class DoubleInputSettings extends SogouPreferenceActivity {
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private RadioGroupPreference defaultOption;
	private RadioGroupPreference secondOption;
	private RadioGroupPreference thirdOption;
	private RadioGroupPreference fourthOption;
	private RadioGroupPreference fifthOption;
	private RadioGroupPreference sixthOption;
	private RadioGroupPreference seventhOption;
	private RadioGroupPreference eighthOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP
						| ActionBar.DISPLAY_SHOW_HOME);

		addPreferencesFromResource(R.xml.double_input_settings);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		prefsEditor = prefs.edit();

		// Each option is found by the key held in a resource string and paired with a fixed
		// listener class; the number in a class name is not the option's position.
		defaultOption = (RadioGroupPreference) findPreference(getResources()
				.getString(2131495077));
		defaultOption
				.setOnPreferenceClickListener(new DoubleInputMode0Listener(this));

		secondOption = (RadioGroupPreference) findPreference(getResources()
				.getString(2131495084));
		secondOption
				.setOnPreferenceClickListener(new DoubleInputMode2Listener(this));

		thirdOption = (RadioGroupPreference) findPreference(getResources()
				.getString(2131495076));
		thirdOption
				.setOnPreferenceClickListener(new DoubleInputMode5Listener(this));

		fourthOption = (RadioGroupPreference) findPreference(getResources()
				.getString(2131495080));
		fourthOption
				.setOnPreferenceClickListener(new DoubleInputMode6Listener(this));

		fifthOption = (RadioGroupPreference) findPreference(getResources()
				.getString(2131495081));
		fifthOption
				.setOnPreferenceClickListener(new DoubleInputMode4Listener(this));

		sixthOption = (RadioGroupPreference) findPreference(getResources()
				.getString(2131495082));
		sixthOption
				.setOnPreferenceClickListener(new DoubleInputMode7Listener(this));

		seventhOption = (RadioGroupPreference) findPreference(getResources()
				.getString(2131495083));
		seventhOption
				.setOnPreferenceClickListener(new DoubleInputMode9Listener(this));

		eighthOption = (RadioGroupPreference) findPreference(getResources()
				.getString(2131495086));
		eighthOption
				.setOnPreferenceClickListener(new DoubleInputMode8Listener(this));
	}

	/**
	 * Writes codeC and then codeD through SettingManager; refreshSelection reads back only codeC.
	 */
	private void saveKeyPair(String codeC, String codeD) {
		SettingManager.getInstance(getApplicationContext()).setCodeC(codeC);
		SettingManager.getInstance(getApplicationContext()).setCodeD(codeD);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on resume so the selection matches a code that was stored while another screen
		// was showing.
		refreshSelection();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up sends a synthetic Back press, key down then key up.
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	public static void setDoubleInputOff(DoubleInputSettings activity){
		activity.setDoubleInputOff();
	}

	public static void saveKeyPair(DoubleInputSettings activity, String codeC, String codeD){
		activity.saveKeyPair(codeC, codeD);
	}

	public static void setDoubleInputOn(DoubleInputSettings activity){
		activity.setDoubleInputOn();
	}
	
	/**
	 * Off clears the compact-layout flag and On sets it; nothing else is changed.
	 */
	private void setDoubleInputOff() {
		SettingManager.getInstance(getApplicationContext()).setCompactLayout(
				false);
	}
	
	private void setDoubleInputOn() {
		SettingManager.getInstance(getApplicationContext()).setCompactLayout(true);
	}
	
	private void refreshSelection() {
		SettingManager settingManager = SettingManager
				.getInstance(getApplicationContext());
		String codeC=settingManager.getCodeC();

		// Both "0" and the string from resource 2131494050 select the default option. Matching is
		// exact string equality on codeC and the first match wins; a code that matches nothing
		// leaves the checks as they were.
		if (codeC.equals("0") || codeC.equals(getResources().getString(2131494050))){
			defaultOption.setChecked2(true);
		}else if (codeC.equals(getResources().getString(2131494228))){
			secondOption.setChecked2(true);
		}else if (codeC.equals(getResources().getString(2131494221))){
			thirdOption.setChecked2(true);
		}else if (codeC.equals(getResources().getString(2131494224))){
			fourthOption.setChecked2(true);
		}else if (codeC.equals(getResources().getString(2131494225))){
			fifthOption.setChecked2(true);
		}else if (codeC.equals(getResources().getString(2131494226))){
			sixthOption.setChecked2(true);
		}else if (codeC.equals(getResources().getString(2131494227))){
			seventhOption.setChecked2(true);
		}else if (codeC.equals(getResources().getString(2131494229))){
			eighthOption.setChecked2(true);
		}
	}
}
