// Stand-in for the WeChat SDK's picture content; only the members this app uses.
package com.tencent.mm.sdk.modelmsg;

/**
 * A picture file sent as a WeChat message.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
