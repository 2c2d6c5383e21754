package unnamed;

import android.widget.SeekBar;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.ui.GestureReleasePreference;

public class GestureReleaseSeekListener implements SeekBar.OnSeekBarChangeListener {  
    final GestureReleasePreference preference;

    public GestureReleaseSeekListener(GestureReleasePreference paramGestureReleasePreference) {  
        this.preference = paramGestureReleasePreference;
    }  
      
  
    public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {  
        GestureReleasePreference.logMessage(this.preference, "onProgressChanged");
        SettingManager.getInstance(GestureReleasePreference.getPreferenceContext(this.preference)).setFlagM(true);
        GestureReleasePreference.setProgress(this.preference, paramInt);
        GestureReleasePreference.setPersistedValue(this.preference,
                (long) ((float) GestureReleasePreference.getProgress(this.preference) / GestureReleasePreference.getMaxProgress(this.preference) * 1000.0F));
        GestureReleasePreference.persistValue(this.preference, GestureReleasePreference.getPersistedValue(this.preference));
    }  
  
    public void onStartTrackingTouch(SeekBar paramSeekBar) {  
        GestureReleasePreference.logMessage(this.preference, "onStartTrackingTouch");  
    }  
  
    public void onStopTrackingTouch(SeekBar paramSeekBar) {  
        GestureReleasePreference.logMessage(this.preference, "onStopTrackingTouch");  
    }  
}
