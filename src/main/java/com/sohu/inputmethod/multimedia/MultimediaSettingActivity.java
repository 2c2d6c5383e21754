/*
 * Settings screen for multimedia transfer, opened with the extras of a pending message. onCreate
 * stores defaults for keys not yet saved, loads the preference layout, and shows or hides the GPRS
 * detail entry to match the allow-GPRS flag. The click listener reaches back through the static
 * helpers. On stop, it starts the pending transfer directly if the current connection and settings
 * allow it, or else re-broadcasts the extras to MultiMediaTransferReceiver as a new message; it
 * finishes in both cases.
 */
package com.sohu.inputmethod.multimedia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.SogouPreferenceActivity;
import com.sohu.inputmethod.sms.SogouMessageItem;
import com.sohu.inputmethod.sogou.zui.R;

import java.util.ArrayList;

import unnamed.AllowGprsClickListener;
import unnamed.UploadTask;

public class MultimediaSettingActivity extends SogouPreferenceActivity {

	/**
	 * Kept in a field so it can be re-added after being removed from the screen.
	 */
	private Preference gprsSettingPreference;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private PreferenceScreen preferenceScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onStop reads the pending transfer from this bundle, so the activity must be started with
		// extras.
		extras = getIntent().getExtras();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		// Must run first, since it loads the layout that initPreferences searches.
		initDefaults();	
		initPreferences();
	}

	private CheckBoxPreference allowGprsPreference;
	private Bundle extras;

	private void initPreferences() {

		allowGprsPreference  = (CheckBoxPreference)findPreference(getResources().getString(R.string.pref_multimedia_input_allow_gprs));

		allowGprsPreference.setOnPreferenceClickListener(new AllowGprsClickListener(this));
	}
	
	public static CheckBoxPreference getAllowGprsPreference(MultimediaSettingActivity mmsa){
		return mmsa.allowGprsPreference;
	}
	
	public static void refreshGprsSetting(MultimediaSettingActivity mmsa){
		mmsa.updateGprsPreferenceVisibility();
	}

	@Override
	protected void onStop() {		
		super.onStop();		
		// Shown on every stop, whichever branch follows.
		Toast.makeText(getApplicationContext(), R.string.multimedia_setting_auto_save, Toast.LENGTH_SHORT).show();
		boolean allowWifi = SettingManager.getInstance(this).isMultimediaAllowWifi();
		boolean allowGprs = SettingManager.getInstance(this).isMultimediaAllowGprs();
		
		long limitSize = SettingManager.getInstance(this).getMultimediaAutoDownloadLimit();
		long currentSize = extras.getLong("MMS_PART_SIZE", 0L);
		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Auto-start needs a connected network and the first-time flag already cleared. Wi-Fi
		// needs only the Wi-Fi setting. Mobile needs the GPRS setting plus a negative limit or a
		// part size under it; for example, a limit of 500 and a size of 300 start the transfer.
		if ((info != null) && (info.getState() != null) && (info.getState().equals(NetworkInfo.State.CONNECTED)) && !SettingManager.getInstance(this).isMultimediaFirstTime()){
			if (allowWifi && info.getType() == ConnectivityManager.TYPE_WIFI){
				startPendingTransfer();
				finish();
				return;
			}
			else if (allowGprs){
				if (info.getType() == ConnectivityManager.TYPE_MOBILE){
					if (limitSize < 0 || currentSize < limitSize){
						startPendingTransfer();
						finish();
						return;
					}
				}
			}
		}
		
		// Otherwise the receiver decides between a notification, the first-time prompt and the
		// alert dialog.
		Intent intent = new Intent(this, MultiMediaTransferReceiver.class);
		intent.setAction("com.sohu.inputmethod.sms.new");
		
		intent.putExtras(extras);
		this.sendBroadcast(intent);
		finish();
		
	}
	
	/**
	 * Same upload as the receiver's startTransferWithoutDialog, with no progress handler, using
	 * the application context.
	 */
	private void startPendingTransfer() {
		String serialNo = extras.getString("multimedia_serial_no");		
        ArrayList<SogouMedia> mediaList = extras.getParcelableArrayList("sogoumedia_list");
		UploadTask task = new UploadTask(getApplicationContext(), (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE), serialNo,
				(SogouMessageItem)extras.getParcelable("sogoumessage_item"), mediaList, extras.getLong("media_list_size"), null);
		task.start();
	}
	
	/**
	 * Writes defaults only for absent keys: alert type and Wi-Fi on, GPRS off, and limit "500" as
	 * a string. One commit is made before the layout is loaded.
	 */
	public void initDefaults() {
		String key = getString(R.string.pref_multimedia_alert_type);
		if (!preferences.contains(key)) {
			editor.putBoolean(key, true);
		}

		key = getString(R.string.pref_multimedia_input_allow_wifi);
		if (!preferences.contains(key)) {
			editor.putBoolean(key, true);
		}

		key = getString(R.string.pref_multimedia_input_allow_gprs);
		if (!preferences.contains(key)) {
			editor.putBoolean(key, false);
		}


		key = getString(R.string.pref_multimedia_auto_download_limit);
		if (!preferences.contains(key)) {
			editor.putString(key, "500");
		}

		editor.commit();
		addPreferencesFromResource(R.layout.multimedia_setting);
		preferenceScreen = getPreferenceScreen();

		gprsSettingPreference = findPreference(getString(R.string.pref_multimedia_input_setting_gprs));
		updateGprsPreferenceVisibility();
	}

	/**
	 * Adds the entry when GPRS is allowed and it is absent, and removes it when GPRS is disallowed
	 * and it is present; any other state is left as is.
	 */
	private void updateGprsPreferenceVisibility() {
		if (preferences.getBoolean(getString(R.string.pref_multimedia_input_allow_gprs), false) == true
				&& findPreference(getString(R.string.pref_multimedia_input_setting_gprs)) == null) {
			preferenceScreen.addPreference(gprsSettingPreference);
		}			
		else if(preferences.getBoolean(getString(R.string.pref_multimedia_input_allow_gprs), false) == false
				&& findPreference(getString(R.string.pref_multimedia_input_setting_gprs)) != null){
			preferenceScreen.removePreference(gprsSettingPreference);
		}
	}
}
