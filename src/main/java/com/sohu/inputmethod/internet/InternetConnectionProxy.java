package com.sohu.inputmethod.internet;

import android.content.Context;

import com.sohu.inputmethod.qrapk.dowload.QrAPKinfo;

/**
 * What the QR result screen asks of the network: what the server knows about a scanned address
 * (a site, or an app to download), read from the answer saved at the given path, and plain file
 * downloads.
 */
public class InternetConnectionProxy {
    private final Context context;
    private final InternetConnection connection;

    public InternetConnectionProxy(Context context, String xmlPath) {
        this.context = context;
        this.connection = new InternetConnection(context, xmlPath);
    }

    /** Sends the scanned address to the QR server; 200 when its answer was saved and read. */
    public int getURLMessage(String url) {
        return connection.requestWithKey(NetWorkSettingInfoManager.getInstance(context).getUrl(78), url);
    }

    public InternetConnection.URLMessage parseURLMessageXML() {
        return connection.parseUrlMessage();
    }

    public QrAPKinfo parseAPKMessageXML() {
        return connection.parseApkInfo();
    }

    /** 24 when the file was saved, 25 when saving failed, 0 when the server didn't serve it. */
    public int downloadFile(String url, String path) {
        return connection.downloadFile(url, path);
    }
}
