package com.evrovan.passportsdk;

import org.json.JSONObject;

/**
 * Callback of every passport request and login flow: the reply's data object, or an error code
 * with its message.
 */
public interface IResponseUIListener {

    void onSuccess(JSONObject result);

    void onFail(int errCode, String errMsg);
}
