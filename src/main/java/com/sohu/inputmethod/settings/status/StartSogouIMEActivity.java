/*
 * The activity reads the reminder that the status service saved, builds a vertical layout of the
 * dialog text and three buttons, and hands the payload to the click listeners. Those listeners
 * reach back through setClicked and getResultBuilder. onDestroy then posts the built answer on a
 * worker thread, but only if clicked was set.
 */
package com.sohu.inputmethod.settings.status;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import unnamed.CloseClickListener3;
import unnamed.NegativeClickListener2;
import unnamed.NetNotifyPayload;
import unnamed.PositiveClickListener2;
import unnamed.ResourceItem;

/**
 * The reminder, in dialog form, to take this input method up again: the reminder's text and its
 * two buttons, plus close. Which one the user chose goes back to the server ("statuspb") when the
 * screen closes.
 */
public class StartSogouIMEActivity extends Activity {
    /**
     * Stays false unless a listener sets it, so closing without a choice sends nothing.
     */
    private boolean clicked;
    private final StringBuilder result = new StringBuilder();

    public static boolean setClicked(StartSogouIMEActivity activity, boolean clicked) {
        activity.clicked = clicked;
        return clicked;
    }

    public static StringBuilder getResultBuilder(StartSogouIMEActivity activity) {
        return activity.result;
    }

    /**
     * Null once finishing has begun.
     */
    public static Activity getCurrentActivity(StartSogouIMEActivity activity) {
        return activity.isFinishing() ? null : activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceItem reminder = SogouStatusService.readReminder(this);
        NetNotifyPayload dialog = reminder == null ? null : reminder.resource;
        // No saved reminder, or one without a dialog payload, closes the screen at once.
        if (dialog == null) {
            finish();
            return;
        }
        // The answer starts with the reminder id, e.g. value 7 gives "id=7"; a null value appends
        // "null".
        result.append("id=").append(reminder.value);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(dialog.dialogTitle);
        layout.addView(text);
        // The button is added even without a download item, and then it has no label from the
        // payload.
        layout.addView(button(dialog.downloadItem == null ? null : dialog.downloadItem.label,
                new PositiveClickListener2(this, dialog)));
        layout.addView(button(dialog.installItem == null ? null : dialog.installItem.label,
                new NegativeClickListener2(this, dialog)));
        layout.addView(button(getString(android.R.string.cancel), new CloseClickListener3(this)));
        setContentView(layout);
    }

    private Button button(String label, android.view.View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    protected void onDestroy() {
        if (clicked) {
            // The application context and a string copy are taken because the activity is being
            // destroyed by the time the request runs.
            final Context context = getApplicationContext();
            final String answer = result.toString();
            new Thread(() -> new InternetConnection(context, Environment.MESSAGE_FILE_PATH)
                    .requestWithKey(NetWorkSettingInfoManager.getInstance(context).getUrl(65), answer)).start();
        }
        super.onDestroy();
    }
}
