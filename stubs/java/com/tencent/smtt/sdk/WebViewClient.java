// Stand-in for the Tencent X5 web view SDK, which no registry serves.
package com.tencent.smtt.sdk;

/** Told of page loads in a web view. */
public class WebViewClient {
    public void onPageFinished(WebView view, String url) {
    }
}
