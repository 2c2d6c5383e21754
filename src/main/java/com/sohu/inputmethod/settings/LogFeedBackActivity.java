/*
 * Screen that uploads diagnostic logs or a report. Clicks on the header, body and both buttons go
 * to separate listener objects. sendLogs and sendFeedback each start a background task only while
 * busy is clear, and set busy before the thread starts. The static accessors let those listeners
 * and tasks reach the connection, context, progress dialog and busy flag. submitLogs and
 * submitReport tag their request with a value taken from the intent's type extra.
 */
package com.sohu.inputmethod.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import unnamed.LogFeedBackHandler;
import unnamed.ShowLogDialogListener;
import unnamed.ShowTipDialogListener;
import unnamed.FinishActivityListener2;
import unnamed.ToastFinishListener;
import unnamed.LogUploadTask;
import unnamed.LogUploadFallbackTask;
import unnamed.RequestEncoder;

public class LogFeedBackActivity extends Activity {
    /**
     * While true, sendLogs and sendFeedback return without starting another upload.
     */
    private boolean busy;

    private TextView headerView;

    private TextView emailView;

    private Button sendButton;

    private Button cancelButton;

    private InternetConnection connection;

    private Context context;

    private Dialog progressDialog;

    /**
     * Built with this activity; onCreate posts message 0 to it on preview and beta builds.
     */
    private Handler handler = new LogFeedBackHandler(this);

    // Accessors used by the listeners and tasks of this screen.
    public static Dialog setProgressDialog(LogFeedBackActivity activity, Dialog dialog) {
        activity.progressDialog = dialog;
        return dialog;
    }

    public static Context getActivityContext(LogFeedBackActivity activity) {
        return activity.context;
    }

    public static InternetConnection getConnection(LogFeedBackActivity activity) {
        return activity.connection;
    }

    public static void sendFeedback(LogFeedBackActivity activity) {
        activity.sendFeedback();
    }

    public static boolean setBusy(LogFeedBackActivity activity, boolean busy) {
        activity.busy = busy;
        return busy;
    }

    public static void sendLogs(LogFeedBackActivity activity) {
        activity.sendLogs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        busy = false;

        context = this;
        // Writes to MESSAGE_FILE_PATH. onDestroy sets it to null, so getConnection returns null
        // afterwards.
        connection = new InternetConnection(context,
                Environment.MESSAGE_FILE_PATH);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.log_feedback);
        bindViews();

        if (SettingManager.getInstance(context).isPreviewBuild()
                || SettingManager.getInstance(context).isBetaBuild()) {
            handler.sendEmptyMessage(0);
        }
    }

    private void bindViews() {
        headerView = (TextView) this.findViewById(R.id.feedback_header);
        headerView.setOnClickListener(new ShowLogDialogListener(this));
        emailView = (TextView) this.findViewById(R.id.feedback_body);
        emailView.setOnClickListener(new ShowTipDialogListener(this));
        sendButton = (Button) this.findViewById(R.id.send);
        sendButton.setOnClickListener(new FinishActivityListener2(this));
        cancelButton = (Button) this.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new ToastFinishListener(this));
    }

    /**
     * A type extra of "explore" or "androidtool" becomes ci, and any other value or no extra
     * leaves it null. The path in the Logs extra, the encoder and ci go to sendCode8, whose result
     * is returned unchanged.
     */
    public int submitLogs(RequestEncoder encoder) {
        String ci = null;
        if (getIntent() != null) {
            if (getIntent().getStringExtra("type") != null) {
                if (getIntent().getStringExtra("type").equals("explore")) {
                    ci = "explore";
                } else if (getIntent().getStringExtra("type")
                        .equals("androidtool")) {
                    ci = "androidtool";
                }
            }
        }
        String logPath = getIntent().getStringExtra("Logs");
        int result = this.connection.sendCode8(encoder, logPath, ci);
        return result;
    }

    /**
     * Uses the same type-to-ci mapping as submitLogs but sends no log path, through
     * sendEncryptedCode122.
     */
    public int submitReport(RequestEncoder encoder) {
        String ci = null;
        if (getIntent() != null) {
            if (getIntent().getStringExtra("type") != null) {
                if (getIntent().getStringExtra("type").equals("explore")) {
                    ci = "explore";
                } else if (getIntent().getStringExtra("type")
                        .equals("androidtool")) {
                    ci = "androidtool";
                }
            }
        }
        int res = this.connection.sendEncryptedCode122(
                encoder, ci);
        return res;
    }

    /**
     * Only blocks a new upload while busy is set; it is set here before the task starts.
     */
    private void sendLogs() {
        if (busy) {
            return;
        }
        busy = true;
        new Thread(new LogUploadTask(this)).start();
    }

    /**
     * Same busy guard as sendLogs, but it runs LogUploadFallbackTask.
     */
    private void sendFeedback() {
        if (busy) {
            return;
        }
        busy = true;
        new Thread(new LogUploadFallbackTask(this))
                .start();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the screen by the user's own action, such as pressing Home, closes it.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The open progress dialog is dismissed before the window goes, and drawables are unbound
        // before super.onDestroy.
        connection = null;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        View view = findViewById(R.id.log_feedback_layout);
        Environment.unbindDrawablesAndRecyle(view);
        super.onDestroy();
    }


}
