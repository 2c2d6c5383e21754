/*
 * Shows the soft keyboard for one LoginActivity input field whenever a Timer runs the task.
 */
package com.evrovan.passportsdk.network;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evrovan.passportsdk.activity.LoginActivity;

import java.util.TimerTask;

/**
 * A TimerTask that shows the soft keyboard for the given input.
 */
public final class ShowKeyboardTask extends TimerTask {
	private LoginActivity activity;
	private EditText input;

	public ShowKeyboardTask(LoginActivity a, EditText e) {
		activity = a;
		input = e;
	}

	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is closed explicitly.
		imm.showSoftInput(input, InputMethodManager.SHOW_FORCED);
	}

}
