/*
 * Completes sign-in from a server reply. It decrypts the newsgid field with the key given at
 * construction, wraps the result as an sgid JSON object, passes that to the activity's SSO
 * manager, and closes the activity. Every failure goes through SSOActivity.failWithError with its
 * last argument false.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.activity.SSOActivity;
import com.evrovan.passportsdk.util.EnOrDecryped;

import org.json.JSONObject;

public final class SSOGsidListener implements IResponseUIListener {
  private SSOActivity activity;
  private String decryptKey;
  
  public SSOGsidListener(SSOActivity activity, String decryptKey) {
    this.activity = activity;
    this.decryptKey = decryptKey;
  }
  
  @Override
  public final void onSuccess(JSONObject obj) {
    String newsgid = obj.optString("newsgid", "");
    try {
      String sgid = 
        EnOrDecryped.decryptSSO(newsgid, decryptKey);
      JSONObject retJo = new JSONObject();
      retJo.put("sgid", sgid);
      activity.hideLoading();
      SSOActivity.getSsoManager(activity).doListenerOnSucc(retJo);
      activity.finish();
    } catch (Exception e) {
      e.printStackTrace();
      onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "");
    }
  }

  @Override
  public final void onFail(int code, String msg) {
    SSOActivity.failWithError(activity, code, msg, false);
  }

}
