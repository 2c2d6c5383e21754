// Stand-in for the WeChat SDK's request base; only the members this app uses.
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to the WeChat client.
 */
public abstract class BaseReq {

    /** Tells the client's answers to requests apart. */
    public String transaction;
}
