/*
 * share stores the caller's listener and starts a QQ share with a QQShareUiListener bound to this
 * manager. The static accessors let that listener fetch the caller's listener and log the result.
 * Each share call replaces the stored listener, so getListener returns the one from the latest
 * call.
 */
package com.evrovan.passportsdk.share.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.network.QQShareUiListener;
import com.tencent.tauth.Tencent;

/**
 * Shares through the QQ client; its answer is logged and then passed to the caller's listener.
 */
public class QQShareManager implements IShareManager {

    private final Context context;
    private final Tencent tencent;
    private IResponseUIListener listener;

    public QQShareManager(Context context, String appId) {
        this.context = context.getApplicationContext();
        tencent = Tencent.createInstance(appId, this.context);
    }

    public void share(Activity activity, Bundle params, IResponseUIListener listener) {
        this.listener = listener;
        tencent.shareToQQ(activity, params, new QQShareUiListener(this));
    }

    public static IResponseUIListener getListener(QQShareManager manager) {
        return manager.listener;
    }

    public static void reportShareResult(QQShareManager manager, ShareRet ret, String code, String msg) {
        // Logged as a product step, e.g. "share_qq.SHARE_CANCEL.0.cancel"; product entries are
        // written whatever the common-log switch says.
        LogManager.getInstance(manager.context).addProduct("QQShareManager", "share_qq." + ret + "." + code + "." + msg);
    }
}
