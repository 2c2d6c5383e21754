/*
 * Posted on the web view by FindPasswordWebViewClient after a page finishes, it toggles the soft
 * keyboard with SHOW_FORCED through the input method service of the client's activity.
 */
package com.evrovan.passportsdk.network;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 显示软键盘
 */
final class SoftInputTimerTask extends TimerTask {

	private FindPasswordWebViewClient findPasswordWebViewClient;

	SoftInputTimerTask(FindPasswordWebViewClient findPasswordWebViewClient) {
		this.findPasswordWebViewClient = findPasswordWebViewClient;
	}

	public final void run() {
		((InputMethodManager) findPasswordWebViewClient.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
			.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

}
