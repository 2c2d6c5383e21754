// Stand-in for the Weibo SDK's access token; only the members this app calls.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * The token of a Weibo authorization, read from its answer's "access_token".
 */
public class Oauth2AccessToken {

    private String token = "";

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (bundle != null && bundle.getString("access_token") != null) {
            t.token = bundle.getString("access_token");
        }
        return t;
    }

    public String getToken() {
        return token;
    }
}
