/*
 * Drives the countdown on RegistActivity's retrieve button. Each message 0 lowers the activity's
 * countdown and posts the next message a second later, and at zero the button is enabled again.
 * The listeners start a run by clearing pending messages, setting the countdown to 60 and sending
 * message 0.
 */
package com.evrovan.passportsdk.network;

import android.os.Handler;
import android.os.Message;

import com.evrovan.passportsdk.activity.RegistActivity;
import com.evrovan.passportsdk.util.ResourceUtil;

public final class VerifyCodeHandler extends Handler {
	private RegistActivity activity;

	public VerifyCodeHandler(RegistActivity a) {
		activity = a;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Starting from 60, the first message shows "(59s)" and the button stays disabled. The
			// message 59 seconds later shows "(0s)", and the one after that finds 0 and enables
			// the button.
			if (RegistActivity.getCountdown(activity) > 0) {

				RegistActivity.decrementCountdown(activity, 1);
				RegistActivity.getRetrieveButton(activity).setEnabled(false);
				RegistActivity.getRetrieveButton(activity).setText(
						activity.getString(ResourceUtil
								.getStringId(
										activity,
										"passport_string_content_regist_retrieve_verifycode_btn"))
								+ "(" + RegistActivity.getCountdown(activity) + "s)");
				RegistActivity.getRetrieveButton(activity).setBackgroundResource(
						ResourceUtil
								.getColorId(
										activity,
										"passport_color_activity_regist_page_psw_retrieve_btn_disable"));
				// The next tick is posted through the activity's handler, which is the queue the
				// listeners clear with removeMessages(0).
				RegistActivity.getHandler(activity).sendEmptyMessageDelayed(0, 1000);
			} else {
				RegistActivity.getRetrieveButton(activity).setEnabled(true);
				RegistActivity.getRetrieveButton(activity).setText(
						activity.getString(ResourceUtil
								.getStringId(
										activity,
										"passport_string_content_regist_retrieve_verifycode_btn")));
				RegistActivity.getRetrieveButton(activity)
						.setBackgroundResource(
								ResourceUtil
										.getColorId(
												activity,
												"passport_color_activity_regist_page_psw_retrieve_btn_enable"));
			}
			break;
		// Other message codes are ignored.
		default:
			break;
		}
	}
}
