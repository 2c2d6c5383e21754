package com.evrovan.passportsdk.network;

/**
 * Receiver of an HttpGetRequest: the HTTP status and body once it is done (on the main thread),
 * and progress events while it runs. Both do nothing unless overridden.
 */
public interface RequestCallback {

    default void onResponse(int statusCode, String output) {
    }

    default void onEvent(int eventType, String str) {
    }
}
