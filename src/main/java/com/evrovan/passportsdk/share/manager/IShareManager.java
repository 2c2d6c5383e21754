package com.evrovan.passportsdk.share.manager;

/**
 * A share target; ShareRet is the outcome a share reports.
 */
public interface IShareManager {

    enum ShareRet {
        SHARE_SUCEE, SHARE_FAIL, SHARE_CANCEL
    }
}
