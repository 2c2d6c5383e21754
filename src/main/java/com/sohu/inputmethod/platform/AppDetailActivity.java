/*
 * An activity that shows one app from the platform list, opened with the "packageName" extra, and
 * drives its download. onCreate finds the app by parsing the saved app list, then fills the texts
 * and icon and starts a thread that fetches the screenshots. loadAppDetail reads the app's status
 * from AppStatusManager; statuses 1 and 2 show progress, and 3, 5 and 6 relabel the button. This
 * activity registers itself as the DownloadListener of a running task; the callbacks only update
 * DownloadManager and post numbered messages to handler. Static accessors give that handler and
 * the dialog listeners access to private state.
 */
package com.sohu.inputmethod.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import unnamed.AppConfig;
import unnamed.AppDetailConfirmListener;
import unnamed.AppDetailDismissListener;
import unnamed.AppDetailHandler;
import unnamed.AppListParser;
import unnamed.AppStatusManager;
import unnamed.DownloadListener;
import unnamed.DownloadManager;
import unnamed.DownloadTask;
import unnamed.FileNameHelper;

/**
 * Detail screen of one app of the platform list, opened with its "packageName": icon, name,
 * version, size, description and screenshots, and its download with progress. An app that needs
 * root is downloaded only after a root check answers yes (112); no root (113) or no answer within
 * two seconds (111) shows the error dialog. Changes to the views go through AppDetailHandler.
 */
public class AppDetailActivity extends Activity implements DownloadListener {
    /**
     * The application context, used for the managers, the toasts and the screenshot thread's
     * connection.
     */
    private Context appContext;
    /**
     * Receives every message sent here. These are 102 to 108 from the download and screenshot
     * paths, and 111 to 113 from the root check.
     */
    private final Handler handler = new AppDetailHandler(this);
    private DownloadManager downloadManager;
    private AppStatusManager appStatusManager;
    /**
     * Set once by findApp. loadAppDetail rewrites its appStatus each time it runs.
     */
    private PlatformAppInfo appInfo;

    private TextView statusText;
    private Button downloadButton;
    private LinearLayout progressLayout;
    private TextView progressText;
    private ProgressBar progressBar;
    private View firstButton;
    private View secondButton;
    private ImageView iconView;
    /**
     * One view per screenshot address, in order. Messages 105 and 106 carry the position in this
     * list as arg1.
     */
    private final List<ImageView> images = new ArrayList<ImageView>();

    private AlertDialog errorDialog;
    private AlertDialog noSdCardDialog;
    /**
     * The thread running the root check; onDestroy interrupts it.
     */
    private Thread workerThread;
    /**
     * volatile because the root-check thread writes it and onDestroy reads it to kill the su
     * process.
     */
    private volatile Process process;

    /** Redraws the progress twice a second while the download runs. */
    private final Runnable progressTicker = new Runnable() {
        public void run() {
            // The ticker stops posting itself once status 2 no longer holds, so it needs no
            // separate cancel.
            if (appInfo != null && appInfo.appStatus == 2) {
                handler.sendEmptyMessage(104);
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.platform_app_detail_page);
        appContext = getApplicationContext();
        downloadManager = DownloadManager.getInstance(appContext);
        appStatusManager = AppStatusManager.getInstance(appContext);
        // Without a matching app there is nothing to show, so the screen closes at once.
        appInfo = findApp(getIntent().getStringExtra("packageName"));
        if (appInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.platform_app_detail_name)).setText(appInfo.appName);
        ((TextView) findViewById(R.id.platform_app_detail_info)).setText(
                (appInfo.versionName != null ? appInfo.versionName : "") + "  " + (appInfo.appSize != null ? appInfo.appSize : ""));
        ((TextView) findViewById(R.id.platform_app_detail_desc)).setText(
                appInfo.appDetailDesc != null ? appInfo.appDetailDesc : appInfo.appBriefDesc);
        // The icon is read from AppConfig.appIconDir under the last path segment of its address.
        // For example, ".../img/icon.png" is read as appIconDir + "icon.png". A missing file
        // decodes to null, and the layout's own image stays.
        Bitmap icon = appInfo.appIconUrl == null ? null : BitmapFactory.decodeFile(
                AppConfig.appIconDir + appInfo.appIconUrl.substring(appInfo.appIconUrl.lastIndexOf('/') + 1));
        if (icon != null) {
            ((ImageView) findViewById(R.id.platform_app_detail_icon)).setImageBitmap(icon);
        }
        statusText = (TextView) findViewById(R.id.platform_app_detail_status);
        downloadButton = (Button) findViewById(R.id.platform_app_detail_download);
        progressLayout = (LinearLayout) findViewById(R.id.platform_app_detail_progress_ly);
        progressText = (TextView) findViewById(R.id.platform_app_detail_progress_text);
        progressBar = (ProgressBar) findViewById(R.id.platform_app_detail_progress);
        firstButton = findViewById(R.id.platform_app_detail_pause);
        secondButton = findViewById(R.id.platform_app_detail_hide);
        iconView = (ImageView) findViewById(R.id.platform_app_detail_pause_icon);

        // Built once with an empty title and message. Its button goes to AppDetailConfirmListener.
        errorDialog = new AlertDialog.Builder(this).setIcon(R.drawable.logo).setTitle("").setMessage("")
                .setPositiveButton(getString(R.string.button_ok), new AppDetailConfirmListener(this)).create();
        noSdCardDialog = new AlertDialog.Builder(this).setIcon(R.drawable.logo)
                .setTitle(getString(R.string.platform_need_sdcard_dialog_title))
                .setMessage(getString(R.string.platform_need_sdcard_dialog_content))
                .setPositiveButton(getString(R.string.ok), new AppDetailDismissListener(this)).create();

        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onDownloadClick();
            }
        });
        // Stops the download; it starts over from the download button.
        firstButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes the task's connection if it has one, then removes the task, so the next
                // download starts from the beginning.
                DownloadTask task = downloadManager.getTask(appInfo.appDownloadUrl);
                if (task != null && task.mIC != null) {
                    task.mIC.disconnect();
                }
                downloadManager.removeDownload(appInfo.appDownloadUrl);
                handler.sendEmptyMessage(102);
            }
        });
        // Leaves the screen; the download goes on.
        secondButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Screenshots are set up before the status, so their slots exist before any 105 or 106
        // message can arrive.
        addScreenshots((ViewGroup) findViewById(R.id.platform_app_detail_images));
        // onResume also calls this, so on first open the status is read twice. It is read again
        // each time the screen comes back, for example after the installer.
        loadAppDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appInfo != null) {
            loadAppDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending ticker runs, the 111 timeout and any queued messages, so none of them
        // reach views after destroy.
        handler.removeCallbacksAndMessages(null);
        if (workerThread != null) {
            workerThread.interrupt();
        }
        // Kills the su process if the root check is still waiting on it.
        if (process != null) {
            process.destroy();
        }
    }

    /** The app of this package in the downloaded platform list, or null. */
    private static PlatformAppInfo findApp(String packageName) {
        if (packageName == null) {
            return null;
        }
        // The whole list file is parsed on every call. A missing or unreadable file lands in the
        // catch and gives null.
        try {
            AppListParser parser = new AppListParser();
            SAXParserFactory.newInstance().newSAXParser().parse(
                    new File(AppConfig.platformDir + AppConfig.appListFileName), parser);
            for (PlatformAppInfo app : parser.getAppList()) {
                if (packageName.equals(app.packageName)) {
                    return app;
                }
            }
        } catch (Exception e) {
            // no list yet
        }
        return null;
    }

    /** Screenshots (';'-separated addresses) are fetched one by one: 105 shows one, 106 marks a failure. */
    private void addScreenshots(ViewGroup container) {
        if (appInfo.appDetailImages == null || appInfo.appDetailImages.length() == 0) {
            return;
        }
        // For example, "x/a.jpg;x/b.jpg" gives two slots. Each slot shows the default background
        // until its message arrives.
        final String[] urls = appInfo.appDetailImages.split(";");
        for (int i = 0; i < urls.length; i++) {
            ImageView image = new ImageView(this);
            image.setImageResource(R.drawable.platform_app_detail_images_default_bg);
            container.addView(image);
            images.add(image);
        }
        new Thread() {
            public void run() {
                InternetConnection connection = new InternetConnection(appContext, null);
                new File(AppConfig.appCacheDir).mkdirs();
                for (int i = 0; i < urls.length; i++) {
                    // A file already cached under the address's last segment is decoded without
                    // downloading. Otherwise it is decoded only when downloadFile reports 24
                    // (saved).
                    String path = AppConfig.appCacheDir + urls[i].substring(urls[i].lastIndexOf('/') + 1);
                    Bitmap bitmap = null;
                    try {
                        if (new File(path).isFile() || connection.downloadFile(urls[i], path) == 24) {
                            bitmap = BitmapFactory.decodeFile(path);
                        }
                    } catch (Exception e) {
                        bitmap = null;
                    }
                    // One message per screenshot, in order. arg1 is its index and obj is the
                    // bitmap; 106 means no bitmap was obtained.
                    Message m = handler.obtainMessage(bitmap != null ? 105 : 106, i, 0, bitmap);
                    handler.sendMessage(m);
                }
            }
        }.start();
    }

    private void onDownloadClick() {
        // Status 3 installs the downloaded file, and 6 launches the installed app. Any other
        // status starts a download: through the root check when needRoot is 1, otherwise by
        // sending 112 straight away.
        switch (appInfo.appStatus) {
        case 3:
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(new File(AppConfig.appDownloadDir,
                    FileNameHelper.getFileName(appInfo.packageName, appInfo.versionCode, appInfo.fileSuffix))),
                    "application/vnd.android.package-archive");
            startActivity(install);
            break;
        case 6:
            // Null when the package has no launchable activity, in which case the tap does
            // nothing.
            Intent launch = getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
            if (launch != null) {
                startActivity(launch);
            }
            break;
        default:
            if (appInfo.needRoot == 1) {
                startRootCheck();
            } else {
                handler.sendEmptyMessage(112);
            }
            break;
        }
    }

    private void startRootCheck() {
        // The 111 timeout is queued before the thread starts. If su has not answered within 2000
        // ms, the handler gets 111.
        handler.sendEmptyMessageDelayed(111, 2000);
        workerThread = new Thread() {
            public void run() {
                try {
                    // An exit code of 0 from su after "exit" means root was granted (112). Any
                    // other code, or an exception such as su not existing, gives 113.
                    process = Runtime.getRuntime().exec("su");
                    DataOutputStream os = new DataOutputStream(process.getOutputStream());
                    os.writeBytes("exit\n");
                    os.flush();
                    os.close();
                    handler.sendEmptyMessage(process.waitFor() == 0 ? 112 : 113);
                } catch (Exception e) {
                    handler.sendEmptyMessage(113);
                }
            }
        };
        workerThread.start();
    }

    /** Shows the app's state: the download button, or the progress while it downloads. */
    private void loadAppDetail() {
        appInfo.appStatus = appStatusManager.getAppStatus(appInfo.type, appInfo.appDownloadUrl,
                appInfo.packageName, appInfo.versionCode);
        // Statuses 1 and 2 count as downloading: the button is hidden and the progress area is
        // shown.
        boolean downloading = appInfo.appStatus == 1 || appInfo.appStatus == 2;
        downloadButton.setVisibility(downloading ? View.GONE : View.VISIBLE);
        progressLayout.setVisibility(downloading ? View.VISIBLE : View.GONE);
        switch (appInfo.appStatus) {
        case 3:
            downloadButton.setText(R.string.platform_app_action_install);
            break;
        case 5:
            downloadButton.setText(R.string.platform_app_action_update);
            break;
        case 6:
            downloadButton.setText(R.string.platform_app_action_open);
            break;
        default:
            downloadButton.setText(R.string.platform_app_action_download);
            break;
        }
        if (downloading) {
            DownloadTask task = downloadManager.getTask(appInfo.appDownloadUrl);
            if (task != null) {
                // Makes this activity the task's listener, so the callbacks below reach the
                // current screen.
                task.setListener(this);
            }
            // Removing any pending run before posting keeps a single ticker chain running.
            handler.removeCallbacks(progressTicker);
            handler.post(progressTicker);
        }
    }

    private void setProgressPercent(int percent) {
        // For example, 45 is shown as "45%".
        progressText.setText(percent + "%");
    }

    private void showToast(String text) {
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPrepare(String url, int downloaded, int total) {
        // Only records the progress; nothing on screen changes until the next 104.
        downloadManager.updateProgress(url, downloaded, total);
    }

    @Override
    public void onStart(String url, int downloaded, int total) {
        downloadManager.updateProgress(url, downloaded, total);
        handler.sendEmptyMessage(104);
        // Starts the ticker without removing a pending one first.
        handler.post(progressTicker);
    }

    @Override
    public void onComplete(String url, int downloaded, int total) {
        downloadManager.removeDownload(url);
        // Sends 103 with 100 as arg1, then 107 with 102 as arg1 and the address as obj, then 102.
        handler.obtainMessage(103, 100, 0).sendToTarget();
        handler.obtainMessage(107, 102, 0, url).sendToTarget();
        handler.sendEmptyMessage(102);
    }

    @Override
    public void onPause(String url, int downloaded, int total) {
        // stopDownload keeps the task rather than removing it. Message 107 carries 101 and the
        // address.
        downloadManager.stopDownload(url);
        handler.obtainMessage(107, 101, 0, url).sendToTarget();
        handler.sendEmptyMessage(102);
    }

    @Override
    public void onCancel(String url, int downloaded, int total) {
        // A cancel is handled exactly like a pause.
        onPause(url, downloaded, total);
    }

    @Override
    public void onFinish(String url, int downloaded, int total) {
        // Stops the task and refreshes with 102, but sends no 107.
        downloadManager.stopDownload(url);
        handler.sendEmptyMessage(102);
    }

    @Override
    public void onError(String url, int errorCode) {
        downloadManager.removeDownload(url);
        // The error code travels as text in obj, then 102 follows.
        handler.obtainMessage(108, String.valueOf(errorCode)).sendToTarget();
        handler.sendEmptyMessage(102);
    }

    /**
     * Static accessors through which AppDetailHandler and the dialog listeners reach this
     * activity's private state and methods.
     */
    public static Context getAppContext(AppDetailActivity activity) {
        return activity.appContext;
    }

    public static Handler getHandler(AppDetailActivity activity) {
        return activity.handler;
    }

    public static DownloadManager getDownloadManager(AppDetailActivity activity) {
        return activity.downloadManager;
    }

    public static PlatformAppInfo getAppInfo(AppDetailActivity activity) {
        return activity.appInfo;
    }

    public static void loadAppDetail(AppDetailActivity activity) {
        activity.loadAppDetail();
    }

    public static void setProgressPercent(AppDetailActivity activity, int percent) {
        activity.setProgressPercent(percent);
    }

    public static Button getDownloadButton(AppDetailActivity activity) {
        return activity.downloadButton;
    }

    public static LinearLayout getProgressLayout(AppDetailActivity activity) {
        return activity.progressLayout;
    }

    public static TextView getStatusText(AppDetailActivity activity) {
        return activity.statusText;
    }

    public static TextView getProgressText(AppDetailActivity activity) {
        return activity.progressText;
    }

    public static ProgressBar getProgressBar(AppDetailActivity activity) {
        return activity.progressBar;
    }

    public static View getFirstButton(AppDetailActivity activity) {
        return activity.firstButton;
    }

    public static View getSecondButton(AppDetailActivity activity) {
        return activity.secondButton;
    }

    public static ImageView getIconView(AppDetailActivity activity) {
        return activity.iconView;
    }

    /** Shows screenshot number index. */
    public static void setIconBitmap(AppDetailActivity activity, Integer index, Bitmap bitmap) {
        // index is unboxed; a null index or one outside images throws.
        activity.images.get(index).setImageBitmap(bitmap);
    }

    /** Screenshot number index could not be fetched. */
    public static void setIconResource(AppDetailActivity activity, Integer index) {
        // Replaces the slot's loading background with the default image.
        activity.images.get(index).setImageResource(R.drawable.platform_app_detail_default_image);
    }

    public static void showToast(AppDetailActivity activity, String text) {
        activity.showToast(text);
    }

    public static Thread getWorkerThread(AppDetailActivity activity) {
        return activity.workerThread;
    }

    public static void setWorkerThread(AppDetailActivity activity, Thread thread) {
        // Lets code outside this class replace or clear the root-check thread that onDestroy
        // interrupts.
        activity.workerThread = thread;
    }

    public static Process getProcess(AppDetailActivity activity) {
        return activity.process;
    }

    public static void setProcess(AppDetailActivity activity, Process process) {
        // Lets code outside this class replace or clear the process that onDestroy kills.
        activity.process = process;
    }

    public static AlertDialog getErrorDialog(AppDetailActivity activity) {
        return activity.errorDialog;
    }

    public static AlertDialog getNoSdCardDialog(AppDetailActivity activity) {
        return activity.noSdCardDialog;
    }
}
