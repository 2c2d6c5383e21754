/*
 * A titleless settings screen with one switch: onCreate stores the activity as its context and
 * inflates the layout, then initPushSwitch sets the switch from AppLastTimeHelper.isPushEnabled
 * and attaches a PopupSwitchListener. The back key closes it with an animation, and onPause ends
 * it.
 */
package sogou.mobile.explorer.hotwords;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.CompoundButton;

import unnamed.AppLastTimeHelper;
import unnamed.HotwordsLayouts;
import unnamed.HotwordsUtils;
import unnamed.PopupSwitchListener;
import unnamed.ViewIdRes;

public class AppPopupSettingsActivity extends HotwordsBaseActivity {

	private Context activityContext = null;

	/**
	 * Returns the context stored in onCreate, or null if onCreate has not run yet.
	 */
	public static Context getActivityContext(AppPopupSettingsActivity activity) {
		return activity.activityContext;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext=this;
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(HotwordsLayouts.hotwords_custom_settings_activity);
		initPushSwitch();
	}

	private void initPushSwitch() {
		CompoundButton buttonView=(CompoundButton) findViewById(ViewIdRes.hotwords_switch_push_status);
		boolean isOpen=AppLastTimeHelper.isPushEnabled(activityContext);
		// The checked state is set before the listener is attached, so this initial value never
		// reaches PopupSwitchListener.
		buttonView.setChecked(isOpen);
		buttonView.setOnCheckedChangeListener(new PopupSwitchListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			HotwordsUtils.finishWithAnimation(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The settings screen is closed as soon as it leaves the foreground
		finish();
	}

	
}
