/*
 * Handles Weibo authorization results for WeiboShareManager. An exception calls back with 2 and
 * its message, and cancel calls back with 1 and null. Completion parses the bundle into an access
 * token and saves a non-empty token in WeiboTokenStore.
 */
package com.evrovan.passportsdk.network;

import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.evrovan.passportsdk.share.manager.WeiboShareManager;

public final class WeiboShareAuthListener implements WeiboAuthListener {

    private WeiboShareManager manager;

    public WeiboShareAuthListener(WeiboShareManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        manager.callback(2, e.getMessage());
    }

    @Override
    public final void onComplete(Bundle bundle) {
        Oauth2AccessToken localOauth2AccessToken = Oauth2AccessToken.parseAccessToken(bundle);
        // Completion makes no manager callback, and an empty or null token is not saved, leaving
        // any earlier stored token as it was.
        String token = localOauth2AccessToken.getToken();
        if (!TextUtils.isEmpty(token)) {
            WeiboTokenStore.getInstance(WeiboShareManager.getContext(manager)).saveToken(token);
        }
    }

    @Override
    public final void onCancel() {
        manager.callback(1, null);
    }
}
