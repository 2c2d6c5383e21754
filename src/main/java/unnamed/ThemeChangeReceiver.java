/*
 * Turns the dark theme on or off in response to a broadcast carrying a theme_name extra. It
 * compares the extra against the saved theme name so the theme changes only when the two disagree.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.SogouIME;

public class ThemeChangeReceiver extends BroadcastReceiver {
	final SogouIME ime;

	public ThemeChangeReceiver(SogouIME service) {
		ime = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("CannaDebug-trace", "mChangethemeReceiver --- action=" + intent.getAction());
		Bundle bundle = intent.getExtras();
		String action = intent.getAction();
		String cle = "theme_name";
		// The extra is read only when both extras and action are present; otherwise key stays null
		// and the broadcast is ignored.
		String key = bundle != null && action != null ? bundle.getString(cle, null) : null;
		if (key != null) {
			if (key.equals("dark")) {
				// "dark" applies the dark theme unless the saved theme is already "black"; any
				// other value turns it off only when the saved theme is "black".
				if (!SettingManager.getInstance(ime.getApplicationContext()).getThemeName().equals("black")) {
					SogouIME.applyDarkTheme(ime, true);
				}
			} else if (SettingManager.getInstance(ime.getApplicationContext()).getThemeName().equals("black")) {
				SogouIME.applyDarkTheme(ime, false);
			}
		}
	}

}
