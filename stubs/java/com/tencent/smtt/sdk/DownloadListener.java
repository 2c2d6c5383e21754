// Stand-in for the Tencent X5 web view SDK, which no registry serves.
package com.tencent.smtt.sdk;

/** Told when a page link leads to a file to download. */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
            long contentLength);
}
