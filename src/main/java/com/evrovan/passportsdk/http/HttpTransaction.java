package com.evrovan.passportsdk.http;

import android.content.Context;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.network.PassportRequest;

import java.util.HashMap;

/**
 * A passport request under the names the first SDK managers use: URL parameters put one by one or
 * as a whole map, then execute.
 */
public class HttpTransaction extends PassportRequest {

    public HttpTransaction(Context context, String url, int apiType, int httpMethod, IResponseUIListener listener) {
        super(context, url, apiType, httpMethod, listener);
    }

    public void putUrlParam(String name, String value) {
        addParam(name, value);
    }

    public void setUrlParams(HashMap<String, String> urlParams) {
        params = urlParams;
    }

    public void execute() {
        send();
    }
}
