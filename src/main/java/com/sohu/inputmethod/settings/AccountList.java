/*
 * Builds an account screen in code rather than from XML. It holds two preferences whose titles and
 * click listeners depend on SettingManager.isUpgradeForced(), plus a disabled info entry when that
 * flag is true. Adding the info entry also schedules or cancels automatic sync and sets the
 * dark-theme flag according to isLegacyMode(). A result for request code 0 with RESULT_OK is
 * passed on to AccountListHandler as message 5. The public static methods give the listener and
 * handler classes access to private fields and methods, taking the activity as their first
 * argument.
 */
package com.sohu.inputmethod.settings;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import unnamed.AccountListHandler;
import unnamed.LoginClickListener;
import unnamed.OpenLoginClickListener;
import unnamed.RegisterClickListener;
import unnamed.ShowAccountDialogClickListener;

/**
 * 账户列表
 */

public class AccountList extends SogouPreferenceActivity {
	private PreferenceScreen rootScreen;
	private Preference primaryPreference;
	private Preference secondaryPreference;
	private Preference infoPreference;
	/**
	 * Created with the activity as its argument at construction time, before onCreate runs.
	 */
	private Handler messageHandler = new AccountListHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		logMessage("oncreate");
		// Any exception during setup is swallowed, which can leave the activity without a
		// preference screen.
		try {
			rootScreen = createPreferenceScreen();
			setPreferenceScreen(rootScreen);
			
			// Default result returned to the caller unless it is set again later.
			setResult(RESULT_FIRST_USER);
			NotificationManager notificationManager = 
	                  (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			// Dismisses the notification that has id 2.
			notificationManager.cancel(2);
		} catch (Exception e) {

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		logMessage("onstart");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only request code 0 together with RESULT_OK reaches the handler; every other code or
		// result is ignored.
		case 0: {
			if (resultCode != RESULT_OK) {
				break;
			}
			messageHandler.sendEmptyMessage(5);
			break;
		}
		default:
			break;
		}
	}

	private PreferenceScreen createPreferenceScreen() {
		logMessage("create preference screen .............");
		PreferenceManager preferenceManager = getPreferenceManager();
		PreferenceScreen preferenceScreen = preferenceManager.createPreferenceScreen(this);
		
		SettingManager settingManager = SettingManager.getInstance(getApplicationContext());
		// hasLogin comes from isUpgradeForced(). True gives the account entry, the secondary entry
		// and the info entry; false gives the primary entry and the sync entry.
		boolean hasLogin = settingManager.isUpgradeForced();
		
		primaryPreference = new Preference(this);
		secondaryPreference = new Preference(this);
		
		if (!hasLogin) {
			setupPrimaryPreference(primaryPreference);
			setupSyncPreference(secondaryPreference);
		} else {
			setupAccountPreference(primaryPreference);
			setupSecondaryPreference(secondaryPreference);
		}
		
		preferenceScreen.addPreference(primaryPreference);
		preferenceScreen.addPreference(secondaryPreference);
		
		// The info entry is appended last, after both preferences.
		if(hasLogin) {
			preferenceScreen = addInfoPreference(preferenceScreen);
		}
		

		return preferenceScreen;
	}

	/**
	 * Does nothing when no info entry was ever created; the same screen is returned so the call
	 * can be chained.
	 */
	private PreferenceScreen removeInfoPreference(PreferenceScreen preferenceScreen){
		if(infoPreference != null){
			preferenceScreen.removePreference(infoPreference);
		}
		return preferenceScreen;
	}

	private PreferenceScreen addInfoPreference(
			PreferenceScreen preferenceScreen) {
		// The field keeps only the newest entry, and removeInfoPreference removes only that one.
		infoPreference = new Preference(this);

		infoPreference.setTitle(2131494203);

		String unusedCode = SettingManager.getInstance(
				getApplicationContext()).getUnusedKey();
		if (unusedCode != null) {

			infoPreference.setSummary(unusedCode);
		}

		// Disabled, so it only shows its summary and cannot be clicked.
		infoPreference.setEnabled(false);

		preferenceScreen.addPreference(infoPreference);
		updateSyncAlarm();
		return preferenceScreen;
	}

	private void updateSyncAlarm() {
		SettingManager settingManager = SettingManager
				.getInstance(getApplicationContext());
		if (settingManager.isLegacyMode()) {
			logMessage("setting  the sync time step");
			// The value passed is getDefaultIndex() times 24 as a double; for example, index 2
			// gives 48.0.
			settingManager.scheduleAutoSync((double) (settingManager.getDefaultIndex()
					* 24));
			// The dark-theme flag follows the legacy-mode check: true when sync is scheduled,
			// false when it is cancelled.
			settingManager.setDarkTheme(true);
		} else {
			logMessage("cancel sync alarm");
			settingManager.cancelAutoSync();
			settingManager.setDarkTheme(false);
		}
	}

	private void setupPrimaryPreference(Preference primaryPreference) {
		primaryPreference.setTitle(2131494278);
		primaryPreference
				.setOnPreferenceClickListener(new OpenLoginClickListener(this));
	}

	private void setupSecondaryPreference(Preference secondaryPreference) {
		secondaryPreference.setTitle(2131494279);
		secondaryPreference
				.setOnPreferenceClickListener(new ShowAccountDialogClickListener(
						this));
	}

	private void setupAccountPreference(Preference accountPreference) {
		accountPreference.setTitle(2131494193);
		accountPreference
				.setOnPreferenceClickListener(new LoginClickListener(this));
	}

	private void setupSyncPreference(Preference syncPreference) {
		// Gives the secondaryPreference field its title and a RegisterClickListener.
		secondaryPreference.setTitle(2131494313);
		secondaryPreference
				.setOnPreferenceClickListener(new RegisterClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PreferenceScreen pScreen = getPreferenceScreen();
		if (pScreen != null) {
			// Empties the screen and then nulls every preference field, so none are held after
			// destruction.
			pScreen.removeAll();
		}
		rootScreen = null;
		primaryPreference = null;
		secondaryPreference = null;
		infoPreference = null;

	}

	/**
	 * The static accessors below take the activity as their first argument and read, set or call
	 * its private members for other classes.
	 */
	public static Handler getMessageHandler(AccountList activity){
        return activity.messageHandler;
    }

    public static Preference getPrimaryPreference(AccountList activity){
        return activity.primaryPreference;
    }
    
    public static PreferenceScreen getRootScreen(AccountList activity){
        return activity.rootScreen;
    }
    
    public static PreferenceScreen removeInfoPreference(AccountList activity, PreferenceScreen preferenceScreen){
        return activity.removeInfoPreference(preferenceScreen);
    }
    
    public static void setupAccountPreference(AccountList activity, Preference preference){
        activity.setupAccountPreference(preference);
    }
    
    /**
     * Forwards to logDebug, whose body is empty, so these messages are never written anywhere.
     */
    public static void logMessage(String message){
        AccountList.logDebug(message);
    }
    
    public static Preference getSecondaryPreference(AccountList activity){
        return activity.secondaryPreference;
    }
    
    public static PreferenceScreen setRootScreen(AccountList activity,PreferenceScreen screen){
        activity.rootScreen = screen;
        return screen;
    }
    
    public static void setupSecondaryPreference(AccountList activity, Preference preference){
        activity.setupSecondaryPreference(preference);
    }
    
    public static PreferenceScreen addInfoPreference(AccountList activity, PreferenceScreen preferenceScreen){
        return activity.addInfoPreference(preferenceScreen);
    }
    
    public static void setupPrimaryPreference(AccountList activity, Preference preference){
        activity.setupPrimaryPreference(preference);
    }
    
    public static void  setupSyncPreference(AccountList activity, Preference preference){
        activity.setupSyncPreference(preference);
    }
    
    private static void logDebug(String message){
    }
}
