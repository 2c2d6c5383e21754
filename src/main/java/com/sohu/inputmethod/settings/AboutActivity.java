/*
 * Shows the about layout under an action bar with an up arrow, and counts taps on one footer view
 * through AboutClickListener, which reads and updates the count via the two static helpers.
 */
package com.sohu.inputmethod.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import unnamed.AboutClickListener;
import com.sohu.inputmethod.sogou.zui.R;

public class AboutActivity extends Activity {
	private Context activityContext;
	private TextView footerView;
	private int tapCount;

	/**
	 * Pre-increment, so the value returned is the count after this tap.
	 */
	public static int incrementTapCount(AboutActivity activity) {
		return ++activity.tapCount;
	}

	public static int setTapCount(AboutActivity activity, int tapCount) {
		activity.tapCount = tapCount;
		return tapCount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so that the inflated views use
		// it.
		setTheme(android.R.style.Theme_DeviceDefault);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
        
		activityContext = AboutActivity.this;
		// The mask includes DISPLAY_SHOW_HOME but the options do not, so the home icon is hidden
		// while the custom view and the up arrow are shown.
		getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP
						| ActionBar.DISPLAY_SHOW_HOME);
        
		tapCount = 0;
		
		footerView = (TextView) findViewById(2131624009);
		footerView.setOnClickListener(new AboutClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up sends a synthetic Back press, key down then key up, so it acts exactly like the
			// Back key.
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
