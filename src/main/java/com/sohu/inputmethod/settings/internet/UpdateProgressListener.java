package com.sohu.inputmethod.settings.internet;

/**
 * Screen told how a download it started goes: a progress step (a message code with two values)
 * and the end (a message code, the file name and whether it succeeded).
 */
public interface UpdateProgressListener {
    void onProgressChange(int msgId, int value, int max);

    void onFinishDownload(int msgId, String fileName, boolean success);
}
