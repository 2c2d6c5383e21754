package com.sohu.inputmethod.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog of the settings screens; {@link #setProgressBar} sets the bar's current value,
 * also before the dialog is shown.
 */
public class AlertProgressDialog extends ProgressDialog {

    public AlertProgressDialog(Context context) {
        super(context);
    }

    public void setProgressBar(int progress) {
        setProgress(progress);
    }
}
