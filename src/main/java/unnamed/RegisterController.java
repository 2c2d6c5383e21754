package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;

/**
 * Request of the settings register screen: posts account, password and email to the register
 * address and reports the server's result code (8 registered, 0 failure, 1 already signed in,
 * 9 refused with the server's message) to the screen through onResult.
 */
public class RegisterController extends ForegroundRequestCallback {
    private final String account;
    private final String password;
    private final String email;
    private String errorMessage;

    public RegisterController(String account, String password, String email, Context context) {
        super(context);
        this.account = account;
        this.password = password;
        this.email = email;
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
        params.put("email", email == null ? "" : email);
        int result = 0;
        if (mIC.uploadWithParamsAlt(params) == 200) {
            Map<String, String> reply = mIC.getAttributes();
            errorMessage = reply.get("message");
            try {
                result = Integer.parseInt(reply.get("result"));
            } catch (NumberFormatException e) {
                result = 0;
            }
        }
        done = result == 8;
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

    public String getErrorMessage() {
        return errorMessage;
    }
}
