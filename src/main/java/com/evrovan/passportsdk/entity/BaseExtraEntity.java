package com.evrovan.passportsdk.entity;

/**
 * What a provider's own sign-in handed back (user id, token, name) and the app id it was signed
 * in with, passed on to the passport server.
 */
public class BaseExtraEntity {

    private String mobileAppId;
    private String uid;
    private String accessToken;
    private String uniqname;

    public String getMobileAppId() {
        return mobileAppId;
    }

    public void setMobileAppId(String mobileAppId) {
        this.mobileAppId = mobileAppId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUniqname() {
        return uniqname;
    }

    public void setUniqname(String uniqname) {
        this.uniqname = uniqname;
    }
}
