// Stand-in for the Tencent X5 web view SDK, which no registry serves.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/** Told of page loads in a web view. */
public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
