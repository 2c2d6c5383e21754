package com.evrovan.upd.webserver;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

import unnamed.HttpTask;
import unnamed.NetTask;

/**
 * Fetches the server's current public key for this version. Once fetched, the version flag it
 * was fetched for is recorded, so the upgrade receiver asks again only after an update.
 */
public class UpdatePublicKeyController extends HttpTask {

    public UpdatePublicKeyController(Context context) {
        super(context);
        mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        mResult = mIC.sendCode118(request.getExtraDataHolder(), "");
        done = mResult == 200 && mIC.getAttributes() != null && mIC.getAttributes().get("publickey") != null;
        if (done) {
            SettingManager settings = SettingManager.getInstance(mContext);
            settings.setStringByKey("update_publickey", mIC.getAttributes().get("publickey"));
            settings.setStringByKey("update_publickey_old_flag", settings.getString("update_publickey_new_flag", ""));
        }
    }
}
