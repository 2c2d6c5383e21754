/*
 * Stores and persists every new seek value, then acts by preference key. Under the
 * setting_manager_0a11 key it saves a vibrate strength, posts it to the input method and plays a
 * test vibration. Under setting_manager_09d3 it sets a cached flag and plays a sound effect at a
 * volume derived from the value. Finally, if vibration is enabled, it records a boolean under the
 * 090e key.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.util.Log;
import android.widget.SeekBar;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.ui.VolumeBarPreference;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

public class VolumeBarSeekListener implements SeekBar.OnSeekBarChangeListener {  
    public VolumeBarSeekListener(VolumeBarPreference preference) {  
        this.preference = preference;
    }  
      
  
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
    {

          VolumeBarPreference.log(preference, "onProgressChanged, mseekvalue=" + progress + " fromUser=" + fromUser); 
          VolumeBarPreference.setSeekValue(preference, progress);
          VolumeBarPreference.persistIntValue(preference, VolumeBarPreference.getSeekValue(preference));
          if (preference.getKey().equals(VolumeBarPreference.getPreferenceContext(preference).getString(R.string.setting_manager_0a11)))
          {
	       	  // In both keyed branches, changes not made by the user return here, after the value
	       	  // is persisted but before the trailing 090e write.
	       	  if (!fromUser)
	       		  return;
      	  
		      // Zero skips saving the vibrate value and CachedFlagD, but the >= 0 test below still
		      // posts zero to the input method.
		      if (VolumeBarPreference.getSeekValue(preference) > 0) {
		        SettingManager.getInstance(VolumeBarPreference.getPreferenceContext(preference)).setKeyVibrateValue(VolumeBarPreference.getSeekValue(preference));
		        SettingManager.getInstance(VolumeBarPreference.getPreferenceContext(preference)).setCachedFlagD(true);
		      }
		      if ((VolumeBarPreference.getSeekValue(preference) >= 0) 
		      && (SogouIME.instance != null))
	            SogouIME.instance.postDelayedUpdate(VolumeBarPreference.getSeekValue(preference));
	          Log.d("VolumeBarPreference", "vibrateValue = " + VolumeBarPreference.getSeekValue(preference));
		      // Writes the value into slot 1 of the pattern, then vibrates with a second
		      // getVibratePattern() call and no repeat (-1), so both calls must return the same
		      // array; seek 40 sets slot 1 to 40.
		      VolumeBarPreference.getVibratePattern()[1] = (VolumeBarPreference.getSeekValue(preference) * 1);
              try {
		          // The Vibrator is fetched once and cached on the preference; any exception here
		          // is ignored.
		          if (VolumeBarPreference.getVibrator(preference) == null) 
		            VolumeBarPreference.setVibrator(preference, (Vibrator) VolumeBarPreference.getPreferenceContext(preference).getSystemService(Context.VIBRATOR_SERVICE));
		          VolumeBarPreference.getVibrator(preference).vibrate(VolumeBarPreference.getVibratePattern(), -1);
	           }
	          catch (Exception e)
	          {
	          }
	      }
    else if (!preference.getKey().equals(VolumeBarPreference.getPreferenceContext(preference).getString(R.string.setting_manager_0a23))
            && preference.getKey().equals(VolumeBarPreference.getPreferenceContext(preference).getString(R.string.setting_manager_09d3)))
    {
	      if (!fromUser)
	        return ;
	      if (VolumeBarPreference.getSeekValue(preference) > 0) 
            SettingManager.getInstance(VolumeBarPreference.getPreferenceContext(preference)).setCachedFlagC(true);      
	    
	      if ((VolumeBarPreference.getSeekValue(preference) >= 0) 
	      && (SogouIME.instance != null))
            SogouIME.instance.extraCache(VolumeBarPreference.getSeekValue(preference));      
	    
          if (VolumeBarPreference.getAudioManager(preference) == null)
	      { 
	    	VolumeBarPreference.setAudioManager(preference, (AudioManager) VolumeBarPreference.getPreferenceContext(preference).getSystemService(Context.AUDIO_SERVICE));
	      }
      
	      // Returns unless getRingerMode() reports 2, which also skips the trailing 090e write.
	      if (VolumeBarPreference.getAudioManager(preference).getRingerMode() != 2)
	        return;
	    
	      int i = VolumeBarPreference.getAudioManager(preference).getStreamMaxVolume(2);

	      VolumeBarPreference.log(preference, "getStreamMaxVolume=" + i); 

	      // Volume is max × (seek / 50) × 0.1, divided by max / 10 when max is at least 10, which
	      // reduces to seek / 50: max 15 with seek 25 gives 0.75, then 0.5; max 7 with seek 25
	      // stays 0.35.
	      float f = i * (VolumeBarPreference.getSeekValue(preference) / 50.0F) * 0.1F;
	      float f1 = i >= 10 ? f / (i / 10.0F) : f;
	      VolumeBarPreference.getAudioManager(preference).playSoundEffect(5, f1);
    }
 
	if (VolumeBarPreference.isVibrateEnabled(preference))
	  {
	    String str = preference.getKey();
	    // Swaps the key so the boolean is persisted under 090e, then restores it so later writes
	    // go to this preference's own key.
	    preference.setKey(VolumeBarPreference.getPreferenceContext(preference).getString(R.string.setting_manager_090e));
	    VolumeBarPreference.persistBooleanValue(preference, true);
	    preference.setKey(str);
      }
    }
   
  
    public void onStartTrackingTouch(SeekBar seekBar) {  
       VolumeBarPreference.log(preference, "onStartTrackingTouch");  
    }  
  
    public void onStopTrackingTouch(SeekBar seekBar) {  
       VolumeBarPreference.log(preference, "onStopTrackingTouch");  
    }
    
    final  VolumeBarPreference preference;
}
