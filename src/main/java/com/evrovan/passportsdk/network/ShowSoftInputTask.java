/*
 * TimerTask that asks the input method manager to show the soft keyboard for the given EditText.
 */
package com.evrovan.passportsdk.network;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evrovan.passportsdk.activity.RegistActivity;

import java.util.TimerTask;

public final class ShowSoftInputTask extends TimerTask {
	private RegistActivity activity;
	private EditText editText;
	
	public ShowSoftInputTask(RegistActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}
	@Override
	public final void run() {
		// When scheduled on a java.util.Timer, this runs on the timer's own thread, not the UI
		// thread.
		InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE); 
		inputManager.showSoftInput(editText, 2);
	}
}
