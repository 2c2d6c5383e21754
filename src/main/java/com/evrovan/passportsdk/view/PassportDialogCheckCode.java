/*
 * Builds a check-code dialog entirely in code and fetches the first code image while it is being
 * built. On submit it sends the typed code, with the account and the seed token, along one of two
 * paths chosen by whether a password was given. Results come back through listener objects in the
 * network package, which receive this dialog and reach its private views and the caller's listener
 * through the static getters at the bottom. setToastTv shows the message line and queues message 1
 * on the dialog's handler three seconds later; onHandlerMessage hides that line.
 */
package com.evrovan.passportsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.network.BitmapLoadTask;
import com.evrovan.passportsdk.network.CheckCodeAnimationListener;
import com.evrovan.passportsdk.network.CheckCodeHandler;
import com.evrovan.passportsdk.network.CheckCodeImageListener;
import com.evrovan.passportsdk.network.CheckCodeRetryListener;
import com.evrovan.passportsdk.network.CheckCodeSubmitListener;
import com.evrovan.passportsdk.network.PassportRequest;
import com.evrovan.passportsdk.network.SogouLoginClient;

/**
 * The picture check code the server asks for: shows the code image (tap for a new one), takes the
 * typed code and repeats the login (with a password) or the verification-code request (without),
 * reporting the outcome to the caller's listener.
 */
public class PassportDialogCheckCode extends Dialog {

    /** The spinner shown while the image or the request is under way. */
    public static final class LoadingView extends ProgressBar {
        LoadingView(Context context) {
            super(context);
        }

        /**
         * Public so listeners outside this package can hide the spinner, while starting it stays
         * within this package.
         */
        public void stopLoading() {
            setVisibility(View.GONE);
        }

        void startLoading() {
            setVisibility(View.VISIBLE);
        }
    }

    private final String clientId;
    private final String clientSecret;
    private final String account;
    private final String password;
    /**
     * Server token that ties the image to the submission: it is the image URL's token parameter
     * and is sent again with the typed code on both paths.
     */
    private final String seed;
    private final IResponseUIListener listener;
    private final EditText editText;
    private final ImageView checkCodeImage;
    private final TextView toastTv;
    private final LoadingView loadingView;
    /**
     * The handler is built around this dialog; setToastTv posts message 1 to it.
     */
    private final Handler handler = new CheckCodeHandler(this);

    public PassportDialogCheckCode(Context context, String clientId, String clientSecret, String account,
            String password, String seed, IResponseUIListener listener) {
        super(context);
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.account = account;
        this.password = password;
        this.seed = seed;
        this.listener = listener;
        // From top to bottom: the message line (hidden until setToastTv), the image, the input
        // field, the spinner and the submit button.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        toastTv = new TextView(context);
        toastTv.setVisibility(View.GONE);
        root.addView(toastTv);
        checkCodeImage = new ImageView(context);
        // A tap fetches a fresh image with the same seed.
        checkCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage();
            }
        });
        root.addView(checkCodeImage);
        editText = new EditText(context);
        editText.setHint("请输入验证码");
        root.addView(editText);
        loadingView = new LoadingView(context);
        root.addView(loadingView);
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submit);
        setTitle("请输入验证码");
        setContentView(root);
        // The first image is requested during construction, so its download starts before show()
        // is called.
        loadImage();
    }

    /**
     * Passes a null password, and that null is what submit() tests to send the verification-code
     * request instead of a login.
     */
    public PassportDialogCheckCode(Context context, String clientId, String clientSecret, String account,
            String seed, IResponseUIListener listener) {
        this(context, clientId, clientSecret, account, null, seed, listener);
    }

    private void loadImage() {
        loadingView.startLoading();
        // The seed is appended as the token query parameter; the last argument is a fixed tag for
        // this task.
        new BitmapLoadTask(PassportInternalConstant.PASSPORT_URL_GETLOGINCODE + "?token=" + seed,
                new CheckCodeImageListener(this), "checkcode").execute();
    }

    private void submit() {
        String code = editText.getText().toString();
        // An empty code stops here with a message, and no request is made or spinner started.
        if (TextUtils.isEmpty(code)) {
            setToastTv("验证码为空");
            return;
        }
        loadingView.startLoading();
        // Only null selects the verification-code request; any other password, even an empty one,
        // repeats the login with the typed code.
        if (password != null) {
            SogouLoginClient.getInstance(getContext(), clientId, clientSecret).login(account, password, code, seed,
                    new CheckCodeSubmitListener(this));
        } else {
            // 10 and 0 are passed to PassportRequest as given. The typed code travels as captcha,
            // the account as mobile and the seed as token.
            PassportRequest request = new PassportRequest(getContext(),
                    PassportInternalConstant.PASSPORT_URL_GETVERIFYCODE, 10, 0, new CheckCodeRetryListener(this));
            request.addParam("client_id", clientId);
            request.addParam("mobile", account);
            request.addParam("captcha", code);
            request.addParam("token", seed);
            request.send();
        }
    }

    /** Shows text above the image for 3 s. */
    public void setToastTv(String text) {
        toastTv.setText(text);
        AlphaAnimation show = new AlphaAnimation(0f, 1f);
        show.setDuration(500);
        show.setAnimationListener(new CheckCodeAnimationListener(this));
        toastTv.startAnimation(show);
        // Removing any pending message 1 first keeps at most one queued, so a second call within
        // three seconds restarts the countdown from that call.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Static getters give the listener classes in the network package access to the private views
     * and the caller's listener.
     */
    public static View getAnimationView(PassportDialogCheckCode dialog) {
        return dialog.toastTv;
    }

    public static ImageView getCheckCodeImageView(PassportDialogCheckCode dialog) {
        return dialog.checkCodeImage;
    }

    public static LoadingView getLoadingView(PassportDialogCheckCode dialog) {
        return dialog.loadingView;
    }

    public static IResponseUIListener getListener(PassportDialogCheckCode dialog) {
        return dialog.listener;
    }

    /** The toast's time is up. */
    public static void onHandlerMessage(PassportDialogCheckCode dialog) {
        dialog.toastTv.setVisibility(View.GONE);
    }
}
