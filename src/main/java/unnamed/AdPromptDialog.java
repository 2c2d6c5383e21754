/*
 * Wraps the ad_prompt_dialog layout and offers several setters with the same effect under
 * different names, for the title, text, button labels and listeners. Callers using either naming
 * reach the same views. Visibility is set per button, and then initLayout settles the button row.
 * The clicked flag is only stored here; callers set it and read it to tell whether the offer was
 * taken.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Prompt dialog with a title, a message and an OK and a Cancel button, used for offers and
 * downloads. Both buttons show until one is hidden; the button listeners are called as they are,
 * so they dismiss the dialog themselves.
 */
public class AdPromptDialog extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private final Button okButton;
    private final Button cancelButton;
    private final View buttonBar;
    private boolean clicked;

    public AdPromptDialog(Context context) {
        super(context);
        // The window title is turned off before the content is set, as Android requires; the title
        // shows in the layout's own view instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ad_prompt_dialog);
        titleView = (TextView) findViewById(R.id.ad_prompt_title_view);
        contentView = (TextView) findViewById(R.id.ad_prompt_content);
        okButton = (Button) findViewById(R.id.ad_prompt_ok);
        cancelButton = (Button) findViewById(R.id.ad_prompt_cancel);
        buttonBar = findViewById(R.id.ad_prompt_buttons);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setDialogTitle(String title) {
        titleView.setText(title);
    }

    public void setContentText(int textId) {
        contentView.setText(textId);
    }

    public void setMessage(int textId) {
        contentView.setText(textId);
    }

    public void setDialogContent(String text) {
        contentView.setText(text);
    }

    public void setConfirmText(int textId) {
        okButton.setText(textId);
    }

    public void setPositiveText(int textId) {
        okButton.setText(textId);
    }

    public void setPositiveButtonText(String text) {
        okButton.setText(text);
    }

    public void setCancelText(int textId) {
        cancelButton.setText(textId);
    }

    public void setNegativeText(int textId) {
        cancelButton.setText(textId);
    }

    /**
     * Makes OK visible; initPositiveButton does exactly the same.
     */
    public void enableConfirmButton() {
        okButton.setVisibility(View.VISIBLE);
    }

    public void initPositiveButton() {
        okButton.setVisibility(View.VISIBLE);
    }

    public void enableCancelButton() {
        cancelButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button leaves no gap in the row.
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Hides the button row when both buttons are hidden. */
    public void initLayout() {
        // Call this after the visibility setters: the row follows the button state at this moment,
        // so a later visibility change shows up only when this runs again.
        boolean any = okButton.getVisibility() == View.VISIBLE || cancelButton.getVisibility() == View.VISIBLE;
        buttonBar.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    /**
     * setConfirmListener, setPositiveListener and setPositiveButtonListener all replace the same
     * OK listener, so the last one set wins.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setPositiveButtonListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /** Whether the offer's button was pressed before the dialog went away. */
    public boolean isClicked() {
        return clicked;
    }

    /**
     * Nothing in the dialog sets this; the caller records the press, for example from its OK
     * listener.
     */
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
