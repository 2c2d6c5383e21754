/*
 * Calls stopSelf on the upload service whether the request succeeds or fails, ignoring the
 * response data, error code and message, so the service is stopped after either outcome.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.service.PassportUploadService;

import org.json.JSONObject;

/**
 * Stops the upload service once the request completes
 */
public final class UploadServiceStopListener implements IResponseUIListener {

    private PassportUploadService service;

    public UploadServiceStopListener(PassportUploadService service) {
        this.service = service;
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        service.stopSelf();
    }

    @Override
    public final void onFail(int code, String msg) {
        service.stopSelf();
    }
}
