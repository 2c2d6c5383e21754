/*
 * Applies the body of a config update reply to the factory's dynamic config. It then records the
 * fetch time under "pp_uploadConfig"/"config_time" and refreshes the config URLs from the
 * factory's context. Failures do nothing.
 */
package com.evrovan.passportsdk.network;

import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportInternalConstant;

import org.json.JSONObject;

/**
 * 配置更新请求监听
 */
public final class ConfigUpdateListener implements IResponseUIListener {

    private LoginManagerFactory factory;

    public ConfigUpdateListener(LoginManagerFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        // A null or empty body goes to onFail, which is a no-op, so no time is recorded and
        // nothing is applied.
        if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
            onFail(0, "");
            return;
        }

        LoginManagerFactory.applyDynamicConfig(factory, LoginManagerFactory.getContext(factory), jsonObject);

        // 更新上次请求时间
        UploadConfigStore uploadConfigStore = UploadConfigStore.getInstance(LoginManagerFactory.getContext(factory));
        // The time is stored as a millisecond string, and only after the config has been applied.
        PassportPrefs.putPrefString(uploadConfigStore.context, "pp_uploadConfig", "config_time", System.currentTimeMillis() + "");

        // 刷新配置地址
        PassportInternalConstant.refConfigUrl(LoginManagerFactory.getContext(factory));
    }

    @Override
    public final void onFail(int code, String msg) {
        //no-op
    }
}
