/*
 * Runs each wallpaper download on a new thread with its own InternetConnection, and turns the
 * connection's transfer events into dialog messages on the given handler. When downloadFile
 * returns, the dialog is closed and one path is taken. If cancelled, the file is deleted; on
 * result 24 the crop screen opens on the file; any other result deletes the file and posts a
 * wallpaper download failure. cancelDownload may be called from another thread, and the volatile
 * flag lets the worker see it.
 */
package com.sohu.inputmethod.sogou.zui.wapdownload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.wallpaper.CropImage;

import java.io.File;

import unnamed.TransferListener;

/**
 * Downloads a picture a web page offers as keyboard wallpaper, with the download dialog of
 * {@link BrowserDownloadManager} (its handler codes), then opens it in the crop screen that makes
 * it the keyboard background.
 */
public class WallPaperDownloadManager {

    private final Activity activity;
    private final Handler handler;
    private InternetConnection connection;
    /**
     * Written by cancelDownload and read by the worker after downloadFile returns, hence volatile.
     */
    private volatile boolean cancelled;

    public WallPaperDownloadManager(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void addPictureToWallpaper(final String fileName, final String url) {
        // Reset on each call, so a cancel of an earlier download does not discard this one.
        cancelled = false;
        new Thread() {
            @Override
            public void run() {
                // The target folder is created before the file is written into it.
                new File(Environment.WALLPAPER_THEME_SCAN_PATH_SD).mkdirs();
                File file = new File(Environment.WALLPAPER_THEME_SCAN_PATH_SD + fileName);
                // Each download replaces the field with a fresh connection, so cancelDownload
                // reaches only the latest one.
                connection = new InternetConnection(activity.getApplicationContext(), Environment.MESSAGE_FILE_PATH);
                connection.addInterceptor(new TransferListener() {
                    @Override
                    public void onStartTransfer(int total) {
                        handler.obtainMessage(BrowserDownloadManager.MSG_SHOW_DIALOG, total, 0).sendToTarget();
                    }

                    @Override
                    public void onTransfer(int current, int total) {
                        handler.obtainMessage(BrowserDownloadManager.MSG_DOWNLOADING_DIALOG, total, current).sendToTarget();
                    }

                    @Override
                    public void onFinishTransfer(int current, int total) {
                        // Here arg1 is current and arg2 is total, the reverse of the progress
                        // message.
                        handler.obtainMessage(BrowserDownloadManager.MSG_FINISHDOWNLOAD_DIALOG, current, total).sendToTarget();
                    }
                });
                int result = connection.downloadFile(url, file.getPath());
                // The dialog closes whatever the outcome, before the result is checked.
                handler.sendEmptyMessage(BrowserDownloadManager.MSG_DISMISS_DIALOG);
                // A cancel takes priority over the result: the file is removed and nothing more is
                // reported.
                if (cancelled) {
                    file.delete();
                } else if (result == 24) {
                    Intent crop = new Intent(activity, CropImage.class);
                    crop.setData(Uri.fromFile(file));
                    activity.startActivity(crop);
                } else {
                    file.delete();
                    handler.obtainMessage(BrowserDownloadManager.MSG_DOWNLOAD_FAIL,
                            BrowserDownloadManager.DOWNLOADWALLPAPER, 0).sendToTarget();
                }
            }
        }.start();
    }

    public void cancelDownload() {
        cancelled = true;
        if (connection != null) {
            connection.cancelDownload();
        }
    }
}
