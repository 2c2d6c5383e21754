// Stand-in for the Huawei ID SDK: only the members this app calls.
package com.huawei.hwid.openapi.out;

import java.util.HashMap;

/**
 * Told the signed-in user's info (userName, userID, accesstoken) when a Huawei ID login ends,
 * or null when there is none.
 */
public interface IHwIDCallBack {

    void onUserInfo(HashMap map);
}
