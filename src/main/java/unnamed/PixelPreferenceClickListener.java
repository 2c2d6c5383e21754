/*
 * Treats tapping a row as choosing and confirming it in one step.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.ui.PixelPreference;

public class PixelPreferenceClickListener implements DialogInterface.OnClickListener {  
  
    public PixelPreferenceClickListener(PixelPreference preference) {  
        this.preference = preference;
    }  
  
    public void onClick(DialogInterface dialog, int which) {  
    	
    	 	  // Stores the index before forwarding a positive-button click, so the preference's
    	 	  // onClick sees the new selection; the dialog is dismissed afterwards.
    	 	  PixelPreference.setSelectedIndex(preference, which) ;

	          preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	
	          dialog.dismiss();  
      
    }  
	final PixelPreference preference;
}
