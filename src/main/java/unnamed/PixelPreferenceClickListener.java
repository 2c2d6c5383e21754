package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.ui.PixelPreference;

public class PixelPreferenceClickListener implements DialogInterface.OnClickListener {  
  
    public PixelPreferenceClickListener(PixelPreference paramPixelPreference) {  
        this.preference = paramPixelPreference;
    }  
  
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {  
    	
    	 	  PixelPreference.setSelectedIndex(preference, paramInt) ;

	          preference.onClick(paramDialogInterface, -1);
	
	          paramDialogInterface.dismiss();  
      
    }  
	final PixelPreference preference;
}
