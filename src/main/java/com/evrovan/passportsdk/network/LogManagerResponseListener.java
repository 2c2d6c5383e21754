/*
 * Forwards a request's outcome to LogManager. Success goes to handleSuccess together with the log
 * type fixed at construction, while failure goes to handleFail with only the code and message.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.log.LogManager;

import org.json.JSONObject;

public final class LogManagerResponseListener implements IResponseUIListener {

    private LogManager logManager;
    private int logType;

    public LogManagerResponseListener(LogManager logManager, int logType) {
        this.logManager = logManager;
        this.logType = logType;
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        LogManager.handleSuccess(logManager, logType, jsonObject);
    }

    @Override
    public final void onFail(int code, String msg) {
        LogManager.handleFail(logManager, code, msg);
    }
}
