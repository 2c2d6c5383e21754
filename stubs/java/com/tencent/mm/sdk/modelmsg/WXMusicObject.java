// Stand-in for the WeChat SDK's music content; only the members this app uses.
package com.tencent.mm.sdk.modelmsg;

/**
 * A piece of music sent as a WeChat message: its page and its audio address.
 */
public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
    public String musicDataUrl;
}
