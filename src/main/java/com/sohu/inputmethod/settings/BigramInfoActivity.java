/*
 * Screen for the bigram dictionary upgrade, with info text, upgrade and delete buttons, and a
 * download panel that has progress, pause, retry and cancel controls. On each resume and after a
 * configuration change, it looks up a type-23 request in BackgroundService. It takes that
 * request's callback as the DownloadController, registers controllerListener on it, and turns the
 * controller status into a message for the BigramHandler, which updates the UI. The static get,
 * set and call methods let the outside listener and handler classes reach private views, state and
 * dialog methods. onDestroy clears pending messages, closes dialogs, unregisters the listener and
 * releases the views.
 */
package com.sohu.inputmethod.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.File;

import unnamed.AppConfig;
import unnamed.BackClickListener2;
import unnamed.AgainClickListener;
import unnamed.BigramHandler;
import unnamed.CancelClickListener;
import unnamed.ConfirmNoListener;
import unnamed.ConfirmYesListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteClickListener;
import unnamed.DeleteConfirmListener;
import unnamed.DownloadController;
import unnamed.DownloadListener2;
import unnamed.BigramDownloadListener;
import unnamed.NetTask;
import unnamed.NetTaskFactory;
import unnamed.NetworkCancelListener;
import unnamed.NetworkSettingsListener;
import unnamed.NoStorageOkListener;
import unnamed.PauseClickListener;
import unnamed.RetryNoListener;
import unnamed.RetryYesListener;
import unnamed.UpgradeClickListener;

public class BigramInfoActivity extends Activity {
    private RelativeLayout rootView;

    private ScrollView infoScrollView;
    private ImageView infoImage;
    private Button upgradeButton;
    private ImageView backButton;
    private TextView infoText;
    private Button deleteButton;

    private LinearLayout infoLayout;
    private LinearLayout buttonLayout;

    private LinearLayout downloadManagerLayout;  //下载内容布局

    private ProgressBar downloadProgressBar; //下载进度
    private ImageView pauseDownloadButton;   //暂停下载按钮
    private ImageView againDownloadButton;   //重新下载按钮
    private ImageView cancelDownloadButton;  //取消下载按钮
    private TextView progressTitle;          //下载进度提示
    private TextView downloadPercent;        //下载进度提示
    private LinearLayout pauseBackground;    //暂停下载按钮及文字，背景的布局
    private LinearLayout againBackground;    //再次下载按钮及文字，背景的布局
    private LinearLayout cancelBackground;   //取消下载按钮及文字，背景的布局

    /**
     * Stored and read only through the static getProgressValue and setProgressValue accessors.
     */
    private int progressValue;               //进度条值

    private AlertDialog deleteDialog;
    private AlertDialog noStorageDialog;
    private AlertDialog networkDialog;
    private AlertDialog confirmDialog;
    private AlertDialog retryDialog;

    /**
     * Changed only in adjustLayoutForTablet on pads. On other devices it stays true.
     */
    private boolean portrait = true;

    /**
     * Taken from a found download task's callback, or set from outside through setController.
     * refreshDownloadState never resets it to null, so a controller from an earlier lookup is kept
     * when no task is found.
     */
    private DownloadController controller;

    private NetTask downloadTask;

    /**
     * Read and written only through the static getStatus and setStatus accessors. The local status
     * in refreshDownloadState is a separate variable.
     */
    private int status;

    /**
     * Assigned at the end of onCreate. The dialog methods use it as their context and show a
     * dialog only when it is non-null and not finishing.
     */
    public BigramInfoActivity activityContext;

    /**
     * Receives the ACTION_UPDATE_DOWNLOAD_* messages that refreshDownloadState posts. It is
     * created during field setup, so it is bound to the looper of the thread that built the
     * activity.
     */
    private Handler handler = new BigramHandler(this);

    /**
     * Added to the controller on each refresh and removed in onDestroy before being set to null.
     */
    public DownloadListener2 controllerListener = new BigramDownloadListener(this);

    /**
     * The static accessors and call helpers below take the activity as an argument, so separate
     * listener and handler classes can read or change its private fields and call its private
     * methods.
     */
    public static int getProgressValue(BigramInfoActivity activity) {
        return activity.progressValue;
    }

    public static int setProgressValue(BigramInfoActivity activity, int value) {
        activity.progressValue = value;
        return value;
    }

    public static Handler getHandler(BigramInfoActivity activity) {
        return activity.handler;
    }

    public static Button getDeleteButton(BigramInfoActivity activity) {
        return activity.deleteButton;
    }

    public static ImageView getPauseDownloadButton(BigramInfoActivity activity) {
        return activity.pauseDownloadButton;
    }

    public static LinearLayout getDownloadManagerLayout(BigramInfoActivity activity) {
        return activity.downloadManagerLayout;
    }

    public static TextView getProgressTitle(BigramInfoActivity activity) {
        return activity.progressTitle;
    }

    public static DownloadController getController(BigramInfoActivity activity) {
        return activity.controller;
    }

    public static DownloadController setController(BigramInfoActivity activity, DownloadController controller) {
        activity.controller = controller;
        return controller;
    }

    public static NetTask getDownloadTask(BigramInfoActivity activity) {
        return activity.downloadTask;
    }

    public static NetTask setDownloadTask(BigramInfoActivity activity, NetTask downloadTask) {
        activity.downloadTask = downloadTask;
        return downloadTask;
    }

    public static void callShowNoStorageDialog(BigramInfoActivity activity) {
        activity.showNoStorageDialog();
    }

    public static void callUpdateProgressBar(BigramInfoActivity activity, int max, int progress) {
        activity.updateProgressBar(max, progress);
    }

    public static void callDownloadBigram(BigramInfoActivity activity, DownloadController controller) {
        activity.downloadBigram(controller);
    }

    public static void callShowRetryDialog(BigramInfoActivity activity, String tips) {
        activity.showRetryDialog(tips);
    }

    public static boolean callDeleteBigramFile(BigramInfoActivity activity) {
        return activity.deleteBigramFile();
    }

    public static int getStatus(BigramInfoActivity activity) {
        return activity.status;
    }

    public static int setStatus(BigramInfoActivity activity, int status) {
        activity.status = status;
        return status;
    }

    public static Button getUpgradeButton(BigramInfoActivity activity) {
        return activity.upgradeButton;
    }

    public static ImageView getCancelDownloadButton(BigramInfoActivity activity) {
        return activity.cancelDownloadButton;
    }

    public static LinearLayout getPauseBackground(BigramInfoActivity activity) {
        return activity.pauseBackground;
    }

    public static TextView getDownloadPercent(BigramInfoActivity activity) {
        return activity.downloadPercent;
    }

    public static void callShowDeleteDialog(BigramInfoActivity activity) {
        activity.showDeleteDialog();
    }

    public static void callShowNetworkDialog(BigramInfoActivity activity, String tips) {
        activity.showNetworkDialog(tips);
    }

    public static ImageView getAgainDownloadButton(BigramInfoActivity activity) {
        return activity.againDownloadButton;
    }

    public static LinearLayout getAgainBackground(BigramInfoActivity activity) {
        return activity.againBackground;
    }

    public static void callShowConfirmDialog(BigramInfoActivity activity, String tips) {
        activity.showConfirmDialog(tips);
    }

    public static LinearLayout getCancelBackground(BigramInfoActivity activity) {
        return activity.cancelBackground;
    }

    public static void callLogDebug(BigramInfoActivity activity, String msg) {
        activity.logDebug(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent and attachToRoot false returns the layout's own root, which
        // is kept so onDestroy can recycle it.
        rootView = (RelativeLayout) mInflater.inflate(R.layout.dualistic_dict_info, null, false);
        setContentView(rootView);

        // Views must be found first, because the pad layout step and the listener step both read
        // the view fields.
        initViews();
        adjustLayoutForTablet();
        setListeners();

        // Set after the views are built. Dialogs are shown only from later callbacks, which rely
        // on this field.
        activityContext = this;

        if ("com.sohu.inputmethod.settings.BigramInfoActivity.Notification".equals(getIntent()
                .getAction())) {
            //统计通过通知栏进入二元词库界面的次数
            StatisticsData.getInstance(getApplicationContext()).bigramOpenCount++;
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping every pending message and callback keeps the handler from touching views after
        // they are released below.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        dismissDialogs();
        AppConfig.recycle(rootView);
        rootView = null;
        // Unregistering before the field is cleared stops the controller, which is still held as a
        // background task's callback, from calling back into this closing activity.
        if (controller != null) {
            controller.removeListener(controllerListener);
        }
        controller = null;
        controllerListener = null;
        AppConfig.release();

        super.onDestroy();
    }

    /**
     * Each dialog is closed only if it is showing. Its field is then set to null, so the next show
     * call creates a new dialog.
     */
    public void dismissDialogs() {
        if (deleteDialog != null) {
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            deleteDialog = null;
        }

        if (noStorageDialog != null) {
            if (noStorageDialog.isShowing()) {
                noStorageDialog.dismiss();
            }
            noStorageDialog = null;
        }

        if (networkDialog != null) {
            if (networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
            networkDialog = null;
        }

        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }

        if (retryDialog != null) {
            if (retryDialog.isShowing()) {
                retryDialog.dismiss();
            }
            retryDialog = null;
        }

    }

    /**
     * Also called again after setContentView in onConfigurationChanged, because the old references
     * point into the replaced layout.
     */
    public void initViews() {
        upgradeButton = (Button) findViewById(R.id.dualistic_upgrade_button);
        backButton = (ImageView) findViewById(R.id.dualistic_btn_back);
        deleteButton = (Button) findViewById(R.id.dualistic_delete);
        infoText = (TextView) findViewById(R.id.dualistic_info);
        infoLayout = (LinearLayout) findViewById(R.id.bigram_info_layout);
        buttonLayout = (LinearLayout) findViewById(R.id.dualistic_button_layout);
        infoScrollView = (ScrollView) findViewById(R.id.bigram_info_scroll);
        infoImage = (ImageView) findViewById(R.id.bigram_info_image);

        downloadManagerLayout = (LinearLayout) findViewById(R.id.bigram_download_manager_layout);
        pauseBackground = (LinearLayout) findViewById(R.id.bigram_pause_bg);
        againBackground = (LinearLayout) findViewById(R.id.bigram_again_bg);
        cancelBackground = (LinearLayout) findViewById(R.id.bigram_cancel_bg);

        downloadProgressBar = (ProgressBar) findViewById(R.id.bigram_download_progressbar);
        progressTitle = (TextView) findViewById(R.id.bigram_progress_title);
        downloadPercent = (TextView) findViewById(R.id.bigram_download_precent);
        pauseDownloadButton = (ImageView) findViewById(R.id.bigram_pause_download);
        againDownloadButton = (ImageView) findViewById(R.id.bigram_again_download);
        cancelDownloadButton = (ImageView) findViewById(R.id.bigram_cancel_download);
    }

    /**
     * Applies only when AppConfig.isPad is set. Margins are scaled by display density, so a
     * density of 2 gives a portrait bottom margin of 200 px and a top margin of 100 px. The image
     * sizes and the 20 px text margin are raw pixel values and are not scaled.
     */
    private void adjustLayoutForTablet() {
        if (AppConfig.isPad) {
            android.widget.LinearLayout.LayoutParams imageLayout = (android.widget.LinearLayout.LayoutParams) infoImage
                    .getLayoutParams();
            infoText.setTextSize(19f);

            this.portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            if (portrait) {
                ((MarginLayoutParams) buttonLayout.getLayoutParams()).bottomMargin = (int) (100f * AppConfig
                        .getDensity(getApplicationContext()));

                int padding = (int) (50f * AppConfig.getDensity(getApplicationContext()));
                ((MarginLayoutParams) infoScrollView.getLayoutParams()).topMargin = padding;

                LayoutParams params = upgradeButton.getLayoutParams();
                // Each side margin of the upgrade button is one fifth of the screen width. On a
                // screen 1080 px wide that is 216 px on each side, which leaves 648 px.
                int buttonPadding = getResources().getDisplayMetrics().widthPixels / 5;
                ((android.widget.LinearLayout.LayoutParams) params).leftMargin = buttonPadding;
                ((android.widget.LinearLayout.LayoutParams) params).rightMargin = buttonPadding;

                imageLayout.width = 640;
                imageLayout.height = 384;
            } else {
                infoLayout.setOrientation(LinearLayout.HORIZONTAL);

                // Replaces infoLayout's params with centred wrap-content ones. The later
                // MarginLayoutParams cast on infoLayout works because FrameLayout.LayoutParams
                // extends MarginLayoutParams.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;

                infoLayout.setLayoutParams(params);

                ((MarginLayoutParams) buttonLayout.getLayoutParams()).bottomMargin = (int) (40f * AppConfig
                        .getDensity(getApplicationContext()));

                infoText.setGravity(Gravity.LEFT);
                ((MarginLayoutParams) infoLayout.getLayoutParams()).topMargin = 0;
                ((MarginLayoutParams) infoText.getLayoutParams()).leftMargin = 20;


                imageLayout.width = 533;
                imageLayout.height = 320;
            }

            buttonLayout.setBackgroundDrawable(null);
        }


    }

    /**
     * Needs fresh listeners after a configuration change, because the views are new objects then.
     */
    private void setListeners() {
        backButton.setOnClickListener(new BackClickListener2(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        upgradeButton.setOnClickListener(new UpgradeClickListener(this));

        pauseBackground.setOnClickListener(new PauseClickListener(this));
        againBackground.setOnClickListener(new AgainClickListener(this));
        cancelBackground.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the UI picks up download progress that changed
        // while the screen was away.
        refreshDownloadState();

    }

    /**
     * indexOfTypeInQueue returns -1 when no type-23 request with argument 6 is queued. In that
     * case an earlier type-23 request is fetched through findRequest and getRequest; otherwise the
     * queued one is used. In both cases the controller is the task's callback, cast to
     * DownloadController, and is taken only when both the task and its callback are non-null.
     */
    private void refreshDownloadState() {
        if (BackgroundService.getInstance(getApplicationContext()).indexOfTypeInQueue(
                23, 6) == -1) {
            // 查找历史downloadTask对象
            if (BackgroundService.getInstance(getApplicationContext()).findRequest(
                    23) != -1) {
                downloadTask = BackgroundService.getInstance(getApplicationContext()).getRequest(
                        23);
                if (downloadTask != null && downloadTask.getCallback() != null) {
                    controller = (DownloadController) downloadTask.getCallback();
                }
            }
        } else {
            downloadTask = BackgroundService.getInstance(getApplicationContext()).getRequestInQueue(
                    23, 6);

            if (downloadTask != null && downloadTask.getCallback() != null) {
                controller = (DownloadController) downloadTask.getCallback();
            }
        }

        if (controller != null) {
            controller.addListener(controllerListener);
        }

        logDebug("mController == null=" + (controller == null));

        // With no controller, the buttons are set from the two SettingManager flags. Upgrade
        // available but not yet done shows the delete option and a disabled upgrade button; any
        // other combination resets the buttons to the plain upgrade state.
        if (controller == null) {
            if (!SettingManager.getInstance(getApplication()).isUpgradeDone()
                    && SettingManager.getInstance(getApplicationContext()).isUpgradeAvailable()) {
                //This means download is successful.
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setEnabled(true);
                upgradeButton.setSelected(true);
                upgradeButton.setEnabled(false);
                upgradeButton.setText(R.string.dualistic_dict_upgrade_success);
            } else {
                deleteButton.setVisibility(View.INVISIBLE);
                deleteButton.setEnabled(false);
                upgradeButton.setSelected(false);
                upgradeButton.setEnabled(true);
                upgradeButton.setText(R.string.dualistic_dict_upgrade);
            }
        } else {
            // Maps the controller status to a message. 1 and 2 become READY, 3 becomes START, 4
            // becomes PAUSE, 5 becomes COMPLETE and 6 becomes ERROR; any other value posts
            // nothing. START, PAUSE and ERROR carry the total size in arg1 and the downloaded size
            // in arg2.
            int status = controller.getStatus();

            logDebug("status=" + status);

            switch (status) {
                case 1:
                case 2:
                    handler.sendEmptyMessage(ACTION_UPDATE_DOWNLOAD_READY);

                    break;
                case 3:
                    // A message from obtainMessage already targets this handler, so sendMessage
                    // delivers it to BigramHandler. It is handled after this method returns.
                    Message message = handler.obtainMessage();
                    message.what = ACTION_UPDATE_DOWNLOAD_START;
                    message.arg1 = controller.getTotalSize();
                    message.arg2 = controller.getDownloadedSize();

                    handler.sendMessage(message);

                    break;
                case 4:
                    message = handler.obtainMessage();
                    message.what = ACTION_UPDATE_DOWNLOAD_PAUSE;
                    message.arg1 = controller.getTotalSize();
                    message.arg2 = controller.getDownloadedSize();

                    handler.sendMessage(message);

                    break;
                case 5:
                    handler.sendEmptyMessage(ACTION_UPDATE_DOWNLOAD_COMPLETE);

                    break;
                case 6:
                    message = handler.obtainMessage();
                    message.what = ACTION_UPDATE_DOWNLOAD_ERROR;
                    message.arg1 = controller.getTotalSize();
                    message.arg2 = controller.getDownloadedSize();

                    handler.sendMessage(message);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The what codes posted by refreshDownloadState. They are public so the handler class can
     * match them.
     */
    public static final int ACTION_UPDATE_DOWNLOAD_START = 221;
    public static final int ACTION_UPDATE_DOWNLOAD_PAUSE = 222;
    public static final int ACTION_UPDATE_DOWNLOAD_READY = 220;
    public static final int ACTION_UPDATE_DOWNLOAD_COMPLETE = 223;
    public static final int ACTION_UPDATE_DOWNLOAD_ERROR = 224;

    /**
     * Builds a new type-23 NetTask with the given controller as its callback. The task is stored
     * in downloadTask even when it is not added to the queue.
     */
    private void downloadBigram(DownloadController downloadController) {
        logDebug("downloadBigram");
        BackgroundService.getInstance(getApplicationContext()).indexOfTypeInQueue(23, 6);
        downloadTask = NetTaskFactory.createTask(23, null, null, null, downloadController, null, false);
        // only enqueue the task when the service reports zero
        if (BackgroundService.getInstance(getApplicationContext()).sizeOfQueue(0) == 0) {
            BackgroundService.getInstance(getApplicationContext()).addRequest(downloadTask);
        }
    }

    /**
     * The dialog is reused across calls, and its title, buttons and message are set again each
     * time. It is shown only while the activity exists and is not finishing, so no window is
     * opened for an activity that is closing.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = SettingManager.getInstance(activityContext)
                    .createAlertDialog(activityContext);
        }
        deleteDialog.setTitle(R.string.dualistic_dict_title);

        deleteDialog.setButton(Dialog.BUTTON_NEGATIVE, activityContext.getString(R.string.cancel),
                new DeleteCancelListener(this));

        deleteDialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.ok),
                new DeleteConfirmListener(this));

        deleteDialog.setMessage(getString(R.string.dualistic_dict_delete_dialog));

        if (activityContext != null && !activityContext.isFinishing()) {
            deleteDialog.show();
        }
    }

    /**
     * Has a single OK button. Otherwise it follows the same reuse and show-guard pattern as the
     * other dialogs.
     */
    private void showNoStorageDialog() {
        if (noStorageDialog == null) {
            noStorageDialog = SettingManager.getInstance(activityContext).createAlertDialog(
                    activityContext);
        }
        noStorageDialog.setTitle(R.string.dualistic_dict_dialog_tip);

        noStorageDialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.ok),
                new NoStorageOkListener(this));

        noStorageDialog.setMessage(getString(R.string.dualistic_dict_no_storage));

        if (activityContext != null && !activityContext.isFinishing()) {
            noStorageDialog.show();
        }
    }

    /**
     * The negative button carries the network-settings label and the positive button carries
     * cancel, each with its own listener class.
     */
    private void showNetworkDialog(String tips) {
        if (networkDialog == null) {
            networkDialog = SettingManager.getInstance(activityContext).createAlertDialog(
                    activityContext);
        }
        networkDialog.setTitle(R.string.dualistic_dict_dialog_upgrade_tip);
        networkDialog.setButton(Dialog.BUTTON_NEGATIVE, activityContext
                        .getString(R.string.dualistic_dict_setting_network),
                new NetworkSettingsListener(this));
        networkDialog.setButton(Dialog.BUTTON_POSITIVE, activityContext.getString(R.string.cancel),
                new NetworkCancelListener(this));
        networkDialog.setMessage(tips);

        if (activityContext != null && !activityContext.isFinishing()) {
            networkDialog.show();
        }
    }

    /**
     * Cannot be dismissed by back or an outside touch, so only the yes or no listener closes it.
     * The current download is stopped before the dialog appears and stays stopped while the
     * question is open.
     */
    private void showConfirmDialog(String tips) {
        if (confirmDialog == null) {
            confirmDialog = SettingManager.getInstance(activityContext).createAlertDialog(
                    activityContext);
        }
        confirmDialog.setTitle(R.string.dualistic_dict_dialog_upgrade_tip);
        confirmDialog.setButton(Dialog.BUTTON_POSITIVE, activityContext
                .getString(R.string.qr_apk_button_yes), new ConfirmYesListener(this));
        confirmDialog.setButton(Dialog.BUTTON_NEGATIVE, activityContext
                .getString(R.string.qr_apk_button_no), new ConfirmNoListener(this));
        confirmDialog.setMessage(tips);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);

        if (controller != null) {
            controller.stopDownload();
        }

        if (activityContext != null && !activityContext.isFinishing()) {
            confirmDialog.show();
        }
    }

    /**
     * Unlike the confirm dialog, this one stays cancelable and does not stop the download.
     */
    private void showRetryDialog(String tips) {
        if (retryDialog == null) {
            retryDialog = SettingManager.getInstance(activityContext).createAlertDialog(
                    activityContext);
        }
        retryDialog.setTitle(R.string.dualistic_dict_dialog_upgrade_tip);
        retryDialog.setButton(Dialog.BUTTON_POSITIVE, activityContext
                .getString(R.string.qr_apk_button_yes), new RetryYesListener(this));
        retryDialog.setButton(Dialog.BUTTON_NEGATIVE, activityContext
                .getString(R.string.qr_apk_button_no), new RetryNoListener(this));
        retryDialog.setMessage(tips);

        if (activityContext != null && !activityContext.isFinishing()) {
            retryDialog.show();
        }
    }

    /**
     * Re-inflates from the layout resource and finds the views again. It then applies the pad
     * layout for the new orientation, reposts the controller's state so the new views show it, and
     * attaches listeners to the new buttons. rootView is not updated here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        this.setContentView(R.layout.dualistic_dict_info);
        initViews();
        adjustLayoutForTablet();

        refreshDownloadState();

        setListeners();
    }

    /**
     * Does nothing when the progress bar view was not found.
     */
    private void updateProgressBar(int max, int progress) {
        if (downloadProgressBar != null) {
            downloadProgressBar.setMax(max);
            downloadProgressBar.setProgress(progress);
        }

    }

    /**
     * Returns true whenever the file path existed, whatever the result of delete(). It returns
     * false when there was no file.
     */
    private boolean deleteBigramFile() {
        File data_0_dir2 = new File(AppConfig.bigramFilePath);
        boolean result = false;
        if (data_0_dir2.exists()) {
            result = true;
            data_0_dir2.delete();
        }
        return result;
    }

    /**
     * Has an empty body, so debug messages produce no output.
     */
    private void logDebug(String msg) {
    }
}
