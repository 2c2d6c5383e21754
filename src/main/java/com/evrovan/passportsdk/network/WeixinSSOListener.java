/*
 * Listener for one provider's sign-in outcome. On success it logs, forwards the result JSON to the
 * SSOManager created from the activity's client id and secret, and closes the activity.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.activity.SSOActivity;
import com.evrovan.passportsdk.log.LogManager;

import org.json.JSONObject;

public final class WeixinSSOListener implements IResponseUIListener {
  private SSOActivity activity;
  
  public WeixinSSOListener(SSOActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(JSONObject obj) {
    LogManager.getInstance(activity).addProduct(SSOActivity.getLogTag(), "onSuccess.wxListener.result");
    com.evrovan.passportsdk.SSOManager.getInstance(activity, SSOActivity.getClientId(activity), SSOActivity.getClientSecret(activity)).doListenerOnSucc(obj);
    activity.finish();
  }

  @Override
  public final void onFail(int code, String msg) {
    // Failure is logged with its code and message and nothing else happens: the activity remains
    // open and no listener is told.
    LogManager.getInstance(activity).addProduct(SSOActivity.getLogTag(), "onFail.wxListener.errCode:" + code + "-errMsg:" + msg);
  }

}
