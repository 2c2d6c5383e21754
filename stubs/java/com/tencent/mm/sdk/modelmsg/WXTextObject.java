// Stand-in for the WeChat SDK's text content; only the members this app uses.
package com.tencent.mm.sdk.modelmsg;

/**
 * Text sent as a WeChat message.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
