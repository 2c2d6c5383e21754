/*
 * A dialog that cannot be cancelled, shows one line of top text and closes when either of its two
 * buttons is touched. The layout, the theme and the view ids are looked up by name at runtime
 * through ResourceUtil2. onCreate uses the context stored by the constructor for those lookups.
 * show and dismiss log exceptions instead of letting them reach the caller.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.NumberFormat;

public class PrivacyPolicyDialog extends Dialog {

    private Context context;

    private TextView topText;

    private Button retryButton;

    private Button cancelButton;

    private NumberFormat percentFormat;

    public PrivacyPolicyDialog(Context context) {
        // The style id is resolved from its name string at runtime.
        super(context, ResourceUtil2.getStyleId(context, "Theme.quicklogin"));
        this.setCancelable(false);
        initFormat();
        this.context = context;
    }

    private void initFormat() {
        this.percentFormat = NumberFormat.getPercentInstance();
        this.percentFormat.setMaximumFractionDigits(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(ResourceUtil2.getLayoutId(this.context, "ql_privacy_policy_dialog"));
        super.onCreate(savedInstanceState);
        topText = (TextView) findViewById(ResourceUtil2.getViewId(context, "privacy_policy_top_text"));
        retryButton = (Button) findViewById(ResourceUtil2.getViewId(context, "privacy_policy_retry"));
        cancelButton = (Button) findViewById(ResourceUtil2.getViewId(context, "policy_dialog_cancel"));
        // These are touch listeners, not click listeners, so dismissal fires on the first touch
        // event (ACTION_DOWN) before any click could happen.
        retryButton.setOnTouchListener(createTouchListener());
        cancelButton.setOnTouchListener(createTouchListener());
    }

    private View.OnTouchListener createTouchListener() {
        return new DismissTouchListener(this);
    }

    /**
     * Takes a string resource id. It must be called after onCreate, because topText is null until
     * then.
     */
    public void setTopText(int topText) {
        this.topText.setText(topText);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger3.logError("MyPrivacyPolicyDialog", e.getMessage(), e);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            Logger3.logError("MyPrivacyPolicyDialog", e.getMessage(), e);
        }
    }
}
