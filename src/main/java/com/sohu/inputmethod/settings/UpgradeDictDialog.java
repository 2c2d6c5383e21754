/*
 * Preference whose dialog, when confirmed, builds a dictionary update request and hands it to
 * BackgroundService. Its state (the progress and alert dialogs, the update task and its request)
 * lives in fields that UpgradeDictHandler and the listeners reach through the static accessors.
 * The work reports back through the ForegroundListener callbacks, which post messages to the
 * handler. performUpgrade exposes the private startUpgrade to those classes.
 */
package com.sohu.inputmethod.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.sogou.R;

import unnamed.CloudDictUpdateTask;
import unnamed.ForegroundListener;
import unnamed.NetTask;
import unnamed.NetTaskFactory;
import unnamed.UpgradeDictCancelListener;
import unnamed.UpgradeDictDialogClickListener;
import unnamed.UpgradeDictHandler;

/**
 * Settings entry "Update dictionary now": confirming its dialog runs the dictionary update
 * (request type 4) in the background service. Progress and the result, chosen by the update's
 * status code, are shown by UpgradeDictHandler.
 */
public class UpgradeDictDialog extends DialogPreference implements ForegroundListener {
    private final Context ownerContext;
    private AlertDialog progressDialog;
    private AlertDialog alertDialog;
    private CloudDictUpdateTask upgradeChecker;
    private NetTask request;
    private final Handler handler = new UpgradeDictHandler(this);
    private final DialogInterface.OnClickListener cancelListener = new UpgradeDictDialogClickListener(this);

    public UpgradeDictDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        ownerContext = context;
    }

    // Accessors used by the handler and listeners of this dialog.
    public static AlertDialog getAlertDialog(UpgradeDictDialog d) {
        return d.alertDialog;
    }

    public static AlertDialog setAlertDialog(UpgradeDictDialog d, AlertDialog dialog) {
        d.alertDialog = dialog;
        return dialog;
    }

    public static AlertDialog getProgressDialog(UpgradeDictDialog d) {
        return d.progressDialog;
    }

    public static Context getOwnerContext(UpgradeDictDialog d) {
        return d.ownerContext;
    }

    public static DialogInterface.OnClickListener getCancelListener(UpgradeDictDialog d) {
        return d.cancelListener;
    }

    public static CloudDictUpdateTask getUpgradeChecker(UpgradeDictDialog d) {
        return d.upgradeChecker;
    }

    public static Handler getHandler(UpgradeDictDialog d) {
        return d.handler;
    }

    public static NetTask getRequest(UpgradeDictDialog d) {
        return d.request;
    }

    public static void performUpgrade(UpgradeDictDialog d) {
        d.startUpgrade();
    }

    /** Confirming starts the update, then shows its progress. */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // Message 3 is queued before message 0, so the handler receives them in that order.
            handler.sendEmptyMessage(3);
            handler.sendEmptyMessage(0);
        }
    }

    /** While a software update check (type 5) runs, the user is asked to retry or cancel instead. */
    private void startUpgrade() {
        // Built once and reused, so repeated updates keep the same dialog and cancel listener.
        if (progressDialog == null) {
            progressDialog = SettingManager.getInstance(getContext()).createAlertDialog(ownerContext);
            progressDialog.setMessage(getContext().getString(R.string.upgrade_dict_progress));
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new UpgradeDictCancelListener(this));
        }
        // A new task and request are made on every call, replacing the ones the accessors returned
        // before. The task gets this preference as its foreground window and is then bound to the
        // request, which also names the task.
        upgradeChecker = new CloudDictUpdateTask(getContext());
        upgradeChecker.setForegroundWindow(this);
        request = NetTaskFactory.createTask(4, null, null, null, upgradeChecker, false);
        upgradeChecker.bindRequest(request);
        // Within this method, message 4 is posted only when addRequest returns a value above zero
        // and the service's running request is of type 5; otherwise nothing more is sent from
        // here.
        if (BackgroundService.getInstance(getContext()).addRequest(request) > 0
                && BackgroundService.getInstance(getContext()).getBackgroundRunningRequestType() == 5) {
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onPrepareWork() {
    }

    @Override
    public void onWorkStart() {
    }

    @Override
    public void onResult(int result) {
        // The result code travels as arg1 of message 2, and arg2 is always 0.
        handler.obtainMessage(2, result, 0).sendToTarget();
    }

    @Override
    public void onWorkFinish() {
    }

    @Override
    public void onLeaveForeground() {
        // Leaving the foreground only posts message 1; every callback except this one and onResult
        // does nothing.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onReturnForeground() {
    }
}
