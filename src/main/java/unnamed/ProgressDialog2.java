/*
 * A loading dialog that cannot be cancelled, with a spinning image, a message and a button wired
 * to the listener passed in. A message set before onCreate is kept in pendingMessage and applied
 * once the views exist. show starts the rotation only after the window is up. Back presses are
 * only logged, so they never close it. dismissDelayed closes it half a second later through the
 * handler created in the constructor.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;

public class ProgressDialog2 extends Dialog {
    private Context context;
    private View.OnClickListener clickListener;
    private ImageView progressImage;
    private TextView messageView;
    private TextView button;
    private Handler handler;
    private CharSequence pendingMessage;
    private NumberFormat percentFormat;

    public ProgressDialog2(Context context, View.OnClickListener clickListener) {
        super(context, ResourceUtil2.getStyleId(context, "Theme.quicklogin"));
        this.setCancelable(false);
        initFormat();
        this.context = context;
        this.clickListener = clickListener;
        // The no-argument Handler binds to the looper of the constructing thread, so this dialog
        // must be built on a thread that has a looper.
        this.handler = new Handler();
    }

    private void initFormat() {
        this.percentFormat = NumberFormat.getPercentInstance();
        this.percentFormat.setMaximumFractionDigits(0);
    }

    /**
     * Must be called after onCreate, because button is null until then; hideButton checks for
     * null, this method does not.
     */
    public void showButton() {
        this.button.setVisibility(View.VISIBLE);
    }

    public void hideButton() {
        if (button != null) {
            this.button.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger3.logError("MyProgressDialog", e.getMessage(), e);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            // Runs after super.show because the first show triggers onCreate, which is where
            // progressImage is found.
            startRotation();
        } catch (Exception e) {
            Logger3.logError("MyProgressDialog", e.getMessage(), e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(ResourceUtil2.getLayoutId(this.context, "xh_progress_dialog"));
        this.progressImage = (ImageView) this
                .findViewById(ResourceUtil2.getViewId(this.context, "progress"));
        this.messageView = (TextView) this
                .findViewById(ResourceUtil2.getViewId(this.context, "message"));
        this.button = (TextView) this.findViewById(ResourceUtil2.getViewId(this.context, "button"));
        this.button.setOnClickListener(this.clickListener);
        if (this.pendingMessage != null) {
            setMessage(this.pendingMessage);
        }
        super.onCreate(savedInstanceState);
    }

    public void setMessage(CharSequence message) {
        // A non-null progressImage marks that onCreate has inflated the views; messageView is set
        // in the same step.
        if (this.progressImage != null) {
            this.messageView.setText(message);
        } else {
            this.pendingMessage = message;
        }
    }

    public void dismissDelayed() {
        this.handler.postDelayed(new DismissRunnable(this), 500L);
    }

    @Override
    public void onBackPressed() {
        Logger3.logDebug("MyProgressDialog", "onBackPressed");
    }

    private void startRotation() {
        // Pivot type 1 (RELATIVE_TO_SELF) at 0.5 turns the image about its centre, and a repeat
        // count of -1 repeats the animation forever.
        RotateAnimation rotate = new RotateAnimation(0.0f, 359.0f, 1, 0.5f, 1, 0.5f);
        rotate.setDuration(750L);
        rotate.setRepeatCount(-1);
        rotate.setInterpolator(new LinearInterpolator());
        this.progressImage.startAnimation(rotate);
    }
}
