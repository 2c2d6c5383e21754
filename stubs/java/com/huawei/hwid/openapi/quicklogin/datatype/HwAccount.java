// Stand-in for the Huawei ID SDK: a plain holder that never signs anyone in by itself.
package com.huawei.hwid.openapi.quicklogin.datatype;

/** The account a Huawei ID quick login returned: site, user id, account name and service token. */
public class HwAccount {
    private int siteId;
    private String userId;
    private String accountName;
    private String serviceToken;

    public void a(int siteId) {
        this.siteId = siteId;
    }

    public void a(String accountName) {
        this.accountName = accountName;
    }

    public void b(String userId) {
        this.userId = userId;
    }

    public void c(String serviceToken) {
        this.serviceToken = serviceToken;
    }
}
