/*
 * Reads the intent action, fills one AlertDialog builder with the title, message and buttons for
 * that action, and shows it; the activity has no other view and lives only as long as the dialog.
 */
package com.sohu.inputmethod.sogou.zui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sohu.inputmethod.sogou.R;

import unnamed.DownloadTask;

/**
 * Shows, above whatever is on screen, the dialog the upgrade receiver asks for by action: a new
 * version to download, stopping a download, or a note about the storage card. It closes with the
 * dialog.
 */
public class PublicDialogTokenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // A null action is turned into the empty string because a switch on a null String throws
        // NullPointerException; the empty string falls to default instead.
        String action = intent.getAction() == null ? "" : intent.getAction();
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        switch (action) {
            case "showNewSoftwareProcessDialog":
                final String url = intent.getStringExtra("url");
                final String tips = intent.getStringExtra("tips");
                dialog.setTitle(R.string.d1_new_version_title).setMessage(tips)
                        .setPositiveButton(R.string.d1_download, (d, which) -> {
                            // Without a url the download button only closes the dialog.
                            if (url != null) {
                                new DownloadTask(getApplicationContext(), url, Environment.FILE_DOWNLOAD_PATH,
                                        "upgrade.apk", tips).start();
                            }
                        })
                        .setNegativeButton(R.string.d1_later, null);
                break;
            case "showCancelDownloadDialog":
            case "show_cancel_netnotify_download_dialog":
            case "showCancelDownloadingDialog":
                // The id is read from "notificationID", else from "NotificationID", else it is 0.
                final int id = intent.getIntExtra("notificationID", intent.getIntExtra("NotificationID", 0));
                dialog.setMessage(R.string.d1_stop_download)
                        .setPositiveButton(R.string.d1_stop, (d, which) ->
                                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id))
                        .setNegativeButton(R.string.d1_go_on, null);
                break;
            case "showWithoutSDcardDialog":
                dialog.setMessage(R.string.d1_no_sdcard).setPositiveButton(R.string.d1_ok, null);
                break;
            case "show_installedsdcard_dialog":
                dialog.setMessage(R.string.d1_installed_sdcard).setPositiveButton(R.string.d1_ok, null);
                break;
            default:
                // An unknown action finishes at once and returns, so no dialog or dismiss listener
                // is ever set up.
                finish();
                return;
        }
        // Every button dismisses the dialog, as does Back, so each way out reaches this listener
        // and ends the activity.
        dialog.setOnDismissListener(d -> finish()).show();
    }
}
