// Stand-in for the WeChat SDK's web page content; only the members this app uses.
package com.tencent.mm.sdk.modelmsg;

/**
 * A web page link sent as a WeChat message.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
