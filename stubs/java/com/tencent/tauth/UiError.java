// Stand-in for the QQ sign-in SDK's error; only the members this app calls.
package com.tencent.tauth;

/**
 * Error of a QQ client call.
 */
public class UiError {

    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
