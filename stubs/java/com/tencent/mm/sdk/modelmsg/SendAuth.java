// Stand-in for the WeChat SDK's authorization request; only the members this app uses.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Asks the WeChat client to authorize this app.
 */
public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
