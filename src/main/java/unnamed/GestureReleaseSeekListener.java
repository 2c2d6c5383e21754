/*
 * On each progress change this seek-bar listener raises SettingManager flag M, stores the progress
 * in the preference and persists it rescaled to a 0 to 1000 range. The touch start and stop
 * callbacks only log. It reads and writes all state through static accessors on
 * GestureReleasePreference.
 */
package unnamed;

import android.widget.SeekBar;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.ui.GestureReleasePreference;

public class GestureReleaseSeekListener implements SeekBar.OnSeekBarChangeListener {  
    final GestureReleasePreference preference;

    public GestureReleaseSeekListener(GestureReleasePreference preference) {  
        this.preference = preference;
    }  
      
  
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {  
        GestureReleasePreference.logMessage(this.preference, "onProgressChanged");
        SettingManager.getInstance(GestureReleasePreference.getPreferenceContext(this.preference)).setFlagM(true);
        GestureReleasePreference.setProgress(this.preference, progress);
        // Rescales as progress over max times 1000 in float, and the long cast truncates: progress
        // 30 of max 60 gives 500, and progress 1 of 3 gives 333.
        GestureReleasePreference.setPersistedValue(this.preference,
                (long) ((float) GestureReleasePreference.getProgress(this.preference) / GestureReleasePreference.getMaxProgress(this.preference) * 1000.0F));
        // Persists the value just stored, read back through getPersistedValue.
        GestureReleasePreference.persistValue(this.preference, GestureReleasePreference.getPersistedValue(this.preference));
    }  
  
    public void onStartTrackingTouch(SeekBar seekBar) {  
        GestureReleasePreference.logMessage(this.preference, "onStartTrackingTouch");  
    }  
  
    public void onStopTrackingTouch(SeekBar seekBar) {  
        GestureReleasePreference.logMessage(this.preference, "onStopTrackingTouch");  
    }  
}
