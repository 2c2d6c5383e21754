package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrovan.passportsdk.QQLoginManager;
import com.tencent.tauth.Tencent;

/**
 * An empty screen that hosts the QQ client's sign-in: it starts the login with the manager's
 * listener and passes the client's answer back to it. The listener closes it.
 */
public class QQAssistActivity extends Activity {

    private static QQAssistActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        QQLoginManager.mTencent.login(this, "all", QQLoginManager.mQQListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, QQLoginManager.mQQListener);
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    public static void finishAssist() {
        if (current != null) {
            current.finish();
        }
    }
}
