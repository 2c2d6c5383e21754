/*
 * Runs a registration form: a username, a domain picked from a spinner, a password, a confirmation
 * and an email. The submit and close buttons, the focus listeners, the dialog listener and the
 * handler are separate helper types built with this activity; they reach its private state through
 * the static accessors below. Background work reports back through the ForegroundListener
 * callbacks, which forward each event to the handler as a message code. Typed values are copied
 * into the saved fields on a configuration change so that the rebuilt layout can show them again.
 */
package com.sohu.inputmethod.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.util.SystemPropertiesReflect;

import unnamed.NetTask;
import unnamed.RegisterCancelListener;
import unnamed.RegisterCloseClickListener;
import unnamed.RegisterController;
import unnamed.RegisterHandler;
import unnamed.RegisterLengthFilter;
import unnamed.RegisterNoOpClickListener;
import unnamed.RegisterPasswordFocusListener;
import unnamed.RegisterSubmitClickListener;
import unnamed.RegisterUsernameFocusListener;
import unnamed.ForegroundListener;

public class RegisterActivity extends Activity implements ForegroundListener {
	private AlertDialog progressDialog;
	private EditText usernameInput;
	private Spinner categorySpinner;
	private EditText passwordInput;
	private EditText confirmInput;
	private EditText emailInput;
	private Toast toast;
	private String savedUsername;
	private String savedPassword;
	private String savedConfirm;
	private String savedEmail;
	private String savedCategory;
	private NetTask registerTask;
	private RegisterController registerSession;
	private int selectedPosition = 0;
	/**
	 * The username field's input filter caps typing at this length, while isValidUsername
	 * separately rejects names longer than 16 characters.
	 */
	private static int maxLength = 41;
	private DialogInterface.OnClickListener dialogClickListener = new RegisterNoOpClickListener(this);
	private AlertDialog dialog;
	/**
	 * The ForegroundListener callbacks post their message codes here, so each event is handled in
	 * the handler's message loop rather than inside the caller.
	 */
	private Handler handler = new RegisterHandler(this);

	public static int getMaxUserNameLength() {
		return maxLength;
	}
	/**
	 * Static accessors exposing private fields and methods to other classes; each setter returns
	 * the value it stores.
	 */
	public static int checkInput(RegisterActivity activity, String username, String password, String confirm) {
		return activity.validateInput(username, password, confirm);
	}
	public static AlertDialog getAlertDialog(RegisterActivity activity) {
		return activity.dialog;
	}
	public static AlertDialog setAlertDialog(RegisterActivity activity, AlertDialog value) {
		activity.dialog = value;
		return value;
	}
	public static DialogInterface.OnClickListener getDialogClickListener(RegisterActivity activity) {
		return activity.dialogClickListener;
	}
	public static Handler getHandler(RegisterActivity activity) {
		return activity.handler;
	}
	public static EditText getUserNameEdit(RegisterActivity activity) {
		return activity.usernameInput;
	}
	public static Spinner getDomainSpinner(RegisterActivity activity) {
		return activity.categorySpinner;
	}
	public static Toast getToast(RegisterActivity activity) {
		return activity.toast;
	}
	public static NetTask getRequest(RegisterActivity activity) {
		return activity.registerTask;
	}
	public static NetTask setRequest(RegisterActivity activity, NetTask value) {
		activity.registerTask = value;
		return value;
	}
	public static RegisterController getRegisterController(RegisterActivity activity) {
		return activity.registerSession;
	}
	public static RegisterController setRegisterController(RegisterActivity activity, RegisterController value) {
		activity.registerSession = value;
		return value;
	}
	public static String getUserName(RegisterActivity activity) {
		return activity.savedUsername;
	}
	public static String setUserName(RegisterActivity activity, String value) {
		activity.savedUsername = value;
		return value;
	}
	/**
	 * This only builds the progress dialog on the first call; nothing here shows it.
	 */
	public static void showNetworkMenu(RegisterActivity activity) {
		activity.showProgressDialog();
	}
	public static void showTip(RegisterActivity activity, CharSequence text) {
		activity.showToast(text);
	}
	public static AlertDialog getProgressDialog(RegisterActivity activity) {
		return activity.progressDialog;
	}
	public static EditText getPasswordEdit(RegisterActivity activity) {
		return activity.passwordInput;
	}
	public static String getDomain(RegisterActivity activity) {
		return activity.savedCategory;
	}
	public static String setPassword(RegisterActivity activity, String value) {
		activity.savedPassword = value;
		return value;
	}
	public static EditText getConfirmPasswordEdit(RegisterActivity activity) {
		return activity.confirmInput;
	}
	public static String getPassword(RegisterActivity activity) {
		return activity.savedPassword;
	}
	public static String setConfirmPassword(RegisterActivity activity, String value) {
		activity.savedConfirm = value;
		return value;
	}
	public static EditText getEmailEdit(RegisterActivity activity) {
		return activity.emailInput;
	}
	public static String getConfirmPassword(RegisterActivity activity) {
		return activity.savedConfirm;
	}
	public static String setEmail(RegisterActivity activity, String value) {
		activity.savedEmail = value;
		return value;
	}
	public static String getEmail(RegisterActivity activity) {
		return activity.savedEmail;
	}
	public static String setDomain(RegisterActivity activity, String value) {
		activity.savedCategory = value;
		return value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once with a long duration; showToast later reuses this same Toast and switches
		// it to short.
		this.toast = Toast.makeText(this.getApplicationContext(), 2131494404, Toast.LENGTH_LONG);
		this.initViews();
	}

	@Override
	public void onUserLeaveHint() {
		Log.d("RegisterActivity", "[[onUserLeaveHint]]");
		// The background service is told to cancel foreground work only while a register task is
		// held.
		if(this.registerTask != null) {
			BackgroundService.getInstance(this.getApplicationContext()).cancelForeground();
		}
	}

	private void showProgressDialog() {
		if(this.progressDialog == null) {
			// Built once and kept; later calls leave the existing dialog as it is, including its
			// cancel listener.
			this.progressDialog = SettingManager.getInstance(this.getApplicationContext()).createAlertDialog(this);
			this.progressDialog.setIcon(null);
			this.progressDialog.setMessage(this.getString(2131493456));
			this.progressDialog.setCancelable(true);
			this.progressDialog.setOnCancelListener(new RegisterCancelListener(this));
		}

	}

	private void initViews() {
		this.setContentView(R.layout.register);
		// This spinner and categorySpinner are found by the same id, so the adapter set here backs
		// categorySpinner.
		Spinner spinner = (Spinner)this.findViewById(2131625727);
		ArrayAdapter adapter = ArrayAdapter.createFromResource(this.getApplicationContext(), R.array.signup_emails, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(17367049);
		spinner.setAdapter(adapter);
		this.usernameInput = (EditText)this.findViewById(2131625726);
		InputFilter[] filters = new InputFilter[(1)];
		// One filter replaces any filters the layout set, limiting the username to
		// getMaxUserNameLength() characters.
		filters[0] = new RegisterLengthFilter(this, RegisterActivity.getMaxUserNameLength());
		this.usernameInput.setFilters(filters);
		this.passwordInput = (EditText)this.findViewById(2131625728);
		this.confirmInput = (EditText)this.findViewById(2131625729);
		this.emailInput = (EditText)this.findViewById(2131625730);
		this.categorySpinner = (Spinner)this.findViewById(2131625727);
		// Restores values captured by onConfigurationChanged; on the first onCreate these fields
		// have not been assigned yet and selectedPosition is 0.
		this.usernameInput.setText(this.savedUsername);
		this.passwordInput.setText(this.savedPassword);
		this.confirmInput.setText(this.savedConfirm);
		this.emailInput.setText(this.savedEmail);
		this.categorySpinner.setSelection(this.selectedPosition);
		this.usernameInput.setOnFocusChangeListener(new RegisterUsernameFocusListener(this));
		this.passwordInput.setOnFocusChangeListener(new RegisterPasswordFocusListener(this));
		this.usernameInput.requestFocus();
		Button submitButton = (Button)this.findViewById(2131625143);
		Button closeButton = (Button)this.findViewById(2131625731);
		submitButton.setOnClickListener(new RegisterSubmitClickListener(this));
		closeButton.setOnClickListener(new RegisterCloseClickListener(this));
	}

	// Returns 3 when the input is valid, 4 when the passwords differ, 5 otherwise.
	private int validateInput(String username, String password, String confirm) {
		int result = 5;
		// Blank or whitespace-only input, or a null value, leaves the result at 5.
		if(username != null && !username.equals("") && !username.trim().equals("") && password != null && !password.equals("") && !password.trim().equals("") && confirm != null && (!password.equals(""))) {
			// The match check runs before the format checks, so a badly formed username with
			// unequal passwords still yields 4. With "ab", "abcdef", "abcdef" the passwords match,
			// the username fails its 4-character minimum, and the result stays 5.
			if(!password.equals(confirm)) {
				result = 4;
			}
			else if(this.isValidUsername(username)) {
				if(this.isValidPassword(password)) {
					result = 3;
				}
			}
		}

		return result;
	}

	private boolean isValidUsername(String name) {
		boolean valid = false;
		// A username must be 4 to 16 chars long, start with a lowercase letter and go on with
		// lowercase letters, digits, '_', '-' or '.'. For example, "a_b.1" passes, while "1abc"
		// fails at index 0.
		if(name == null || name.length() < 4 || name.length() > 16) {
			return valid;
		}

		int index;
		for(index = 0; index < name.length(); ++index) {
			// At index 0 only a lowercase letter gets past this test; the else branch rejects
			// anything else there.
			if(index != 0 || (Character.isLowerCase(name.charAt(index)))) {
				if(!Character.isLowerCase(name.charAt(index))) {
					if(!Character.isDigit(name.charAt(index))) {
						// Compares against the char codes of '_', '-' and '.'.
						if(name.charAt(index) != 95) {
							if(name.charAt(index) != 45) {
								if(name.charAt(index) != 46) {
									return valid;
								}
							}
						}
					}
				}
			}
			else {
				return valid;
			}
		}

		return true;
	}

	private boolean isValidPassword(String password) {
		boolean valid = false;
		// A password must be 6 to 16 chars long and each char must be a letter, a digit, '-' or
		// '_'.
		if(password == null || password.length() < 6 || password.length() > 16) {
			return valid;
		}

		int index;
		for(index = 0; index < password.length(); ++index) {
			// Character.isLetterOrDigit accepts letters and digits from any script, not only
			// ASCII.
			if(!Character.isLetterOrDigit(password.codePointAt(index))) {
				if(password.charAt(index) != 45) {
					if(password.charAt(index) != 95) {
						return valid;
					}
				}
			}
		}

		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.logConfigChange("onConfigurationChanged");
		// Captures what is on screen before initViews replaces the layout, because the new views
		// start empty.
		this.savedUsername = this.usernameInput.getText().toString();
		this.savedPassword = this.passwordInput.getText().toString();
		this.savedConfirm = this.confirmInput.getText().toString();
		this.savedEmail = this.emailInput.getText().toString();
		// Keeping the spinner position lets initViews select the same domain again.
		this.selectedPosition = this.categorySpinner.getSelectedItemPosition();
		this.initViews();
	}

	private void logConfigChange(String event) {
	}

	@Override
	public void onPrepareWork() {
		// Preparation is signalled to the handler as code 2.
		this.handler.sendEmptyMessage(2);
	}

	@Override
	public void onReturnForeground() {
	}

	@Override
	public void onLeaveForeground() {
		// Leaving the foreground is signalled as code 6.
		this.handler.sendEmptyMessage(6);
	}

	@Override
	public void onResult(int progress) {
		// Progress travels as code 1 with the value in arg1.
		Message message = new Message();
		message.what = 1;
		message.arg1 = progress;
		this.handler.sendMessage(message);
	}

	@Override
	public void onWorkFinish() {
	}

	@Override
	public void onWorkStart() {
		// The start of work is signalled as code 0.
		this.handler.sendEmptyMessage(0);
	}

	private void showToast(CharSequence text) {
		if(this.toast != null) {
			// Below SDK 11 the visible toast is cancelled before it is reused.
			if(SystemPropertiesReflect.getSdkVersion() < 11) {
				this.toast.cancel();
			}

			this.toast.setDuration(Toast.LENGTH_SHORT);
			this.toast.setText(text);
			this.toast.show();
		}
		else {
			// Only reached if the toast from onCreate has been cleared.
			this.toast = Toast.makeText(this.getApplicationContext(), text, Toast.LENGTH_SHORT);
			this.toast.show();
		}
	}
}
