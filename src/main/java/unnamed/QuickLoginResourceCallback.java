/*
 * Callback for the page resource request. A res_content that parses to result code -1 starts
 * QuickLoginUnzipThread. A null result, any other code, a parse exception or a failure reply each
 * send message 6 to a_14 instead.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.ui.QuickLoginActivity;

public class QuickLoginResourceCallback implements ResultCallback {

    final QuickLoginActivity activity;

    public QuickLoginResourceCallback(QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseParser paramResponseParser, Bundle resultBundle) {
        try {
            String content = resultBundle.getString("res_content");
            QuickLoginResult result = paramResponseParser.parse(content);
            // -1 is the only result code accepted as success here.
            if (result == null || result.getResultCode() != -1) {
                activity.a_14.sendEmptyMessage(6);
                return;
            }
        } catch (Exception e) {
            activity.a_14.sendEmptyMessage(6);
            SdkLog.logError("HwID_OpenSDK_LOG_quicklogin[300107/300107]", LogTextFormatter.format(e.toString()), e);
            return;
        }

        // unpack the page archive on a worker thread unless one is already running
        if (activity.a_18 == null || !activity.a_18.isAlive()) {

            // The thread is kept in a_18, so a second success while it is still alive starts no
            // new unpack.
            activity.a_18 = new QuickLoginUnzipThread(this);
            activity.a_18.start();
        }
    }

    @Override
    public void onFailure(ResponseParser paramResponseParser, Bundle paramBundle) {
        activity.a_14.sendEmptyMessage(6);
    }
}
