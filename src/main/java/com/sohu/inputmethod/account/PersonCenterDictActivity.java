/*
 * Syncs the user dictionary on request and reports how it went. A tap on sync disables the button,
 * shows a syncing text and queues request 68 with a DictSyncTask that reports back to this
 * activity. onResult sends the result code to the handler as msg.what, and the handler re-enables
 * the button and picks the text.
 */
package com.sohu.inputmethod.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.sogou.R;

import unnamed.DictSyncTask;
import unnamed.ForegroundListener;
import unnamed.NetTask;
import unnamed.NetTaskFactory;

/**
 * The person center's dictionary page: syncs the user dictionary with the account (request 68)
 * and says how it went: 80 synced, 82 nothing to change, anything else failed.
 */
public class PersonCenterDictActivity extends Activity implements View.OnClickListener, ForegroundListener {

    private TextView statusText;
    private Button syncButton;

    /**
     * Created while the activity is constructed, on the main thread, so the text changes made from
     * onResult's messages run there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The button is re-enabled on every result, so a failed sync can be tried again.
            syncButton.setEnabled(true);
            statusText.setText(msg.what == 80 ? R.string.pcd_synced
                    : msg.what == 82 ? R.string.pcd_unchanged : R.string.pcd_failed);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pc_dict);
        statusText = (TextView) findViewById(R.id.pcd_status);
        syncButton = (Button) findViewById(R.id.pcd_sync);
        syncButton.setOnClickListener(this);
        findViewById(R.id.pcd_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pcd_back) {
            finish();
        } else if (v.getId() == R.id.pcd_sync) {
            // The button stays disabled until a result comes back, so repeated taps cannot queue a
            // second request while one runs.
            syncButton.setEnabled(false);
            statusText.setText(R.string.pcd_syncing);
            DictSyncTask sync = new DictSyncTask(getApplicationContext());
            NetTask task = NetTaskFactory.createTask(68, null, null, null, sync, false);
            sync.bindRequest(task);
            sync.setForegroundWindow(this);
            BackgroundService.getInstance(getApplicationContext()).addRequest(task);
        }
    }

    @Override
    public void onResult(int result) {
        // The result code itself becomes msg.what: for example, 82 shows pcd_unchanged.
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
