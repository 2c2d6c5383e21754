/*
 * Forwards both callbacks to the wrapped listener and drops them when that listener is null, so
 * callers need no null checks of their own.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.SSOManager;

import org.json.JSONObject;

/**
 * listener 的安全包装
 */
public final class NullSafeUiListener implements IResponseUIListener {

    private IResponseUIListener listener;

    public NullSafeUiListener(SSOManager manager, IResponseUIListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        // With a null listener the response is discarded.
        if (listener != null) {
            listener.onSuccess(response);
        }

    }

    @Override
    public final void onFail(int code, String msg) {
        // With a null listener the failure is discarded.
        if (listener != null) {
            listener.onFail(code, msg);
        }
    }
}
