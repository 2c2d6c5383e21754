/*
 * Handwriting settings screen. It inflates its preferences from XML, looks three of them up by
 * key, seeds the gesture preference with a stroke colour read from shared preferences and attaches
 * a HandWritingPrefChangeListener to the volume bar. onResume rewrites the tip preference text
 * from SettingManager's handwriting effect each time the screen is shown. onDestroy releases the
 * volume and gesture preferences, and the static getter lets outside code reach the gesture
 * preference.
 */
package com.sohu.inputmethod.sogou.zui;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.SogouPreferenceActivity;
import com.sohu.inputmethod.settings.ui.GestureReleasePreference;
import com.sohu.inputmethod.settings.ui.TipNextPreference;
import com.sohu.inputmethod.settings.ui.VolumeBarPreference;

import unnamed.HandWritingPrefChangeListener;

public class SogouIMEHandWritingSettings extends SogouPreferenceActivity
{

    private VolumeBarPreference volumePreference;
    private GestureReleasePreference gesturePreference;
    private TipNextPreference tipPreference;

    public static GestureReleasePreference getGesturePreference(SogouIMEHandWritingSettings settings)
    {
        return settings.gesturePreference;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM
                        | ActionBar.DISPLAY_SHOW_HOME);
        addPreferencesFromResource(R.xml.handwriting_settings_zui);
        initPreferences();
    }

    private void initPreferences()
    {
        tipPreference = (TipNextPreference) findPreference(getResources().getString(
                R.string.pref_key_tip_recognize_delay));
        volumePreference = (VolumeBarPreference) findPreference(getResources().getString(
                R.string.pref_key_bieji_volume));
        gesturePreference = (GestureReleasePreference) findPreference(getResources().getString(R.string.pref_key_bieji_color));
        // If the key is absent from the XML, a detached GestureReleasePreference is created so
        // that the later setMinValue and setEnabled calls still have a target; it is not added to
        // the screen.
        if (gesturePreference == null)
        {
            gesturePreference = new GestureReleasePreference(getApplicationContext());
        }

        SharedPreferences sp = getPreferenceManager().getSharedPreferences();

        // The colour is kept as a hex string with a 0x prefix. Long.decode parses values above
        // Integer.MAX_VALUE, and intValue keeps the low 32 bits, so the default 0xFF006798
        // (4278216600) becomes the int -16750696.
        String hex = sp.getString(getResources().getString(R.string.pref_key_bieji_hand_color), "0xFF006798");
        Long colorValue = Long.decode(hex);
        gesturePreference.setMinValue(colorValue.intValue());

        volumePreference.setOnPreferenceChangeListener(new HandWritingPrefChangeListener(this));

        // Both preferences are enabled at setup; setPrefsEnabled is the one place that toggles
        // them together.
        setPrefsEnabled(true);
    }

    private void setPrefsEnabled(boolean enable)
    {
        volumePreference.setEnabled(enable);
        gesturePreference.setEnabled(enable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                // The up arrow sends a synthetic back key down and up, so it leaves the screen the
                // same way the back key does.
                this.dispatchKeyEvent (new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) ;
                this.dispatchKeyEvent (new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)) ;
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        SettingManager cloudSetting = SettingManager.getInstance(getApplicationContext());
        String s = cloudSetting.getHandwritingEffect();
        Log.d("llh", "bijixiaoguo i=" + s);
        // Only the exact string "1" selects the delay_100 text; every other value, including an
        // empty string, shows delay_1000.
        if (s.equals("1"))
        {
            tipPreference.setText(getResources().getString(R.string.delay_100));
        }
        else
        {
            tipPreference.setText(getResources().getString(R.string.delay_1000));
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cleanup runs after super.onDestroy, and the null checks make a field that is already
        // cleared skip its release call.
        super.onDestroy();
        if (volumePreference != null)
        {
            volumePreference.release();
            volumePreference = null;
        }
        if (gesturePreference != null)
        {
            gesturePreference.releaseViews();
            gesturePreference = null;
        }
        tipPreference = null;
    }

}
