/*
 * Handles any message by re-applying the preference's current text through setText.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.settings.ui.TipNextPreference;

public class TipNextHandler extends Handler {  
     
    public TipNextHandler(TipNextPreference preference) {  
    	this.preference = preference;
    }  
    public void handleMessage(Message msg) {
    	TipNextPreference.log("handleMessage initvalue = " + TipNextPreference.getText(preference)); 
    	// Drops queued messages with code 100 first, so a burst of them leads to a single update.
    	removeMessages(100);
        preference.setText(TipNextPreference.getText(preference));
    }  
    
    final TipNextPreference preference;
  
}
