/*
 * Main settings screen built from R.xml.prefs. onCreate sets up Environment and SettingManager,
 * creates the action dialog and a SettingsHandler, and registers a callback on VersionAwareToggle.
 * It queues message 200 when a startup check is due. Clicking the sogouScreen entry sets
 * actionState to ACTION_MANUAL and sends message 2. onResume always sends message 0, sends message
 * 2 again if that state survived, and then clears it. Static accessors let the handler and
 * callback classes read and change private state: pendingCount, actionState, actionDialog, and the
 * full reset in applyDefaultSettings. The keymap list is shown and filled only when the device
 * reports a hardware keyboard.
 */
package com.sohu.inputmethod.sogou.zui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.SogouPreferenceActivity;
import com.sohu.inputmethod.settings.ui.TipNextPreference;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.CommonSymbolStore;
import unnamed.VersionAwareToggle;
import unnamed.ConnectionCallback;
import unnamed.PaddingConfig;
import unnamed.SettingsDialogCallback;
import unnamed.SettingsHandler;
import unnamed.KeyboardState;
import unnamed.AccountUtils;

public class SogouIMESettings extends SogouPreferenceActivity {

    private SettingsHandler handler = null;
    private AlertDialog actionDialog;
    private SettingManager settingManager;
    private ListPreference listPreference;
    private PreferenceScreen sogouScreen;
    /**
     * Holds 0 or ACTION_MANUAL in the shown code; it can also be written from outside through
     * setActionState.
     */
    private int actionState;
    private TipNextPreference tipPreference;
    private Context context;
    /**
     * Incremented just before message 200 is queued and lowered through decrementPendingCount.
     */
    private int pendingCount = 0;

    public static int getPendingCount(SogouIMESettings s) {
        return s.pendingCount;
    }

    /**
     * Returns the value that was just assigned, so callers can use the assignment inline.
     */
    public static int setActionState(SogouIMESettings settings, int i) {
        settings.actionState = i;
        return i;
    }

    public static AlertDialog getActionDialog(SogouIMESettings settings) {
        return settings.actionDialog;
    }

    public static AlertDialog setActionDialog(SogouIMESettings settings, AlertDialog dialog) {
        settings.actionDialog = dialog;
        return dialog;
    }

    /**
     * Gives outside callers access to the private applyDefaultSettings.
     */
    public static void refreshSettings(SogouIMESettings settings) {
        settings.applyDefaultSettings();
    }

    public static int decrementPendingCount(SogouIMESettings s) {
        // Post-decrement returns the count before it is lowered; for example, a count of 1 returns
        // 1 and leaves 0.
        return s.pendingCount--;
    }

    /**
     * The same instance is added to VersionAwareToggle in onCreate and removed in onDestroy;
     * removal needs this exact reference.
     */
    ConnectionCallback listener = new SettingsDialogCallback(this);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            KeyEvent arrowDownEventUp = new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_BACK);
            dispatchKeyEvent(arrowDownEventUp);
            arrowDownEventUp = new KeyEvent(KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_BACK);
            dispatchKeyEvent(arrowDownEventUp);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME
                        | ActionBar.DISPLAY_SHOW_CUSTOM);
        // Environment is initialised first, because later steps such as initDefaults and the file
        // paths in applyDefaultSettings use it.
        Environment.init(this.getApplicationContext());

        log("oncreate");

        this.context = this;

        final NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Clears any notification posted under this fixed id when the settings screen opens.
        notificationManager.cancel(2131495291);

        settingManager = SettingManager.getInstance(getApplicationContext());
        // actionDialog is created here, so it is non-null after onCreate unless it is replaced
        // through setActionDialog.
        actionDialog = settingManager.createAlertDialog(this);

        settingManager.initDefaultPrefs();

        // The handler is created here rather than at the field, before message 200 can be queued;
        // onResume uses it without a null check.
        this.handler = new SettingsHandler(this);

        initPreferences();

        actionState = 0;
        Environment.initDefaults();
        VersionAwareToggle.getInstance(getApplicationContext())
                .addListener(listener);

        // The check runs only when SettingManager enables it and the toggle is off. Any queued 200
        // is removed first, so at most one is pending.
        if (SettingManager.getInstance(getApplicationContext()).isStartupCheckEnabled()
                && !VersionAwareToggle.getInstance(getApplicationContext())
                        .isEnabled()) {            
            handler.removeMessages(200);
            pendingCount++;
            handler.sendEmptyMessage(200);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Empties the nested screen before the reference is dropped.
        if (sogouScreen != null) {
            sogouScreen.removeAll();
            sogouScreen = null;
        }
        if (tipPreference != null)
            tipPreference = null;

        listPreference = null;
        settingManager = null;
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Unregisters from the VersionAwareToggle singleton, so it no longer holds a callback tied
        // to this activity.
        VersionAwareToggle.getInstance(getApplicationContext()).removeListener(listener);

        
        log("onDestroy");
        Environment.collectGarbage();
    }

    @Override
    public void onUserLeaveHint() {

        // When the user leaves with Home or a similar action, the background service's foreground
        // state is cancelled and a showing action dialog is closed.
        BackgroundService.getInstance(getApplicationContext()).cancelForeground();

        if ((actionDialog != null && actionDialog.isShowing())) {
            actionDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext()).edit();
        // Sets this flag to true on every pause and commits it synchronously.
        editor.putBoolean(getString(R.string.fuzzy_code_settings_09b1), true);
        editor.commit();
        log("onPause");
        
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen,
            Preference preference) {
        // Every non-null Preference passes this check, so each click reaches handlePreferenceClick
        // before the default handling.
        if (preference instanceof Preference) {
            handlePreferenceClick(preference);
        }
        return super.onPreferenceTreeClick(screen, preference);
    }

    @Override
    protected void onResume() {
        super.onResume();

        log("[[onResume]] mActionDialog = " + actionState);

        // Message 0 is sent on every resume.
        handler.sendEmptyMessage(0);

        // If actionState is still ACTION_MANUAL (the click set it and no non-OK result cleared
        // it), message 2 is sent again. The state is then reset, so this happens at most once per
        // click.
        if (actionState == ACTION_MANUAL) {
            handler.sendEmptyMessage(2);
        }
        actionState = 0;

        updateKeyboardEntries();
        
    }

    private void initPreferences() {

        log("init preference view for the sogou settings");

        // Must load before the findPreference calls below, which look up entries by key.
        addPreferencesFromResource(R.xml.prefs);

        sogouScreen = (PreferenceScreen) findPreference(getResources()
                .getString(R.string.sogou_imesettings_09b2));
        listPreference = (ListPreference) findPreference(getString(R.string.sogou_imesettings_0892));

        checkKeyboardConfig();
    }

    private void checkKeyboardConfig() {

        // Any keyboard type other than KEYBOARD_NOKEYS counts as a hardware keyboard.
        boolean hardwareKeyboardOn = (getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS);
        
        if (!hardwareKeyboardOn) {
            // Without a hardware keyboard the keymap list is removed from the screen. The field
            // still points to it, but updateKeyboardEntries and applyDefaultSettings only use it
            // when a keyboard is present.
            getPreferenceScreen().removePreference(listPreference);
        }
    }

    private void updateKeyboardEntries() {

        boolean hardwareKeyboardOn = (getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS);
        
        if (hardwareKeyboardOn) {
            List entries = new ArrayList();
            List values = new ArrayList();
            ArrayList<String> supportedKeymaps = new ArrayList<String>();
            // chooseKeymap fills the raw entry and value lists and returns the keymap to select.
            String keymap = settingManager.chooseKeymap(entries, values,
                    supportedKeymaps);
            // When SettingManager asks for it, the chosen keymap is saved under the list
            // preference's own key.
            if (settingManager.shouldSaveKeymap()) {
                SharedPreferences sharedPreferences = getPreferenceManager()
                        .getSharedPreferences();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(getString(R.string.sogou_imesettings_0892),
                        keymap);
                editor.commit();
            }
            listPreference.setValue(keymap);
            // The String arrays can be cast to CharSequence[] because Java arrays are covariant
            // and String implements CharSequence.
            listPreference.setEntries((CharSequence[]) entries
                    .toArray(new String[entries.size()]));
            listPreference.setEntryValues((CharSequence[]) values
                    .toArray(new String[values.size()]));

            // The summary shows the label of the selected entry; getEntry gives null if the keymap
            // is not among the values.
            listPreference.setSummary(listPreference.getEntry());
        }
    }

    private void handlePreferenceClick(Preference preference) {
        if (preference.equals(sogouScreen)) {
            // Only the sogouScreen entry triggers message 2; other clicks fall through to the
            // default handling.
            actionState = ACTION_MANUAL;
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult, requestCode = " + requestCode + ", resultCode = "
                + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // Android delivers this before onResume, so a cancelled or failed result clears
        // actionState and stops onResume from sending message 2 again.
        if (resultCode != RESULT_OK) {
            actionState = 0;
        }
    }

    /**
     * Resets settings to fixed defaults. Preference writes are collected in a single editor and
     * take effect together at the final commit. SettingManager setters and the running SogouIME
     * instance are updated directly as the method goes.
     */
    private void applyDefaultSettings() {
        SharedPreferences sharedPreferences = getPreferenceManager()
                .getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean hardwareKeyboardOn = (getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS);
        
        if (hardwareKeyboardOn) {
            // With a hardware keyboard, the stored keymap (or "" if unset) is copied under a
            // second key and shown in the list.
            String value = sharedPreferences.getString(
                    getString(R.string.sogou_imesettings_0892), "");
            editor.putString(getString(R.string.setting_manager_092d), value);
            listPreference.setValue(value);
            listPreference.setSummary(listPreference.getEntry());
        }

        if (PaddingConfig.isPaddingEnabled()) {
            PaddingConfig.applyPadding(getApplicationContext());
            if (SogouIME.instance != null) {
                SogouIME.instance.onCandidateLayoutChanged(true);
            }
        }

        String speechKVID = sharedPreferences.getString(
                getResources().getString(R.string.pref_use_coversefile_key),
                "");
        if (!speechKVID.equals("")) {

        }

        SettingManager.getInstance(getApplicationContext()).setAutoShowFlag(false);

        editor.putBoolean(getString(R.string.fuzzy_code_settings_09b1), true);

        editor.putBoolean(getString(R.string.setting_manager_090e), true);
        SettingManager.getInstance(getApplicationContext()).setSoundEnabled(true);
        if (AccountUtils.isLoggedIn(getApplicationContext())) {
            // Runs only for a logged-in account: 7 * 86400 * 1000 = 604,800,000 ms, which is seven
            // days and fits in an int.
            SettingManager.getInstance(getApplicationContext()).scheduleDictSync(
                    7 * 86400 * 1000);
        }

        // The same font size and the value 15 are both stored and, when the IME is running, pushed
        // straight to it below.
        editor.putInt(getResources().getString(R.string.setting_manager_0a11),
                SettingManager.defaultFontSize);
        SettingManager.getInstance(getApplicationContext()).setPageSize(
                1);
        editor.putInt(getResources().getString(R.string.setting_manager_09d3),
                15);
        SettingManager.getInstance(getApplicationContext()).setMinimumPageSize(
                1);
        // SogouIME.instance is null when the input method is not running; in that case only the
        // stored values change.
        if (SogouIME.instance != null) {
            SogouIME.instance.setCandidateFontSize(SettingManager.defaultFontSize);
            SogouIME.instance.setExtraCache(15);

        }
        SettingManager.getInstance(getApplicationContext()).setDefaultFontSizeApplied(true);
        SettingManager.getInstance(getApplicationContext()).setDefaultCacheApplied(true);
      
        editor.putBoolean(getResources().getString(R.string.setting_manager_08b2), false);
        editor.putInt(getResources().getString(R.string.setting_manager_0a23),
                4);

        // The large-screen flag chooses between "3" and "1" for the tip preference key.
        if (Environment.LARGE_SCREEN_MODE_ENABLE) {
            editor.putString(getResources().getString(
                            R.string.setting_manager_09bd),
                    "3");
        } else {
            editor.putString(getResources().getString(
                            R.string.setting_manager_09bd),
                    "1");
        }

        SettingManager.getInstance(getApplicationContext()).setSecondaryValue(
                getString(R.string.setting_manager_0aa5));
        SettingManager.getInstance(getApplicationContext()).setSecondaryValue(
                getString(R.string.setting_manager_0aa6));
        SettingManager.getInstance(getApplicationContext()).setSecondaryValue(
                getString(R.string.setting_manager_0aa5));
        SettingManager.getInstance(getApplicationContext()).setSecondaryValue(
                getString(R.string.setting_manager_0aa5));

        editor.putBoolean(getString(R.string.setting_manager_0899), true);

        SettingManager.getInstance(getApplicationContext()).setKeypadTipsEnabled(false);

        editor.putString(getString(R.string.hweffect_settings_08ef), "3");

        editor.putLong(getString(R.string.setting_manager_08db), 500);
        editor.putString(getResources().getString(R.string.setting_manager_08d8),
                "0xFF006798");

        editor.putInt(getResources().getString(R.string.setting_manager_08f3),
                5);
        editor.putLong(getResources().getString(R.string.setting_manager_08db), 500);

        editor.putString(getResources().getString(R.string.cloud_input_settings_0978),
                "3");

        editor.putBoolean(getString(R.string.setting_manager_0882),true);
        editor.putBoolean(getString(R.string.setting_manager_09d4),false);
        editor.putInt(getResources().getString(R.string.fuzzy_code_settings_08d4), 0);
        editor.putBoolean(getString(R.string.setting_manager_0878), false);
        editor.putBoolean(getString(R.string.setting_manager_09a3), true);

        editor.putBoolean(getString(R.string.setting_manager_0998), true);
        editor.putBoolean(getString(R.string.setting_manager_09a4), true);

        editor.putBoolean(getString(R.string.setting_manager_0999), true);
        editor.putBoolean(getString(R.string.setting_manager_0895), true);

        editor.putBoolean(getString(R.string.setting_manager_09c6),
                SettingManager.newVersionFlag);
        editor.putBoolean(getString(R.string.setting_manager_0885), true);

        editor.putBoolean(getString(R.string.setting_manager_09a6), true);
        
        editor.putBoolean(getString(R.string.setting_manager_09a2), false);
        editor.putBoolean(getString(R.string.setting_manager_09a1), false);
        editor.putBoolean(getString(R.string.setting_manager_0866), false);
        editor.putBoolean(getString(R.string.sogou_imesettings_0861), false);
        editor.putBoolean(getString(R.string.setting_manager_09db), true);
        editor.putBoolean(getString(R.string.setting_manager_08a3), false);

        editor.putString(getString(R.string.setting_manager_08ad),
                getResources().getString(R.string.sogou_imesettings_054e));

        // The user symbol file is deleted, and KeyboardState is reset, only if that file existed.
        File f = new File(Environment.FILES_DIR + "/symuser.xml");

        if (f.exists()) {
            f.delete();
            KeyboardState.reset();
        }

        f = new File(Environment.FILES_DIR + "/symcommon.xml");
        if (f.exists())
            f.delete();

        // The in-memory common symbols are cleared whether or not the file existed.
        CommonSymbolStore.getInstance(getApplicationContext()).clearSymbols();

        // Marks symbols as changed, both in the stored preferences and on a running IME, so the
        // cleared state is picked up.
        editor.putBoolean(getString(R.string.setting_manager_09dc), true);
        if (SogouIME.instance != null) {
            SogouIME.instance.setSymbolsUpdated(true);
        }

        editor.putBoolean(
                getString(R.string.setting_manager_09dd), true);
        editor.putBoolean(getString(R.string.setting_manager_09c5), false);

        SettingManager.getInstance(getApplicationContext()).setMinimumPageSize(
                1);

        SettingManager.getInstance(context).setVersionSetting(0);

        SettingManager.getInstance(getApplicationContext()).setMinimumPageSize(
                1);

        editor.putString(getString(R.string.setting_manager_0913), "1");
        SettingManager.getInstance(getApplicationContext()).setDeleteHoldCode(
                String.valueOf(0));

        SettingManager.getInstance(getApplicationContext()).setUserModified(false);
        // commit writes every value above synchronously in one batch; nothing earlier in this
        // method reaches SharedPreferences before this point.
        editor.commit();
    }

    /**
     * The only non-zero actionState value set in this class.
     */
    private static final int ACTION_MANUAL = 8;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If reading mFlags by reflection fails, the public long-press check is used instead and
        // the error goes to stderr.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Swallow long presses of the menu key (flag 0x80 is KeyEvent.FLAG_LONG_PRESS)
            boolean isLongPress = true;
            try {
                Class<? extends KeyEvent> keyEventClass = event.getClass();
                // getDeclaredField searches only the runtime class itself, so a KeyEvent subclass
                // also takes the fallback path.
                Field mFlagsField = keyEventClass.getDeclaredField("mFlags");
                mFlagsField.setAccessible(true);
                int mFlags = mFlagsField.getInt(event);

                isLongPress = (mFlags & 0x80) != 0;
            } catch (Exception e) {
                System.err.println(e);
                isLongPress = event.isLongPress();
            }

            // Returning true consumes the long press, so super never sees it.
            if (isLongPress)
                return true; 
        }
        // Other keys and short Menu presses get the default handling.
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Its body is empty, so every log call does nothing.
     */
    private static void log(String text) {
    }
}
