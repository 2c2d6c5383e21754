/*
 * A titleless settings screen with one switch, opened with an optional notification id and image
 * URL in its intent. onCreate stores both extras, then initPushSwitch shows
 * CustomNotificationHelper.isCustomSwitchOpen and attaches a PushSettingListener. The static
 * getters expose the stored context, id and URL to other code. The back key closes the screen with
 * an animation.
 */
package sogou.mobile.explorer.hotwords;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.CompoundButton;

import unnamed.CustomNotificationHelper;
import unnamed.HotwordsLayouts;
import unnamed.HotwordsUtils;
import unnamed.PushSettingListener;
import unnamed.ViewIdRes;

public class CustomNotificationSettingsActivity extends HotwordsBaseActivity {

	private Context activityContext = null;
	/**
	 * Stays -1 when there is no intent or it lacks the "notification.current.id" extra.
	 */
	private int notificationId = -1;
	/**
	 * Null when the "notification_big_image" extra is absent.
	 */
	private String bigImageUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activityContext = this;
		Intent intent = getIntent();
		if (intent != null) {
			notificationId = intent.getIntExtra("notification.current.id", -1);
			bigImageUrl = intent.getStringExtra("notification_big_image");
		}
		// Requested before setContentView, as Android requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(HotwordsLayouts.hotwords_custom_settings_activity);
		initPushSwitch();
	}

	private void initPushSwitch() {
		CompoundButton buttonView = (CompoundButton) findViewById(ViewIdRes.hotwords_switch_push_status);
		boolean isOpen = CustomNotificationHelper.isCustomSwitchOpen(activityContext);
		// Set before the listener is attached, so restoring the stored state does not trigger it.
		buttonView.setChecked(isOpen);
		buttonView.setOnCheckedChangeListener(new PushSettingListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			HotwordsUtils.finishWithAnimation(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static Context getActivityContext(CustomNotificationSettingsActivity activity) {
		return activity.activityContext;
	}

	public static int getNotificationId(CustomNotificationSettingsActivity activity) {
		return activity.notificationId;
	}

	public static String getBigImageUrl(CustomNotificationSettingsActivity activity) {
		return activity.bigImageUrl;
	}
}
