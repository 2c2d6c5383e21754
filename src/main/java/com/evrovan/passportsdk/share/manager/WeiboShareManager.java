package com.evrovan.passportsdk.share.manager;

import android.content.Context;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.network.WeiboShareAuthListener;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Shares to Weibo: the authorization listener it gives out stores the Weibo token; a cancel (1) or
 * error (2) of the authorization goes to the caller's listener.
 */
public class WeiboShareManager implements IShareManager {

    private final Context context;
    private final IResponseUIListener listener;

    public WeiboShareManager(Context context, IResponseUIListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** The listener to hand to the Weibo authorization. */
    public WeiboAuthListener getAuthListener() {
        return new WeiboShareAuthListener(this);
    }

    public void callback(int code, String msg) {
        if (listener != null) {
            listener.onFail(code == 1 ? PassportConstant.ERR_CODE_USER_SHARE_CANCEL : code, msg);
        }
    }

    public static Context getContext(WeiboShareManager manager) {
        return manager.context;
    }
}
