/*
 * Draws the stored input counts at once, then always queues request 67 through BackgroundService,
 * with this screen as the foreground window. When the work ends, onResult posts a message, and the
 * handler redraws from the controller's answers, falling back to the stored grade map. The first
 * draw runs before the controller exists, so it can only use stored values.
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
 * The input statistics page of the user center: words typed today (stored with the grade) and,
 * once fetched from the server (request 67), in all.
 */
public class MyCenterInputStatisActivity extends Activity implements ForegroundListener {

    private TextView todayText;
    private TextView totalText;
    /**
     * Null during the first showStatistics, because it is created only after that call.
     */
    private PersonCenterDataController request;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showStatistics();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mycenter_input_statis);
        todayText = (TextView) findViewById(R.id.mci_today);
        totalText = (TextView) findViewById(R.id.mci_total);
        findViewById(R.id.mci_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        showStatistics();
        // The controller is bound to its task and given this window before the task is queued.
        request = new PersonCenterDataController(getApplicationContext(), 2);
        NetTask task = NetTaskFactory.createTask(67, null, null, null, request, false);
        request.bindRequest(task);
        request.setForegroundWindow(this);
        BackgroundService.getInstance(getApplicationContext()).addRequest(task);
    }

    private void showStatistics() {
        Map<String, String> grade = GradeCalculator.getGradeMap(this);
        // Today's count comes from the fetched value when there is one, otherwise from the stored
        // "e" entry, and the line falls back to "0" below.
        String today = request != null && request.getTodayInput() != null ? request.getTodayInput()
                : grade != null ? grade.get("e") : null;
        todayText.setText(getString(R.string.pcs_today_input, today != null ? today : "0"));
        // The total line changes only once the fetch has produced a total; until then it keeps its
        // layout text.
        if (request != null && request.getCurrentTotalInput() != null) {
            totalText.setText(getString(R.string.pcs_total_input, request.getCurrentTotalInput()));
        }
    }

    @Override
    public void onResult(int result) {
        // The result code only wakes the handler; the redraw does not depend on its value.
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
