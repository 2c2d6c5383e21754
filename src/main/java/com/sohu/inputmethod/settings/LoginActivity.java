/*
 * Login form that accepts an email-style account and a non-blank password, then queues a login
 * request of type 221 with BackgroundService. The activity registers itself with the LoginTask
 * through setForegroundWindow. Its ForegroundListener callbacks post handler messages: 0 on work
 * start, 1 with the result in arg1, 2 on prepare and 3 on leaving the foreground. The listeners
 * and LoginHandler reach private state through the static accessors. Entered text is kept in
 * savedAccount and savedPassword, so the fields can be refilled when initViews rebuilds the
 * layout.
 */
package com.sohu.inputmethod.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.sogou.zui.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.NetTask;
import unnamed.NetTaskFactory;
import unnamed.LoginNoOpClickListener;
import unnamed.LoginHandler;
import unnamed.LoginCancelListener;
import unnamed.LoginButtonClickListener;
import unnamed.OpenRegisterClickListener;
import unnamed.LoginFinishClickListener;
import unnamed.ForegroundListener;
import unnamed.LoginTask;

public class LoginActivity extends Activity implements ForegroundListener {
    private NetTask request;

    private AlertDialog waitDialog;

    /**
     * Handed out through getDialogClickListener.
     */
    private DialogInterface.OnClickListener cancelListener = new LoginNoOpClickListener(this);

    private LoginTask loginTask;

    private EditText accountInput;

    private EditText passwordInput;

    /**
     * Filled from the fields on submit and on a configuration change, and written back into the
     * new fields by initViews.
     */
    private String savedAccount;

    private String savedPassword;

    private AlertDialog alertDialog;

    private Handler handler = new LoginHandler(this);

    // Accessors used by the listeners and the handler of this screen.
    public static AlertDialog getAlertDialog(LoginActivity activity) {
        // Returns waitDialog; alertDialog is reached through getProgressDialog instead.
        return activity.waitDialog;
    }

    public static AlertDialog setAlertDialog(LoginActivity activity, AlertDialog dialog) {
        activity.waitDialog = dialog;
        return dialog;
    }

    public static DialogInterface.OnClickListener getDialogClickListener(LoginActivity activity) {
        return activity.cancelListener;
    }

    public static Handler getHandler(LoginActivity activity) {
        return activity.handler;
    }

    public static NetTask getRequest(LoginActivity activity) {
        return activity.request;
    }

    public static LoginTask getLoginController(LoginActivity activity) {
        return activity.loginTask;
    }

    public static String getUserName(LoginActivity activity) {
        return activity.savedAccount;
    }

    public static void showNetworkMenu(LoginActivity activity) {
        activity.showWaitDialog();
    }

    public static void logResult(LoginActivity activity, String s) {
        activity.logMessage(s);
    }

    public static AlertDialog getProgressDialog(LoginActivity activity) {
        return activity.alertDialog;
    }

    public static String getPassword(LoginActivity activity) {
        return activity.savedPassword;
    }

    public static void login(LoginActivity activity) {
        activity.submitLogin();
    }

    /**
     * Discards its argument.
     */
    private void logMessage(String s) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Creates alertDialog the first time and reuses it afterwards; it does not call show.
     */
    private void showWaitDialog() {
        if (alertDialog == null) {
            alertDialog = SettingManager.getInstance(getApplicationContext())
                    .createAlertDialog(this);
            alertDialog.setIcon(null);
            alertDialog.setMessage(getString(2131493432));
            alertDialog.setCancelable(true);
            alertDialog.setOnCancelListener(new LoginCancelListener(this));
        }
    }

    /**
     * Inflates the layout again and attaches new listeners, so it is safe to call after a
     * configuration change. On first creation the saved text is null, which leaves the fields
     * empty.
     */
    private void initViews() {
        setContentView(R.layout.login);
        accountInput = (EditText) findViewById(R.id.account);
        passwordInput = (EditText) findViewById(R.id.password);

        accountInput.setText(savedAccount);
        passwordInput.setText(savedPassword);
        accountInput.requestFocus();
        Button loginBtn = (Button) findViewById(R.id.login_click);
        Button signupBtn = (Button) findViewById(R.id.signup_click);
        Button cancelBtn = (Button) findViewById(R.id.cancel_click);

        loginBtn.setOnClickListener(new LoginButtonClickListener(this));
        signupBtn.setOnClickListener(new OpenRegisterClickListener(this));
        cancelBtn.setOnClickListener(new LoginFinishClickListener(this));
    }

    /**
     * The request is wired to the LoginTask before it is queued. When addRequest returns a
     * positive value and the running request type is not 5, messages 2 and then 0 are posted; when
     * it is 5, only message 4 is posted. A result of zero or less posts nothing.
     */
    private void submitLogin() {
        savedAccount = accountInput.getText().toString();
        savedPassword = passwordInput.getText().toString();
        boolean validation = validateInput(savedAccount,
                savedPassword);
        if (validation) {
            loginTask = new LoginTask(savedAccount,
                    savedPassword, this);
            loginTask.setForegroundWindow(this);
            request = NetTaskFactory.createTask(
                    221, null, null, null, loginTask, false);
            loginTask.bindRequest(request);
            int result = BackgroundService.getInstance(
                    getApplicationContext()).addRequest(request);
            if (result > 0) {
                if (BackgroundService.getInstance(this)
                        .getBackgroundRunningRequestType() != 5) {
                    handler.sendEmptyMessage(2);
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }

        }
    }

    /**
     * The checks run in order and stop at the first failure, so at most one toast is shown: blank
     * account, then the email pattern (which shows its own toast), then blank password, then a
     * null account. Whitespace-only values count as blank because of the trim.
     */
    private boolean validateInput(String account,
            String password) {
        boolean isValidate = false;
        if (account == null || account.equals("")
                || account.trim().equals("")) {
            Toast.makeText(getApplicationContext(), 2131494392, Toast.LENGTH_SHORT)
                    .show();

        } else if (isValidEmail(account)) {
            if (password == null || password.equals("")
                    || password.trim().equals("")) {
                Toast.makeText(getApplicationContext(), 2131494391, Toast.LENGTH_SHORT)
                        .show();
            } else if (!isPresent(account)) {
                Toast.makeText(getApplicationContext(), 2131494404, Toast.LENGTH_SHORT)
                        .show();

            } else {
                isValidate = true;
            }

        }
        return isValidate;
    }

    /**
     * Only checks for null.
     */
    private boolean isPresent(String account) {
        return account != null;
    }

    private boolean isValidEmail(String account) {
        Pattern regex = Pattern
                .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = regex.matcher(account);
        boolean isValidate = false;
        if (matcher.matches()) {
            isValidate = true;
        } else {
            Toast.makeText(getApplicationContext(), 2131494405, Toast.LENGTH_SHORT)
                    .show();
        }
        return isValidate;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The text is read before initViews replaces the views, so typed input survives the
        // rebuild.
        savedAccount = accountInput.getText().toString();
        savedPassword = passwordInput.getText().toString();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent dateIntent) {
        super.onActivityResult(requestCode, resultCode, dateIntent);
        logMessage("[[onActivityResult]] resultCode = " + resultCode);
        // For any request code, the child's result code is passed on and this screen closes.
        setResult(resultCode);
        finish();
    }

    @Override
    public void onUserLeaveHint() {
        Log.d("LoginActivity", "[[onUserLeaveHint]]");
        // Foreground work is cancelled only after a login request has been created.
        if (request != null) {
            BackgroundService.getInstance(getApplicationContext()).cancelForeground();
        }

    }

    @Override
    public void onPrepareWork() {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onReturnForeground() {

    }

    @Override
    public void onLeaveForeground() {
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onWorkFinish() {

    }

    @Override
    public void onWorkStart() {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onResult(int result) {
        // Message 1 carries the login result in arg1 for LoginHandler.
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = result;
        handler.sendMessage(msg);
    }

}
