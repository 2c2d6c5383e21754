/*
 * Runs a preference screen with a master checkbox and twelve option checkboxes. Their states are
 * packed into one int bitmask, which is saved under a resource-named key on pause, on destroy and
 * on the user-leave hint. On create and on every resume, a stored value of 0 (or no value)
 * unchecks every box, so the screen shows all options off. The change listeners receive this
 * activity and can use setAllOptions and getMasterCheckBox to keep the boxes in step.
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

import unnamed.FuzzyCodeToggleListener;
import unnamed.FuzzyCodeChildOffListener;
import unnamed.FuzzyCodeDetailOffListener;
import unnamed.FuzzyCodeHintOffListener;
import unnamed.FuzzyCodeMatchOffListener;
import unnamed.FuzzyCodeSpellOffListener;
import unnamed.FuzzyCodeCorrectionOffListener;
import unnamed.FuzzyCodeFuzzyOffListener;
import unnamed.FuzzyCodeSymbolOffListener;
import unnamed.FuzzyCodeToneOffListener;
import unnamed.FuzzyCodeShapeOffListener;
import unnamed.FuzzyCodePinyinOffListener;
import unnamed.FuzzyCodeZhuyinOffListener;
import com.sohu.inputmethod.sogou.zui.R;

public class FuzzyCodeSettings extends SogouPreferenceActivity
{
  /**
   * 4095 is 0xFFF, bits 0 to 11 set (1+2+...+2048), one bit for each of the twelve options.
   */
  private static int allFlags = 4095;
  private CheckBoxPreference fuzzyOption1;
  private CheckBoxPreference fuzzyOption10;
  private CheckBoxPreference fuzzyOption11;
  private CheckBoxPreference fuzzyOption12;
  private CheckBoxPreference fuzzyOption2;
  private CheckBoxPreference fuzzyOption3;
  private CheckBoxPreference fuzzyOption4;
  private CheckBoxPreference fuzzyOption5;
  private CheckBoxPreference fuzzyOption6;
  private CheckBoxPreference fuzzyOption7;
  private CheckBoxPreference fuzzyOption8;
  private CheckBoxPreference fuzzyOption9;
  private CheckBoxPreference masterCheckBox;

  // Each option sets one bit; the master switch sets all of them.
  private void saveFuzzyFlags()
  {
    // Example: master unchecked with options 1, 3 and 12 checked gives 1|4|2048 = 2053. With
    // master checked the result is 4095 whatever the options show. A preference that was not found
    // adds no bit. Option 1 assigns rather than ORs, which gives the same result because flags is
    // still 0 at that point.
    int flags = 0;
    if ((this.masterCheckBox != null) && (this.masterCheckBox.isChecked()))
    {
      flags = allFlags;
    }
    else
    {
      if ((this.fuzzyOption1 != null) && (this.fuzzyOption1.isChecked()))
        flags = 0x1;
      if ((this.fuzzyOption2 != null) && (this.fuzzyOption2.isChecked()))
        flags |= 2;
      if ((this.fuzzyOption3 != null) && (this.fuzzyOption3.isChecked()))
        flags |= 4;
      if ((this.fuzzyOption4 != null) && (this.fuzzyOption4.isChecked()))
        flags |= 8;
      if ((this.fuzzyOption5 != null) && (this.fuzzyOption5.isChecked()))
        flags |= 16;
      if ((this.fuzzyOption6 != null) && (this.fuzzyOption6.isChecked()))
        flags |= 32;
      if ((this.fuzzyOption7 != null) && (this.fuzzyOption7.isChecked()))
        flags |= 64;
      if ((this.fuzzyOption8 != null) && (this.fuzzyOption8.isChecked()))
        flags |= 128;
      if ((this.fuzzyOption9 != null) && (this.fuzzyOption9.isChecked()))
        flags |= 256;
      if ((this.fuzzyOption10 != null) && (this.fuzzyOption10.isChecked()))
        flags |= 512;
      if ((this.fuzzyOption11 != null) && (this.fuzzyOption11.isChecked()))
        flags |= 1024;
      if ((this.fuzzyOption12 != null) && (this.fuzzyOption12.isChecked()))
        flags |= 2048;
    }
    // The mode is changed only around the commit and the previous mode is restored afterwards, so
    // later preference access in this screen uses the original mode.
    SharedPreferences.Editor editor = getPreferenceManager().getSharedPreferences().edit();
    int previousMode = getPreferenceManager().getSharedPreferencesMode();
    getPreferenceManager().setSharedPreferencesMode(Context.MODE_WORLD_WRITEABLE);
    String fuzzyCodeName = getResources().getString(2131495124);
    editor.putInt(fuzzyCodeName, flags);
    // A second boolean key is set true on every save, alongside the bitmask.
    editor.putBoolean(getResources().getString(2131495345), true);
    // commit writes synchronously, so the values are stored before onPause or onDestroy continues.
    editor.commit();
    getPreferenceManager().setSharedPreferencesMode(previousMode);
  }

  /**
   * Has no null checks, so it must only run after onCreate has assigned all twelve option fields.
   */
  public void setAllOptions(boolean flag)
  {
    this.fuzzyOption1.setChecked(flag);
    this.fuzzyOption2.setChecked(flag);
    this.fuzzyOption3.setChecked(flag);
    this.fuzzyOption4.setChecked(flag);
    this.fuzzyOption5.setChecked(flag);
    this.fuzzyOption6.setChecked(flag);
    this.fuzzyOption7.setChecked(flag);
    this.fuzzyOption8.setChecked(flag);
    this.fuzzyOption9.setChecked(flag);
    this.fuzzyOption10.setChecked(flag);
    this.fuzzyOption11.setChecked(flag);
    this.fuzzyOption12.setChecked(flag);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
    addPreferencesFromResource(R.xml.fuzzycodesettings);
    // Each box is looked up by a resource string key and gets its own change listener; a key
    // missing from the XML would throw a NullPointerException on the next line.
    this.masterCheckBox = ((CheckBoxPreference)findPreference(getResources().getString(2131495001)));
    this.masterCheckBox.setOnPreferenceChangeListener(new FuzzyCodeToggleListener(this));
    this.fuzzyOption1 = ((CheckBoxPreference)findPreference(getResources().getString(2131495126)));
    this.fuzzyOption1.setOnPreferenceChangeListener(new FuzzyCodeSpellOffListener(this));
    this.fuzzyOption2 = ((CheckBoxPreference)findPreference(getResources().getString(2131495114)));
    this.fuzzyOption2.setOnPreferenceChangeListener(new FuzzyCodeCorrectionOffListener(this));
    this.fuzzyOption3 = ((CheckBoxPreference)findPreference(getResources().getString(2131495122)));
    this.fuzzyOption3.setOnPreferenceChangeListener(new FuzzyCodeFuzzyOffListener(this));
    this.fuzzyOption4 = ((CheckBoxPreference)findPreference(getResources().getString(2131495120)));
    this.fuzzyOption4.setOnPreferenceChangeListener(new FuzzyCodeSymbolOffListener(this));
    this.fuzzyOption5 = ((CheckBoxPreference)findPreference(getResources().getString(2131495116)));
    this.fuzzyOption5.setOnPreferenceChangeListener(new FuzzyCodeToneOffListener(this));
    this.fuzzyOption6 = ((CheckBoxPreference)findPreference(getResources().getString(2131495121)));
    this.fuzzyOption6.setOnPreferenceChangeListener(new FuzzyCodeShapeOffListener(this));
    this.fuzzyOption7 = ((CheckBoxPreference)findPreference(getResources().getString(2131495119)));
    this.fuzzyOption7.setOnPreferenceChangeListener(new FuzzyCodePinyinOffListener(this));
    this.fuzzyOption8 = ((CheckBoxPreference)findPreference(getResources().getString(2131495113)));
    this.fuzzyOption8.setOnPreferenceChangeListener(new FuzzyCodeZhuyinOffListener(this));
    this.fuzzyOption9 = ((CheckBoxPreference)findPreference(getResources().getString(2131495115)));
    this.fuzzyOption9.setOnPreferenceChangeListener(new FuzzyCodeChildOffListener(this));
    this.fuzzyOption10 = ((CheckBoxPreference)findPreference(getResources().getString(2131495118)));
    this.fuzzyOption10.setOnPreferenceChangeListener(new FuzzyCodeDetailOffListener(this));
    this.fuzzyOption11 = ((CheckBoxPreference)findPreference(getResources().getString(2131495117)));
    this.fuzzyOption11.setOnPreferenceChangeListener(new FuzzyCodeHintOffListener(this));
    this.fuzzyOption12 = ((CheckBoxPreference)findPreference(getResources().getString(2131495125)));
    this.fuzzyOption12.setOnPreferenceChangeListener(new FuzzyCodeMatchOffListener(this));
    // getInt falls back to 0 when nothing is stored, so on first launch every box starts
    // unchecked.
    if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt(getResources().getString(2131495124), 0) == 0)
    {
      this.masterCheckBox.setChecked(false);
      setAllOptions(false);
    }
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handled = true;
    switch (item.getItemId())
    {
    case android.R.id.home:
      dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      break;
    default:
      handled = super.onOptionsItemSelected(item);
      break;
    }
    return handled;
  }

  protected void onPause()
  {
    // Saves before super.onPause so the bitmask reflects the boxes as the user left them.
    saveFuzzyFlags();
    super.onPause();
  }

  protected void onDestroy()
  {
    saveFuzzyFlags();
    super.onDestroy();
  }

  protected void onResume()
  {
    super.onResume();
    // The same reset runs on every resume, not only at creation, so a stored 0 is reflected
    // whenever the screen returns.
    if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt(getResources().getString(2131495124), 0) == 0)
    {
      this.masterCheckBox.setChecked(false);
      setAllOptions(false);
    }
  }

  public void onUserLeaveHint()
  {
    saveFuzzyFlags();
    super.onUserLeaveHint();
  }

  /**
   * Gives the option listeners access to the master checkbox.
   */
  public static CheckBoxPreference getMasterCheckBox(FuzzyCodeSettings fuzzyCodeSettings)
  {
    return fuzzyCodeSettings.masterCheckBox;
  }
}
