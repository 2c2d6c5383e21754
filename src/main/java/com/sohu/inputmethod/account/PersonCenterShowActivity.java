/*
 * Shows the account's avatar, grade and input statistics, and saves the page as a picture to
 * share. onCreate starts the avatar load, shows what is already stored, and only then creates the
 * controller and queues request 67, type 2. Because of this order, the first refreshViews runs
 * with a null controller and takes today's input from the grade map. onResult posts each result to
 * PersonCenterHandler as message 2; the static helpers at the end let that handler and the
 * screenshot thread reach the views and fields.
 */
package com.sohu.inputmethod.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.Map;

import unnamed.AccountUtils;
import unnamed.ForegroundListener;
import unnamed.GradeCalculator;
import unnamed.NetTask;
import unnamed.NetTaskFactory;
import unnamed.PersonCenterDataController;
import unnamed.PersonCenterHandler;
import unnamed.ScreenshotShareThread;

/**
 * The person center's detail page: avatar, grade and input statistics fetched from the server
 * (request 67, type 2), with a share button that saves the page as a picture.
 */
public class PersonCenterShowActivity extends Activity implements View.OnClickListener, ForegroundListener {

    /**
     * Passed to AccountUtils.loadAvatar and used by onResult; the helpers reach it through
     * getHandler.
     */
    private final Handler handler = new PersonCenterHandler(this);
    private ImageView avatarView;
    private Drawable avatarDrawable;
    private ViewGroup contentContainer;
    private TextView gradeText;
    private TextView todayInputText;
    private TextView totalInputText;
    private ProgressDialog progressDialog;
    /**
     * Null until after the first refreshViews call, and refreshViews checks for that.
     */
    private PersonCenterDataController controller;
    private boolean screenshotSaved;
    private byte[] shareThumbData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pc_show);
        avatarView = (ImageView) findViewById(R.id.pcs_avatar);
        contentContainer = (ViewGroup) findViewById(R.id.pcs_content);
        gradeText = (TextView) findViewById(R.id.pcs_grade);
        todayInputText = (TextView) findViewById(R.id.pcs_today_input);
        totalInputText = (TextView) findViewById(R.id.pcs_total_input);
        findViewById(R.id.pcs_back).setOnClickListener(this);
        findViewById(R.id.pcs_share).setOnClickListener(this);
        // Runs before the controller exists; the handler is passed with 1.
        AccountUtils.loadAvatar(this, handler, 1);
        // Only stored values are available at this point, since the request has not been queued
        // yet.
        refreshViews();

        controller = new PersonCenterDataController(getApplicationContext(), 2);
        NetTask task = NetTaskFactory.createTask(67, null, null, null, controller, false);
        // The foreground window is set and the request bound before the task is handed to
        // BackgroundService.
        controller.setForegroundWindow(this);
        controller.bindRequest(task);
        BackgroundService.getInstance(getApplicationContext()).addRequest(task);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pcs_back) {
            finish();
        } else if (v.getId() == R.id.pcs_share) {
            // Kept in a field so that the result side can reach it through getProgressDialog.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.pcs_saving));
            // Always the same file name under IMAGE_STORE_PATH.
            new ScreenshotShareThread(this, Environment.IMAGE_STORE_PATH + "pc_show.jpg").start();
        }
    }

    /** Shows the stored grade and, once fetched, the input statistics. */
    private void refreshViews() {
        Map<String, String> grade = GradeCalculator.getGradeMap(this);
        // The grade is shown only when key "a" is present; its value must parse as an int,
        // otherwise Integer.parseInt throws.
        if (grade != null && grade.containsKey("a")) {
            gradeText.setText(getString(R.string.pc_grade_lv, Integer.parseInt(grade.get("a"))));
        }
        // Once the controller exists, its value is used even if it is null, in which case the text
        // keeps its earlier content; before that, key "e" of the grade map is used.
        String today = controller != null ? controller.getTodayInput() : (grade != null ? grade.get("e") : null);
        if (today != null) {
            todayInputText.setText(getString(R.string.pcs_today_input, today));
        }
        // The total comes only from the controller, so it stays unset on the first call from
        // onCreate.
        if (controller != null && controller.getCurrentTotalInput() != null) {
            totalInputText.setText(getString(R.string.pcs_total_input, controller.getCurrentTotalInput()));
        }
    }

    @Override
    public void onResult(int result) {
        // The result goes in arg1 of message 2.
        handler.obtainMessage(2, result, 0).sendToTarget();
    }

    @Override
    public void onPrepareWork() {
    }

    @Override
    public void onWorkStart() {
    }

    @Override
    public void onWorkFinish() {
    }

    @Override
    public void onLeaveForeground() {
    }

    @Override
    public void onReturnForeground() {
    }

    /**
     * These accessors are static, so that PersonCenterHandler and ScreenshotShareThread can read
     * and set the activity's state.
     */
    public static Handler getHandler(PersonCenterShowActivity a) { return a.handler; }
    public static ImageView getAvatarView(PersonCenterShowActivity a) { return a.avatarView; }
    public static Drawable getAvatarDrawable(PersonCenterShowActivity a) { return a.avatarDrawable; }
    public static void setAvatarDrawable(PersonCenterShowActivity a, Drawable d) { a.avatarDrawable = d; }
    public static ViewGroup getContentContainer(PersonCenterShowActivity a) { return a.contentContainer; }
    public static ProgressDialog getProgressDialog(PersonCenterShowActivity a) { return a.progressDialog; }
    public static void setScreenshotSaved(PersonCenterShowActivity a, boolean saved) { a.screenshotSaved = saved; }
    public static void setShareThumbData(PersonCenterShowActivity a, byte[] data) { a.shareThumbData = data; }
    public static void refreshViews(PersonCenterShowActivity a) { a.refreshViews(); }

    /** The fetched grade is already stored by the request; nothing more to keep here. */
    public static void onDetailDownloaded(PersonCenterShowActivity a) {
    }

    /** 83: the account needs signing in again. */
    public static void handleDownloadNotice(PersonCenterShowActivity a) {
        Toast.makeText(a, R.string.pcs_notice, Toast.LENGTH_SHORT).show();
    }

    public static void handleDownloadFailed(PersonCenterShowActivity a) {
        Toast.makeText(a, R.string.pcs_failed, Toast.LENGTH_SHORT).show();
    }

    public static void onScreenshotSaved(PersonCenterShowActivity a, String path) {
        // A null path means the save failed, and the failure text is shown instead of the path.
        Toast.makeText(a, path != null ? a.getString(R.string.pcs_saved, path) : a.getString(R.string.pcs_failed), Toast.LENGTH_SHORT).show();
    }
}
