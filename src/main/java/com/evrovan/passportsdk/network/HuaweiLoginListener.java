/*
 * Wraps the caller's listener for the Huawei passport login reply. On success it stores the sgid,
 * the openid from the manager's current entity, and a user-info copy without passport_id and sgid,
 * then forwards the untouched response. Failures pass straight through.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class HuaweiLoginListener implements IResponseUIListener {

    private HuaweiLoginManager manager;
    private IResponseUIListener listener;

    HuaweiLoginListener(HuaweiLoginManager manager, IResponseUIListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(JSONObject response) {

        JSONObject filtered;
        String userinfo;

        try {

            // sgid is optional; when it is absent, the previously stored sgid stays.
            if (response.has("sgid")) {
                PreferenceUtil.setSgid(manager.context, response.getString("sgid"));
            }

            // Copies the response through a toString round-trip, so the removals below leave the
            // object forwarded to the listener intact.
            filtered = new JSONObject(response.toString());
            filtered.remove("passport_id");
            filtered.remove("sgid");

            userinfo = filtered.toString();
            PreferenceUtil.setThirdPartOpenId(manager.context, manager.entity.getUid());
            PreferenceUtil.setUserinfo(manager.context, userinfo);

            listener.onSuccess(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFail(int code, String msg) {
        listener.onFail(code, msg);
    }

}
