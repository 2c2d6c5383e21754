/*
 * Worker thread that unpacks b_3 + c_3 + ".zip" into b_3 under the name c_3. It deletes the zip
 * only when unzipFile reports success, then sends 97 to a_14 whether or not the unpack worked.
 */
package unnamed;

import com.huawei.hwid.openapi.quicklogin.ui.QuickLoginActivity;

class QuickLoginUnzipThread extends Thread {

    final QuickLoginResourceCallback owner;

    QuickLoginUnzipThread(QuickLoginResourceCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (FileUtil.unzipFile(QuickLoginActivity.b_3(owner.activity) + QuickLoginActivity.c_3(owner.activity) + ".zip", QuickLoginActivity.b_3(owner.activity), QuickLoginActivity.c_3(owner.activity))) {
                FileUtil.deleteFile(QuickLoginActivity.b_3(owner.activity) + QuickLoginActivity.c_3(owner.activity) + ".zip");
            }
            owner.activity.a_14.sendEmptyMessage(97);
        } catch (Exception e) {
            // If an exception is thrown, 97 is never sent and the error is only logged.
            SdkLog.logError("HwID_OpenSDK_LOG_quicklogin[300107/300107]", LogTextFormatter.format(e.toString()), e);
        }
    }
}
