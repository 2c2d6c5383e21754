/*
 * Builds its whole layout in code in the constructor: a title, a message and a row of two equal
 * buttons. Text and click handling are set afterwards by the caller through the setters. A click
 * only runs the caller's listener, so the listener must dismiss the dialog when it should close.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small question dialog: a title, a message and two buttons whose clicks go to the listeners
 * the caller sets (the dialog does not dismiss itself).
 */
public class TwoButtonDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final Button firstButton;
    private final Button secondButton;

    public TwoButtonDialog(Context context) {
        super(context);
        // The window title is removed, and this must happen before setContentView or the window
        // throws. The dialog's own titleView shows the title instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        messageView = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        firstButton = new Button(context);
        secondButton = new Button(context);
        // A width of 0 with weight 1 and WRAP_CONTENT (-2) height gives each button half the row's
        // width, whatever its text.
        buttons.addView(firstButton, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(secondButton, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * This sets the in-layout title view, because the window's own title bar was removed.
     */
    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setFirstButtonText(int resId) {
        firstButton.setText(resId);
    }

    public void setSecondButtonText(int resId) {
        secondButton.setText(resId);
    }

    /**
     * Passing null removes the handler, so the button then does nothing.
     */
    public void setFirstButtonListener(View.OnClickListener listener) {
        firstButton.setOnClickListener(listener);
    }

    public void setSecondButtonListener(View.OnClickListener listener) {
        secondButton.setOnClickListener(listener);
    }
}
