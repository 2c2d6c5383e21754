// Stand-in for the WeChat SDK's client interface; only the members this app calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Calls to the WeChat client.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    /** API level of the installed client, 0 when there is none. */
    int getWXAppSupportAPI();
}
