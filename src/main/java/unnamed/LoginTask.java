/*
 * Runs the login on the request's worker thread. The foreground listener, when present and not in
 * background mode, is told the work started. The account and password are then posted, and the
 * reply attributes give the device tag, message and result code. done is true only for code 10.
 * cancel clears done, marks the request and stops the connection; the getters are meant to be read
 * after onWork.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;

/**
 * Request of the settings login screen: posts account and password to the login address and
 * reports the server's result code (10 success, 0 failure, 1 already signed in, 11 refused) to
 * the screen through onResult.
 */
public class LoginTask extends ForegroundRequestCallback {
    private final String account;
    private final String password;
    private String deviceTag;
    private String resultMessage;

    public LoginTask(String account, String password, Context context) {
        super(context);
        this.account = account;
        this.password = password;
        // Made in the constructor so cancel has a connection to stop even before onWork runs.
        mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        if (mForegroundListener != null && !mIsBackgroundMode) {
            mForegroundListener.onWorkStart();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        // A non-200 reply, a missing result or text like "abc" all leave the code at 0, so every
        // failure reports as 0.
        int result = 0;
        if (mIC.postWithParams(params) == 200) {
            Map<String, String> reply = mIC.getAttributes();
            deviceTag = reply.get("devicetag");
            resultMessage = reply.get("message");
            try {
                result = Integer.parseInt(reply.get("result"));
            } catch (NumberFormatException e) {
                result = 0;
            }
        }
        // The listener still receives the raw code, so 1 and 11 reach the screen while done stays
        // false.
        done = result == 10;
        if (mForegroundListener != null && !mIsBackgroundMode) {
            mForegroundListener.onResult(result);
        }
    }

    /** Marks the request canceled (status 1) and stops the transfer. */
    public void cancel() {
        done = false;
        if (mRequest != null) {
            mRequest.addStatus(1);
        }
        mIC.cancelDownload();
    }

    public String getDeviceTag() {
        return deviceTag;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
