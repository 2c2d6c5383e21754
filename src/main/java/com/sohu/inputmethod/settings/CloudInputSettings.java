/*
 * Shows three checkboxes that together edit one numeric mode, stored as a string in the default
 * shared preferences under the key from resource 2131495288, with "3" as the default. adjustByOne
 * and adjustByTwo add or subtract 1 or 2, and applyAllSettings sets 4 or 3. refreshCheckBoxes maps
 * the stored mode back onto the boxes on create and on every resume. The preference listeners
 * reach the private methods through the static wrappers, and stateListener stays registered with
 * KeyboardFeatureToggle for the activity's lifetime.
 */
package com.sohu.inputmethod.settings;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import unnamed.CloudSettingsCallback;
import unnamed.KeyboardFeatureToggle;
import unnamed.ModeOnePreferenceListener;
import unnamed.ModeThreePreferenceListener;
import unnamed.ModeTwoPreferenceListener;
import unnamed.ConnectionCallback;
import com.sohu.inputmethod.sogou.zui.R;

public class CloudInputSettings extends SogouPreferenceActivity {
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private Object pendingChange;
	/**
	 * Holds the application context despite its name; getAppContext returns it.
	 */
	private Context selectedMode;
	private int selectedMode2 = 0;
	
	private CheckBoxPreference firstCheckBox;
	private CheckBoxPreference secondCheckBox;
	private CheckBoxPreference thirdCheckBox;

	/**
	 * Registered in onCreate and removed in onDestroy; keep those two calls paired.
	 */
	private ConnectionCallback stateListener = new CloudSettingsCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP
						| ActionBar.DISPLAY_SHOW_HOME);

		addPreferencesFromResource(R.xml.cloud_input_settings);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		prefsEditor = prefs.edit();

		selectedMode = getApplicationContext();

		KeyboardFeatureToggle.getInstance(getApplicationContext())
				.addListener(stateListener);
		
		firstCheckBox = (CheckBoxPreference) findPreference(getResources()
				.getString(2131495040));
		firstCheckBox.setOnPreferenceChangeListener(new ModeOnePreferenceListener(this));

		secondCheckBox = (CheckBoxPreference) findPreference(getResources()
				.getString(2131495037));
		secondCheckBox.setOnPreferenceChangeListener(new ModeTwoPreferenceListener(this));
		
		thirdCheckBox = (CheckBoxPreference) findPreference(getResources()
				.getString(2131495038));
		thirdCheckBox.setOnPreferenceChangeListener(new ModeThreePreferenceListener(this));
		
		refreshCheckBoxes();
	}

	private void adjustByOne(Object newValue) {
		// Integer.parseInt throws NumberFormatException if the stored text is not a number.
		int value = Integer.parseInt(prefs.getString(
				getResources().getString(2131495288), "3"));
		// A null value writes nothing, and any value other than Boolean.TRUE counts as unchecked.
		// For example, stored 3 with FALSE gives 2, which refreshCheckBoxes shows as only the
		// second box checked.
		if (newValue != null) {
			if (newValue.equals(Boolean.TRUE)) {
				value += 1;
			} else {
				value -= 1;
			}
			prefsEditor.putString(getResources().getString(
					2131495288), String.valueOf(value));
			// commit writes synchronously, so a refresh right after it reads the new value.
			prefsEditor.commit();
		}
	}

	private void adjustByTwo(Object newValue) {
		int value = Integer.parseInt(prefs.getString(
				getResources().getString(2131495288), "3"));
		// For example, stored 1 with TRUE gives 3, which refreshCheckBoxes shows as the first two
		// boxes checked.
		if (newValue != null) {
			if (newValue.equals(Boolean.TRUE)) {
				value += 2;
			} else {
				value -= 2;
			}
			prefsEditor.putString(getResources().getString(
					2131495288), String.valueOf(value));
			prefsEditor.commit();
		}
	}

	public void showToast() {
		Toast.makeText(getApplicationContext(), getString(2131492974),
				Toast.LENGTH_LONG).show();

	}

	private void applyAllSettings(Object newValue) {
		int value = Integer.parseInt(prefs.getString(
				getResources().getString(2131495288), "3"));

		if (newValue != null) {
			// TRUE stores 4 and locks the first two boxes as checked; any other value stores 3
			// with both boxes checked and unlocked, whatever their earlier state.
			if (newValue.equals(Boolean.TRUE)) {
				// all on
				value = 4;
				firstCheckBox.setChecked(true);
				secondCheckBox.setChecked(true);
				firstCheckBox.setEnabled(false);
				secondCheckBox.setEnabled(false);
			} else {
				value = 3;
				firstCheckBox.setChecked(true);
				secondCheckBox.setChecked(true);
				firstCheckBox.setEnabled(true);
				secondCheckBox.setEnabled(true);
			}
			prefsEditor.putString(getResources().getString(
					2131495288), String.valueOf(value));
			prefsEditor.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the mode so the boxes match any change made while the activity was paused.
		refreshCheckBoxes();
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before super.onDestroy runs.
		KeyboardFeatureToggle.getInstance(getApplicationContext())
				.removeListener(stateListener);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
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
	
	private void refreshCheckBoxes() {
		int mode = Integer.parseInt(prefs.getString(getResources()
				.getString(2131495288),"3"));
		
		// Only mode 4 changes the enabled state here; the first two boxes are unlocked again only
		// in applyAllSettings. Values 3, 5, -1 and any other unlisted number fall into the last
		// branch.
		if (mode == 0) {
			firstCheckBox.setChecked(false);
			secondCheckBox.setChecked(false);
			thirdCheckBox.setChecked(false);
		} else if (mode == 1) {
			firstCheckBox.setChecked(true);
			secondCheckBox.setChecked(false);
			thirdCheckBox.setChecked(false);
		} else if (mode == 2) {
			firstCheckBox.setChecked(false);
			secondCheckBox.setChecked(true);
			thirdCheckBox.setChecked(false);
		} else if (mode == 4) {
			firstCheckBox.setChecked(true);
			secondCheckBox.setChecked(true);
			thirdCheckBox.setChecked(true);
			
			firstCheckBox.setEnabled(false);
			secondCheckBox.setEnabled(false);
		} else {
			firstCheckBox.setChecked(true);
			secondCheckBox.setChecked(true);
			thirdCheckBox.setChecked(false);
		}
	}

	/**
	 * The static accessors below let the listener classes read and set private state and call the
	 * private adjusting methods.
	 */
	public static int getSelectedMode(CloudInputSettings activity){
		return activity.selectedMode2;
	}
	
	public static int setSelectedMode(CloudInputSettings activity, int selectedMode2){
		activity.selectedMode2  = selectedMode2;
		return selectedMode2;
	}
	
	public static Context getAppContext(CloudInputSettings activity){
		return activity.selectedMode;
	}
	
	public static Object getPendingChange(CloudInputSettings activity){
		return activity.pendingChange;
	}
	
	public static Object setPendingChange(CloudInputSettings activity, Object pendingChange){
		activity.pendingChange = pendingChange;
		return pendingChange;
	}
	
	public static void adjustByOne(CloudInputSettings activity, Object pendingChange){
		 activity.adjustByOne(pendingChange);
	}

	public static void adjustByTwo(CloudInputSettings activity, Object pendingChange){
		 activity.adjustByTwo(pendingChange);
	}

	public static void applyAllSettings(CloudInputSettings activity, Object pendingChange){
		 activity.applyAllSettings(pendingChange);
	}
}
