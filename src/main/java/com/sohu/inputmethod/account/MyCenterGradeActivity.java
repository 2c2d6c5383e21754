/*
 * Draws the stored grade at once, and only when EXTRA_IS_NEED_REREQUEST is true queues request 67
 * through BackgroundService, with this screen as the foreground window. When the work ends,
 * onResult posts a message and the handler redraws from GradeCalculator's map. The redraw happens
 * whatever the result code is, so a failed fetch simply shows the stored values again. Of the
 * ForegroundListener callbacks, only onResult does anything.
 */
package com.sohu.inputmethod.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.sogou.R;

import java.util.Map;

import unnamed.ForegroundListener;
import unnamed.GradeCalculator;
import unnamed.NetTask;
import unnamed.NetTaskFactory;
import unnamed.PersonCenterDataController;

/**
 * The grade page of the user center: level, active days and the way to the next level, as
 * stored; fetched again first (request 67) when EXTRA_IS_NEED_REREQUEST is set.
 */
public class MyCenterGradeActivity extends Activity implements ForegroundListener {

    private TextView levelText;
    private TextView daysText;
    private TextView progressText;

    /**
     * msg.what carries the result code, but the redraw does not depend on it.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showGrade();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mycenter_grade);
        levelText = (TextView) findViewById(R.id.mcg_level);
        daysText = (TextView) findViewById(R.id.mcg_days);
        progressText = (TextView) findViewById(R.id.mcg_progress);
        findViewById(R.id.mcg_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Drawn before any fetch, so stored values show at once; a missing grade shows the loading
        // text.
        showGrade();
        if (getIntent().getBooleanExtra("EXTRA_IS_NEED_REREQUEST", false)) {
            // The controller is bound to its task and given this window before the task is queued.
            PersonCenterDataController request = new PersonCenterDataController(getApplicationContext(), 2);
            NetTask task = NetTaskFactory.createTask(67, null, null, null, request, false);
            request.bindRequest(task);
            request.setForegroundWindow(this);
            BackgroundService.getInstance(getApplicationContext()).addRequest(task);
        }
    }

    private void showGrade() {
        Map<String, String> grade = GradeCalculator.getGradeMap(this);
        // If there is no map or no "a" key, only the level line changes and the other two lines
        // keep their earlier text.
        if (grade == null || !grade.containsKey("a")) {
            levelText.setText(R.string.pc_loading_grade_info);
            return;
        }
        // "a" must be a whole number, or parseInt throws NumberFormatException.
        levelText.setText(getString(R.string.pc_grade_lv, Integer.parseInt(grade.get("a"))));
        daysText.setText(getString(R.string.mcg_days, grade.get("b")));
        // "d" is used when it is non-empty and not the text "null"; otherwise the next-level text
        // is built from "c". For example, d = "null" gives the mcg_next text.
        String desc = grade.get("d");
        progressText.setText(desc != null && desc.length() > 0 && !"null".equals(desc) ? desc
                : getString(R.string.mcg_next, grade.get("c")));
    }

    @Override
    public void onResult(int result) {
        handler.sendEmptyMessage(result);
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
}
