/*
 * Passes login results from SogouLoginManager on to the caller's listener, dropping them when that
 * listener is null; the manager passed to the constructor is not stored.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.IResponseUIListener;

import org.json.JSONObject;

/**
 * 登录后的回调监听
 */
final class ForwardingListener implements IResponseUIListener {

	private IResponseUIListener uiListener;

	ForwardingListener(SogouLoginManager sogouLoginManager, IResponseUIListener uiListener) {
		this.uiListener = uiListener;
	}

	public final void onSuccess(JSONObject json) {
		if (uiListener != null) {
			uiListener.onSuccess(json);
		}
	}

	public final void onFail(int errCode, String errMsg) {
		if (uiListener != null) {
			uiListener.onFail(errCode, errMsg);
		}
	}

}
