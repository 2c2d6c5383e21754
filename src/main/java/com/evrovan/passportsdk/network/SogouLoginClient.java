/*
 * Sends username-and-password logins to the passport server through one shared instance. That
 * instance holds the client id, secret, device instance id and a nonce made once at creation. The
 * reply goes straight to the caller's listener. buildSign gives package callers the same
 * key=value&...&secret MD5 signature form.
 */
package com.evrovan.passportsdk.network;

import android.content.Context;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 账号登录请求客户端
 * 
 */
public final class SogouLoginClient {

    /**
     * Process-wide instance; the first call's arguments stay for its life.
     */
    private static SogouLoginClient instance;

    
    /**
     * MD5 of the creation time in milliseconds; it stays fixed for the instance and serves as the
     * default token on every login.
     */
    public String nonce;
    
    String clientId;
    private String clientSecret;
    Context context;
    String instanceId;
    
    private SogouLoginClient(Context context, String clientId, String clientSecret) {
        this.context = context;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.nonce = CommonUtil.String2MD5(System.currentTimeMillis() + "");
        this.instanceId = MobileUtil.getInstanceId(this.context);
    }

    public static synchronized SogouLoginClient getInstance(Context context, String clientId, String clientSecret) {
        if (instance == null) {
            instance = new SogouLoginClient(context, clientId, clientSecret);
        }

        return instance;
    }

    /**
     * 登录
     * @param username 用户名
     * @param password 密码
     * @param captcha 验证码
     * @param token 令牌
     * @param listener 回调
     */
    public final void login(String username, String password, String captcha, String token, IResponseUIListener listener) {

        PassportRequest request = new PassportRequest(context, PassportInternalConstant.PASSPORT_URL_LOGIN,
                11, 0, listener);

        request.addParam("client_id", clientId);
        request.addParam("username", username);
        // The password is sent as its MD5 hash; a null password throws NullPointerException here.
        request.addParam("password", CommonUtil.String2MD5(password.toString()));
        request.addParam("ru", "http://www.portal.example");
        request.addParam("v", "0");

        if (token == null) { // 未传入token时使用默认的nonce
            request.addParam("token", nonce + "");
        } else {
            request.addParam("token", token + "");
        }

        // The captcha param is sent only when one is given.
        if (captcha != null) {
            request.addParam("captcha", captcha + "");
        }

        request.send();
    }

    /**
     * Entries are joined in the map's key iteration order. For example, {a=1, b=2} with secret s
     * hashes "a=1&b=2&s", and an empty map hashes just the secret.
     */
    String buildSign(HashMap<String, String> params) {

        Set<String> keys = params.keySet();
        ArrayList<String> keyArray = new ArrayList<String>(keys);

        StringBuilder builder = new StringBuilder();
        int size = keyArray.size();
        for (int i=0; i<size; i++) {
            String k = keyArray.get(i);
            builder.append("&"+k+"="+params.get(k));
        }

        builder.append("&"+clientSecret); // 附加密钥
        builder.deleteCharAt(0); // 移除第一个&

        return CommonUtil.String2MD5(builder.toString()); // 计算md5值并返回
    }

}
