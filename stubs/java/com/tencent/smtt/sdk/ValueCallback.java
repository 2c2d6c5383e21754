// Stand-in for the Tencent X5 web view SDK, which no registry serves.
package com.tencent.smtt.sdk;

/** Callback receiving one value, such as the file a page asked to upload. */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
