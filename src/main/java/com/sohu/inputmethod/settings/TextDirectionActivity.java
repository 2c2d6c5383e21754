/*
 * Builds the directions page from the textdirection layout and keeps its views and flags in
 * fields. TextDirectionHandler and the listeners reach these through the static accessors, each of
 * which takes the page as its first argument. onCreate wires up the views and posts messages 1
 * then 2 to the handler. onDestroy marks the page closed and drops any pending messages.
 */
package com.sohu.inputmethod.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;

import unnamed.TextDirectionDialogClickListener;
import unnamed.TextDirectionDismissListener;
import unnamed.TextDirectionHandler;
import unnamed.TextViewHeightTouchListener;

/**
 * Directions page the platform panel opens (item 18): a title and the directions text in a
 * scroll view, whose text view grows as the user drags (TextViewHeightTouchListener). Messages
 * about the page show in a dialog.
 */
public class TextDirectionActivity extends Activity {

    /** Where the current drag started. */
    public float downX;
    public float downY;

    private Context context;
    private TextView labelView;
    private ScrollView scrollView;
    private TextView textView;
    private View contentView;
    private boolean prepared;
    private boolean closed;
    private boolean dialogVisible;
    private final Handler handler = new TextDirectionHandler(this);

    // Accessors used by the handler and listeners of this page.
    public static Context getContext(TextDirectionActivity a) {
        return a.context;
    }

    public static TextView getLabelView(TextDirectionActivity a) {
        return a.labelView;
    }

    /**
     * Sets the text on the label passed in, not on the page's own labelView.
     */
    public static void setLabel(TextDirectionActivity a, TextView label, String text) {
        label.setText(text);
    }

    public static ScrollView getScrollView(TextDirectionActivity a) {
        return a.scrollView;
    }

    public static TextView getTextView(TextDirectionActivity a) {
        return a.textView;
    }

    public static View getContentView(TextDirectionActivity a) {
        return a.contentView;
    }

    public static boolean isPrepared(TextDirectionActivity a) {
        return a.prepared;
    }

    public static boolean isClosed(TextDirectionActivity a) {
        return a.closed;
    }

    public static void setDialogVisible(TextDirectionActivity a, boolean visible) {
        a.dialogVisible = visible;
    }

    public static void refreshContent(TextDirectionActivity a) {
        a.textView.setText(R.string.text_direction_content);
    }

    public static void showContent(TextDirectionActivity a) {
        a.scrollView.scrollTo(0, 0);
    }

    /** One message dialog at a time. */
    public static void showMessage(TextDirectionActivity a, String message) {
        // dialogVisible is set here and cleared only through setDialogVisible, so further messages
        // are dropped, not queued, until that call. After onDestroy nothing is shown at all.
        if (a.dialogVisible || a.closed) {
            return;
        }
        a.dialogVisible = true;
        AlertDialog dialog = new AlertDialog.Builder(a).setMessage(message)
                .setPositiveButton(android.R.string.ok, new TextDirectionDialogClickListener(a)).create();
        dialog.setOnDismissListener(new TextDirectionDismissListener(a));
        dialog.show();
    }

    /** Main direction of a drag: 0 up, 1 down, 2 left, 3 right. */
    public int getDirection(float startX, float startY, float endX, float endY) {
        float dx = endX - startX;
        float dy = endY - startY;
        // Ties count as vertical. Example: from (10, 10) to (4, 12), dx is -6 and dy is 2, so the
        // drag is horizontal and to the left, giving 2. With no movement dx and dy are both 0,
        // giving 1.
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx < 0 ? 2 : 3;
        }
        return dy < 0 ? 0 : 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.textdirection);
        labelView = (TextView) findViewById(R.id.text_direction_label);
        scrollView = (ScrollView) findViewById(R.id.text_direction_scroll);
        textView = (TextView) findViewById(R.id.text_direction_text);
        contentView = findViewById(R.id.text_direction_content);
        // The views are looked up before the listener is attached and the messages are sent, so
        // the handler finds them already set.
        textView.setOnTouchListener(new TextViewHeightTouchListener(this));
        // Set before the messages are posted, so the handler sees the page as prepared when it
        // handles them.
        prepared = true;
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void onDestroy() {
        // Set first so that showMessage refuses new dialogs from here on.
        // removeCallbacksAndMessages(null) then drops every message and runnable still queued on
        // this handler.
        closed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
