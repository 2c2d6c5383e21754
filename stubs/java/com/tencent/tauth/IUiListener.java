// Stand-in for the QQ sign-in SDK's listener; only the members this app calls.
package com.tencent.tauth;

/**
 * Answer of a QQ client call.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
