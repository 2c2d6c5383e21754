/*
 * Shows one expression package's picture and title with a download button, and turns the
 * download's events into messages for the parent handler. The host calls iniPreviewContainer first
 * to build the views, then setService, setParentHandler and setExpressionInfo (or
 * requestPreviewContainerLayout) to fill them. Calling setExpressionInfo before the views exist
 * stores the item but leaves the title unset. A tap runs downloadExpression, which closes the
 * preview and routes every downloader callback through send, so the parent handler receives all
 * reports. The operated flag records whether a download started;
 * collectPopupWindowNoOperationTimes reads it, and recycle takes the panel down.
 */
package com.sohu.inputmethod.sogou.zui.wapdownload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;

import java.io.File;

import unnamed.ExpressionInfo;
import unnamed.ExpressionPackageDownloadListener;
import unnamed.ExpressionPackageDownloader;
import unnamed.ImageSyncLoader;
import unnamed.ImageUtils;
import unnamed.PageListener;

/**
 * Preview panel of an expression package a web page offers: its picture, title and a download
 * button. The download goes through the expression package downloader; its progress and outcome
 * are told to the browser download manager's handler.
 */
public class ExpressionDownloadPreviewContainer extends LinearLayout {

    /**
     * Receiver of every message that send posts; while it is null, all reports are dropped.
     */
    private Handler parentHandler;
    private BrowserDownloadManager service;
    private ExpressionInfo info;
    private ExpressionPackageDownloader downloader;
    private ImageSyncLoader imageLoader;
    private ImageView previewView;
    private TextView titleView;
    /**
     * Set when a download starts, and cleared by each new setExpressionInfo.
     */
    private boolean operated;

    public ExpressionDownloadPreviewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the panel's views. */
    public void iniPreviewContainer(Activity activity) {
        // Clearing first lets the method run again on the same container without adding a second
        // set of views.
        removeAllViews();
        setOrientation(VERTICAL);
        previewView = new ImageView(activity);
        previewView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Height 0 with weight 1 gives the picture all the height left after the title and the
        // button.
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        titleView = new TextView(activity);
        addView(titleView);
        Button download = new Button(activity);
        download.setText(R.string.set_talkback_button0);
        download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadExpression();
            }
        });
        addView(download);
    }

    public void setService(BrowserDownloadManager manager) {
        service = manager;
    }

    public void setParentHandler(Handler handler) {
        parentHandler = handler;
    }

    /** The panel's place inside the full-screen popup: the room left on each side. */
    public void setShowLocation(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setExpressionInfo(ExpressionInfo item) {
        info = item;
        operated = false;
        // titleView exists only after iniPreviewContainer and before recycle, so the title is
        // skipped outside that time; the item is still kept for downloading.
        if (titleView != null) {
            titleView.setText(item == null ? null : item.title);
        }
    }

    /** Shows the preview picture saved at path, else fetches it from url into that place. */
    public void setPreviewImageSource(String url, String path) {
        if (previewView == null) {
            return;
        }
        // A file already at path is decoded at once on the calling thread. Otherwise url and path
        // are both needed, because the loader is given path's folder and name; with only one of
        // them, nothing is shown.
        if (path != null && new File(path).exists()) {
            previewView.setImageBitmap(BitmapFactory.decodeFile(path));
        } else if (url != null && path != null) {
            // One loader is created lazily and reused across calls, which is the one recycle
            // stops.
            if (imageLoader == null) {
                imageLoader = new ImageSyncLoader();
            }
            File file = new File(path);
            // For example, path /sdcard/exp/a.png gives the cache dir /sdcard/exp/ and the name
            // a.png.
            imageLoader.setCacheDir(file.getParent() + File.separator);
            imageLoader.loadImage(0, url, file.getName(), new PageListener() {
                @Override
                public void onPageLoaded(String loadedUrl, Integer pageId, Bitmap bitmap) {
                    // The callback may arrive after recycle has nulled the view, hence the check;
                    // a failed load leaves the picture as it was.
                    if (previewView != null && bitmap != null) {
                        previewView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onPageFailed(Integer pageId) {
                }
            });
        }
    }

    public void requestPreviewContainerLayout(ExpressionInfo item) {
        setExpressionInfo(item);
        requestLayout();
    }

    /** Starts the package download; the preview closes and the progress dialog takes over. */
    public void downloadExpression() {
        // With no package or no URL the tap does nothing, and operated stays false.
        if (info == null || info.downloadUrl == null) {
            return;
        }
        // Marked before anything else, so collectPopupWindowNoOperationTimes no longer counts this
        // preview.
        operated = true;
        if (service != null) {
            service.setCurrentDownloadType(BrowserDownloadManager.DOWNLOADEXPRESSION);
        }
        // The preview is dismissed before the download starts; from then on, progress reaches the
        // handler as the dialog messages below.
        send(BrowserDownloadManager.MSG_DISMISS_EXPRESSION_PREVIEW_WINDOW, 0, 0);
        // The title names the package, and packageId is used when the title is null.
        String name = info.title != null ? info.title : info.packageId;
        downloader = ImageUtils.downloadPackage(getContext().getApplicationContext(), info.downloadUrl, name, false,
                new ExpressionPackageDownloadListener() {
                    @Override
                    public void onDownloadPrepare(String url) {
                    }

                    @Override
                    public int onStart(int totalBytes, String url) {
                        // arg1 carries the total size for the dialog's bar.
                        send(BrowserDownloadManager.MSG_SHOW_DIALOG, totalBytes, 0);
                        return 1;
                    }

                    @Override
                    public void onProgress(int downloadedBytes, int totalBytes, String url) {
                        // arg1 is the total and arg2 the bytes so far: 300 of 1200 bytes sends
                        // (1200, 300).
                        send(BrowserDownloadManager.MSG_DOWNLOADING_DIALOG, totalBytes, downloadedBytes);
                    }

                    @Override
                    public void onError(int downloadedBytes, int totalBytes, String url) {
                        failed();
                    }

                    @Override
                    public void onCancel(String url) {
                        send(BrowserDownloadManager.MSG_DISMISS_DIALOG, 0, 0);
                    }

                    @Override
                    public void onPause(int downloadedBytes, int totalBytes, String url) {
                    }

                    @Override
                    public void onFinish(int downloadedBytes, int totalBytes, String url) {
                        // The dialog close is posted before the success message, so the handler
                        // receives the two in this order.
                        send(BrowserDownloadManager.MSG_DISMISS_DIALOG, 0, 0);
                        send(BrowserDownloadManager.MSG_EXPRESSION_INSTALLD_SUCCESS, 0, 0);
                    }

                    @Override
                    public void onDownloadResult(String url, int result) {
                        // Any result reported here is handled as a failure, the same as onError
                        // and onFail.
                        failed();
                    }

                    @Override
                    public void onFail(String url) {
                        failed();
                    }
                }, 0);
    }

    /**
     * Common end of the three failure callbacks: close the progress dialog, then report the failed
     * install.
     */
    private void failed() {
        send(BrowserDownloadManager.MSG_DISMISS_DIALOG, 0, 0);
        send(BrowserDownloadManager.MSG_EXPRESSION_INSTALLD_FAIL, 0, 0);
    }

    /**
     * Each report becomes a Message with two int arguments, so the handler's thread acts on it,
     * not the caller's.
     */
    private void send(int what, int arg1, int arg2) {
        if (parentHandler != null) {
            parentHandler.obtainMessage(what, arg1, arg2).sendToTarget();
        }
    }

    public void cancelDownload() {
        if (downloader != null) {
            // Dropping the reference after cancelling makes a second call do nothing.
            downloader.cancelDownload();
            downloader = null;
        }
    }

    /** Counts a preview closed with nothing downloaded. */
    public void collectPopupWindowNoOperationTimes() {
        if (!operated) {
            // Increments the shared statistics counter only if no download has started since the
            // last setExpressionInfo.
            StatisticsData.getInstance(getContext()).expressionPopupNoOperationTimes++;
        }
    }

    /** Lets go of the preview picture when the popup closes. */
    public void recycleContainer() {
        if (previewView != null) {
            // Only the drawable is cleared; the views and the loader stay, so the panel can be
            // filled again.
            previewView.setImageDrawable(null);
        }
    }

    /**
     * Full teardown: afterwards the views are null, and iniPreviewContainer must run again before
     * a picture or title can show.
     */
    public void recycle() {
        recycleContainer();
        cancelDownload();
        if (imageLoader != null) {
            imageLoader.stopExecutor();
        }
        removeAllViews();
        previewView = null;
        titleView = null;
    }
}
