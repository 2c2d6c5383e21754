package com.sohu.inputmethod.qrapk.dowload;

/**
 * An app offered behind a scanned QR code, as the server describes it, and the state of its
 * download (status, bytes so far, whole size, local file).
 */
public class QrAPKinfo {
    public String appName;
    public String packageName;
    public String appIconUrl;
    public String appDetailDesc;
    public String appType;
    public float appLevel;
    public int versionCode;
    public String appDownloadUrl;
    public int appStatus;
    public int downloadSize;
    public int totalSize;
    public String localPath;

    @Override
    public String toString() {
        return "QrAPKinfo[" + appName + ", " + packageName + " v" + versionCode + ", " + appDownloadUrl
                + ", status " + appStatus + ", " + downloadSize + "/" + totalSize + "]";
    }
}
