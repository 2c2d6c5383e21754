/*
 * Settings screen for the contact-name dictionary. It inflates three preferences from XML and
 * wires them back to this activity as click and change listeners, then routes user actions to
 * ConfigStore, SettingManager, StatisticsData and a ContactDictDialogHandler. Tapping the
 * dictionary entry starts a contact sync and posts a delayed message. Tapping the upload entry
 * sets pendingCode and posts an immediate message. The summary is rebuilt from stored counts on
 * each resume, and the static accessors expose the private dialog, pendingCode, dictManager and
 * summary refresh to code outside the class.
 */
package com.sohu.inputmethod.sogou.zui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.SogouPreferenceActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

import unnamed.ConfigStore;
import unnamed.ContactDictDialogHandler;

/**
 * The activity is its own listener for both clicks and switch changes, so onPreferenceClick and
 * onPreferenceChange must tell the preferences apart themselves.
 */
public class SogouIMEContactDictSettings extends SogouPreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private AlertDialog dialog;

    private SwitchPreference switchPreference;
    private PreferenceScreen dictPreference;
    private PreferenceScreen uploadPreference;
    private ConfigStore dictManager;
    private ContactDictDialogHandler handler;
    private SettingManager settingManager;
    /**
     * Set to 10 by startUpload or through setPendingCode; nothing in this class reads it.
     */
    private int pendingCode;

    /**
     * Returns the stored value so a caller can assign and use it in one expression.
     */
    public static int setPendingCode(SogouIMEContactDictSettings settings, int code)
    {
        settings.pendingCode = code;
        return code;
    }

    public static AlertDialog getDialog(SogouIMEContactDictSettings settings)
    {
        return settings.dialog;
    }

    public static AlertDialog setDialog(SogouIMEContactDictSettings settings, AlertDialog dialog)
    {
        settings.dialog = dialog;
        return dialog;
    }

    public static ConfigStore getDictManager(SogouIMEContactDictSettings settings)
    {
        return settings.dictManager;
    }

    public static void refreshSummary(SogouIMEContactDictSettings settings)
    {
        settings.updateSummary();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM
                        | ActionBar.DISPLAY_SHOW_HOME);
        // The preferences must be inflated before initPreferences looks them up by key; otherwise
        // findPreference returns null and the listener calls there fail.
        addPreferencesFromResource(R.xml.contact_dict_settings_zui);
        
        initPreferences();

        handler = new ContactDictDialogHandler(this);
        // settingManager is only assigned after initPreferences, so initPreferences must not use
        // it.
        settingManager = SettingManager.getInstance(getApplicationContext());
    }

    private void initPreferences()
    {
        dictManager = ConfigStore.getInstance(this);

        dictPreference = (PreferenceScreen) findPreference(getResources().getString(R.string.pref_key_contact_dict));
        dictPreference.setOnPreferenceClickListener(this);

        uploadPreference = (PreferenceScreen) findPreference(getResources().getString(R.string.pref_key_upload_contact_dict));
        uploadPreference.setOnPreferenceClickListener(this);

        switchPreference = (SwitchPreference) findPreference(getResources().getString(R.string.pref_key_contact_switch));
        switchPreference.setOnPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSummary();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The null checks let teardown skip fields that were never set. removeAll drops the
        // dictionary screen's children, and release is called on the ConfigStore obtained in
        // initPreferences.
        if (dictPreference != null) {
            dictPreference.removeAll();
            dictPreference = null;
        }
        if (dictManager != null) {
            dictManager.release();
            dictManager = null;
        }
        switchPreference = null;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        if (preference.equals(dictPreference))
        {
            startSync();
        } else if (preference.equals(uploadPreference))
        {
            startUpload();
        }
        // Returning false leaves the click unconsumed, so the preference's default handling still
        // runs after the sync or upload starts.
        return false;
    }

    /**
     * 开始同步通信录词库。
     */
    private void startSync()
    {
        dictManager.syncContacts(this);
        StatisticsData.getInstance(getApplicationContext()).contactDictEnabled = true;
        
        // The message is queued only after syncContacts has returned, and the handler acts on
        // message 5 about 2000 ms later.
        handler.sendEmptyMessageDelayed(5, 2000L);
    }

    /**
     * 开始上传通讯录词库。
     */
    private void startUpload() {
        // pendingCode is written before the message is posted, so it already holds 10 when the
        // handler processes message 6.
        pendingCode = 10;
        handler.sendEmptyMessage(6);
    }

    /**
     * 初始化本地词库相关的提示。
     */
    private void updateSummary()
    {
        SettingManager cloudSetting = SettingManager.getInstance(getApplicationContext());
        int count = cloudSetting.getContactWordCount();
        // With a count of 0 or less the summary is not touched and keeps the XML text or an
        // earlier update. For example, a count of 120 with a stored name gives info, the wordNum
        // label, 120 and the count label, then a second line with the name.
        if (count > 0) {
            String info = cloudSetting.getContactDictInfo();
            String dictName = cloudSetting.getContactDictName();
            String temp = null;
            if (cloudSetting.hasContactDictName()) { // 如果词库名存在的话
                temp = info + " " + getString(R.string.wordNum) + " " + count
                        + " " + getString(R.string.count) + "\n" + getString(R.string.wordName) + "：" + dictName;
            } else {
                temp = info + " " + getString(R.string.wordNum) + " " + count + " " + getString(R.string.count);
            }
            dictPreference.setSummary(temp);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only a value equal to Boolean.TRUE enables the dictionary; false or any other object
        // takes the disable path.
        if (newValue.equals(Boolean.TRUE)) {
            dictManager.setEnabled(true);
            StatisticsData statData = StatisticsData.getInstance(getApplicationContext());
            
            statData.contactDictEnabled = true;
        }
        else {
            // 关闭导入通信录词库
            dictManager.setEnabled(false);
            StatisticsData.getInstance(getApplicationContext()).contactDictDisabledFlag = true;
            // Turning the switch off also asks SettingManager to cancel the contact import.
            settingManager.cancelImportContacts();
        }
        // Returning true lets the SwitchPreference store its new checked state.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                // The up arrow is turned into a synthetic back press, a down event then an up
                // event, so it follows the same path as the system back key.
                this.dispatchKeyEvent (new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) ;
                this.dispatchKeyEvent (new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)) ;
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
