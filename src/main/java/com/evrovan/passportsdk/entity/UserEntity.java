package com.evrovan.passportsdk.entity;

/**
 * The calling app's settings for the passport screens: its client id and secret, an account to
 * prefill, the find-password return page and the provider's extra sign-in data.
 */
public class UserEntity {

    private String clientId;
    private String clientSecret;
    private String userAccount;
    private String findPasswordReturnUrl;
    private boolean findPasswordDestroyFlag;
    private BaseExtraEntity extraEntity;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getFindPasswordReturnUrl() {
        return findPasswordReturnUrl;
    }

    public void setFindPasswordReturnUrl(String findPasswordReturnUrl) {
        this.findPasswordReturnUrl = findPasswordReturnUrl;
    }

    /** Whether the find-password page closes once it reaches the return URL. */
    public boolean isFindPasswordDestroyFlag() {
        return findPasswordDestroyFlag;
    }

    public void setFindPasswordDestroyFlag(boolean findPasswordDestroyFlag) {
        this.findPasswordDestroyFlag = findPasswordDestroyFlag;
    }

    public BaseExtraEntity getExtraEntity() {
        return extraEntity;
    }

    public void setExtraEntity(BaseExtraEntity extraEntity) {
        this.extraEntity = extraEntity;
    }
}
