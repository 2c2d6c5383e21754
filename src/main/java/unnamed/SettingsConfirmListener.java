/*
 * Confirms a restore from the settings screen. It resets the action state, refreshes the settings
 * and shows a short toast built from resource strings.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIMESettings;

class SettingsConfirmListener implements DialogInterface.OnClickListener {
	final SettingsHandler handler;
	final SogouIMESettings settings;
	
	SettingsConfirmListener(final SettingsHandler handler, final SogouIMESettings settings) {
		this.handler = handler;
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    // The state is cleared before the refresh, the same reset the cancel and back-key paths
	    // perform.
	    SogouIMESettings.setActionState(settings,0);
	    SogouIMESettings.refreshSettings(settings);
	    
        // The message resource is formatted with the same string the restore dialog uses as its
        // title.
        String msg = settings.getResources().getString(R.string.settings_confirm_listener_008f,
                settings.getString(R.string.settings_confirm_listener_05b9));        
        Toast.makeText(settings, msg, Toast.LENGTH_SHORT).show();	
	}

}
