/*
 * Each broadcast rebuilds the receiver's application context and handler, reads the notice from
 * the running input method instance and picks a path by action. The dialog action builds an alert
 * from the notice's payload. The two intent actions start one of the notice's stored intents on a
 * worker thread, and any other action posts message 10 to the handler. The static methods expose
 * the context and handler to the helper classes and turn a notice, with or without a decoded
 * picture, into a status bar notification, so they depend on onReceive having run first.
 */
package com.sohu.inputmethod.settings.internet.notify;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.ui.CustomNotification;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import unnamed.DismissClickListener3;
import unnamed.DownloadTask2;
import unnamed.NetNotifyHandler2;
import unnamed.NetNotifyInfo;
import unnamed.NetNotifyPayload;
import unnamed.NotificationInfo;
import unnamed.ResourceItem;
import unnamed.StartIntentTask;

/**
 * Puts the server notice the input method holds in front of the user as a broadcast asks: its
 * dialog, its intent, its toolbar intent, or (by default) a check that shows it in the status bar,
 * with its picture when it has one.
 */
public class NetNotifyReceiver extends BroadcastReceiver {
    /**
     * Set on each broadcast; null until the first onReceive, and the helper classes read it
     * through getContext.
     */
    private Context context;
    private Handler handler;

    public static Handler getHandler(NetNotifyReceiver receiver) {
        return receiver.handler;
    }

    public static Context getContext(NetNotifyReceiver receiver) {
        return receiver.context;
    }

    /** Shows the notice in the status bar when its notification switch is on. */
    public static void checkNetNotify(NetNotifyReceiver receiver) {
        // Null when the input method is not running, and then nothing is posted; the switch is the
        // literal string "1" in the title field.
        ResourceItem notice = notice();
        if (notice != null && "1".equals(notice.title)) {
            receiver.handler.sendEmptyMessage(14);
        }
    }

    public static void downloadNotifyPicture(NetNotifyReceiver receiver, String url) {
        new Thread(new DownloadTask2(receiver, url)).start();
    }

    public static void showNetNotify(NetNotifyReceiver receiver, ResourceItem notice) {
        receiver.show(notice, null);
    }

    public static void showNetNotifyWithPicture(NetNotifyReceiver receiver, ResourceItem notice, String path) {
        // decodeFile yields null for a missing or undecodable file, so show then falls back to the
        // plain notification.
        receiver.show(notice, BitmapFactory.decodeFile(path));
    }

    private static ResourceItem notice() {
        return SogouIME.instance == null ? null : SogouIME.instance.getNetNotice();
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        // The application context is kept because the worker threads and the handler use it after
        // onReceive has returned.
        context = c.getApplicationContext();
        handler = new NetNotifyHandler2(this);
        ResourceItem notice = notice();
        String action = intent.getAction();
        if ("sogou.action.netnotify.show.dialog".equals(action)) {
            if (notice != null && notice.resource != null) {
                showDialog(notice.resource);
            }
        } else if ("sogou.action.netnotify.send.intent".equals(action)) {
            if (notice != null && notice.style != null) {
                send(notice.style.intent);
            }
        } else if ("sogou.lbs.netnotify.toolbar.click".equals(action)) {
            if (notice != null && notice.action != null) {
                send(notice.action.intent);
            }
        } else {
            // A null action fails every equals check above and lands here too.
            handler.sendEmptyMessage(10);
        }
    }

    private void send(NetNotifyInfo info) {
        if (info != null && info.intent != null) {
            new Thread(new StartIntentTask(this, info.intent)).start();
        }
    }

    private void showDialog(final NetNotifyPayload dialog) {
        // Without an alert dialog from the settings manager, nothing is shown.
        AlertDialog alert = SettingManager.getInstance(context).getAlertDialog();
        if (alert == null) {
            return;
        }
        alert.setTitle(dialog.dialogType);
        alert.setMessage(dialog.dialogTitle);
        if (dialog.downloadItem != null) {
            alert.setButton(DialogInterface.BUTTON_POSITIVE, dialog.downloadItem.label,
                    (d, which) -> send(dialog.downloadItem.info));
        }
        // The negative button is always set, labelled by the install item or, without one, by the
        // platform cancel string.
        alert.setButton(DialogInterface.BUTTON_NEGATIVE,
                dialog.installItem != null ? dialog.installItem.label : context.getString(android.R.string.cancel),
                new DismissClickListener3(this));
        alert.show();
    }

    private void show(ResourceItem notice, Bitmap picture) {
        NotificationInfo form = notice.style;
        if (form == null || form.intent == null || form.intent.intent == null) {
            return;
        }
        // Notices with the same value share this request code and the id handed to the
        // notification, so FLAG_CANCEL_CURRENT drops the earlier pending intent for that code.
        int id = (notice.value != null ? notice.value : "").hashCode();
        PendingIntent tap = PendingIntent.getActivity(context, id, form.intent.intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        CustomNotification notification = new CustomNotification(context, null);
        // getResourceId gives 0 for an empty name or for a name with no drawable or layout.
        int background = Environment.getResourceId(context, form.largeIcon);
        int icon = Environment.getResourceId(context, form.smallIcon);
        if (picture != null) {
            notification.showBigPicture(id, form.ticker, form.title, form.text, form.info, background, icon, picture, tap);
        } else {
            notification.showComplete(id, form.ticker, form.title, form.text, form.info, background, icon, tap);
        }
    }
}
