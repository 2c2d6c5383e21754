/*
 * Hides the toast view of the bound BaseActivity when a message whose what is 1 arrives; every
 * other message is ignored.
 */
package com.evrovan.passportsdk.network;

import android.os.Handler;
import android.os.Message;

import com.evrovan.passportsdk.activity.BaseActivity;

/**
 * Activity里面使用的Handler
 */
public final class ActivityHandler extends Handler {

	private BaseActivity activity;

	public ActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				BaseActivity.hideToastTv(activity);
				break;
			default:
				break;
		}

	}
}
