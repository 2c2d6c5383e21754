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
        GestureReleasePreference.logPreference(this.preference, "onProgressChanged");
        SettingManager.getInstance(GestureReleasePreference.getViewContext(this.preference)).setFlagM(true);
        GestureReleasePreference.setProgress(this.preference, paramInt);
        GestureReleasePreference.setReleaseTime(this.preference,
                (long) ((float) GestureReleasePreference.getProgress(this.preference) / GestureReleasePreference.getMaxProgress(this.preference) * 1000.0F));
        GestureReleasePreference.persistLongValue(this.preference, GestureReleasePreference.getPersistedValue(this.preference));
    }  
  
    public void onStartTrackingTouch(SeekBar paramSeekBar) {  
        GestureReleasePreference.logPreference(this.preference, "onStartTrackingTouch");  
    }  
  
    public void onStopTrackingTouch(SeekBar paramSeekBar) {  
        GestureReleasePreference.logPreference(this.preference, "onStopTrackingTouch");  
    }  
}
