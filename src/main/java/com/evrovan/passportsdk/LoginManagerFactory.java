/*
 * Builds the login manager of one provider from the app's UserEntity and keeps that entity in the
 * static userEntity for the SDK's own screens. getInstance makes one factory per process around
 * the application context. Its constructor sends the URL configuration request when more than a
 * day has passed since the time stored under "config_time" in the "pp_uploadConfig" prefs.
 * ConfigUpdateListener is given the factory, so applyDynamicConfig can store each key of the reply
 * in those prefs.
 */
package com.evrovan.passportsdk;

import android.content.Context;

import com.evrovan.passportsdk.entity.BaseExtraEntity;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.network.ConfigUpdateListener;
import com.evrovan.passportsdk.network.HuaweiLoginManager;
import com.evrovan.passportsdk.network.PassportPrefs;
import com.evrovan.passportsdk.network.PassportRequest;
import com.evrovan.passportsdk.network.RenrenLoginManager;
import com.evrovan.passportsdk.network.SogouLoginManager;
import com.evrovan.passportsdk.network.WebViewLoginManager;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Entry of the SDK: builds the login manager of a provider from the app's settings, which it keeps
 * for the SDK's own screens, and fetches the server's URL configuration once a day.
 */
public class LoginManagerFactory {

    /** The sign-in providers. */
    public enum ProviderType {
        SOGOU, QQ, WEIBO, WEIXIN, RENREN, BAIDU, HUAWEI
    }

    /** Settings of the app that built the last login manager. */
    public static UserEntity userEntity;

    private static LoginManagerFactory instance;
    private final Context context;

    private LoginManagerFactory(Context context) {
        this.context = context;
        // The default "0" makes a fresh install look stale: now minus 0 is far over a day, so the
        // first construction always sends the request.
        String last = PassportPrefs.getPrefString(context, "pp_uploadConfig", "config_time", "0");
        // 86400000 ms is 24 × 60 × 60 × 1000, one day; e.g. a stored 1000 and a clock of 86401001
        // give 86400001, which is over the limit, while exactly one day is not.
        if (System.currentTimeMillis() - Long.parseLong(last) > 86400000L) {
            new PassportRequest(context, PassportInternalConstant.PASSPORT_URL_DYNASTIC_CONFIG, 11, 0,
                    new ConfigUpdateListener(this)).send();
        }
    }

    public static synchronized LoginManagerFactory getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's activity, so the singleton holds
            // no screen; contexts passed on later calls are ignored.
            instance = new LoginManagerFactory(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * userEntity is overwritten on every call, so the screens see the latest entity. The WeiXin
     * and Weibo managers keep the ids of their first instance, though, so a later entity with
     * other ids does not reach them.
     */
    public ILoginManager createLoginManager(Context context, UserEntity entity, ProviderType type) {
        userEntity = entity;
        String clientId = entity == null ? null : entity.getClientId();
        String secret = entity == null ? null : entity.getClientSecret();
        BaseExtraEntity extra = entity == null ? null : entity.getExtraEntity();
        String appId = extra == null ? null : extra.getMobileAppId();
        // A null entity or extra gives null ids rather than an exception, but a null type throws
        // NullPointerException at the switch; SOGOU has no case of its own and takes the default.
        switch (type) {
            case QQ:
                return QQLoginManager.getInstance(context, appId, appId, clientId, secret);
            case WEIBO:
                // Weibo gets null for redirect URL and scope, which its getInstance does not use.
                return WeiboLoginManager.getInstance(context, appId, null, null, clientId, secret);
            case WEIXIN:
                return WeiXinLoginManager.getInstance(context, appId, clientId, secret);
            case RENREN:
                return RenrenLoginManager.getInstance(context, appId, clientId, secret);
            case BAIDU:
                return WebViewLoginManager.getInstance(context, null, clientId, secret);
            case HUAWEI:
                return HuaweiLoginManager.getInstance(context, appId, clientId, secret, extra);
            default:
                return SogouLoginManager.getInstance(context, clientId, secret);
        }
    }

    public static Context getContext(LoginManagerFactory factory) {
        return factory.context;
    }

    /** Keeps every value of the configuration reply under its own key in "pp_uploadConfig". */
    public static void applyDynamicConfig(LoginManagerFactory factory, Context context, JSONObject config) {
        // A null reply stores nothing.
        if (config == null) {
            return;
        }
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each key overwrites its earlier value, and optString turns numbers or nested objects
            // into their string form.
            PassportPrefs.putPrefString(context, "pp_uploadConfig", key, config.optString(key));
        }
    }
}
