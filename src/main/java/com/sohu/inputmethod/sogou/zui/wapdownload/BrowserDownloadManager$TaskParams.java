/*
 * Holds the arguments of one encode request together with the manager it belongs to: the reply
 * handler, the request Intent, the save flag and the success and failure message codes; the
 * constructor only stores each argument.
 */
package com.sohu.inputmethod.sogou.zui.wapdownload;

import android.content.Intent;
import android.os.Handler;

public class BrowserDownloadManager$TaskParams {
    final BrowserDownloadManager outer;

    private Handler mHandler;
    private Intent mIntent;
    private boolean mIsSave;
    private int mEncodeSuccessMsg;
    private int mEncodeFailMsg;

    public BrowserDownloadManager$TaskParams(BrowserDownloadManager manager, Handler handler, Intent intent, boolean isSave, int encodeSuccessMsg, int encodeFailMsg) {
        outer = manager;
        mHandler = handler;
        mIntent = intent;
        mIsSave = isSave;
        mEncodeSuccessMsg = encodeSuccessMsg;
        mEncodeFailMsg = encodeFailMsg;
    }
}
