/*
 * Posts the broadcast's action as the only form field to a URL looked up from the network
 * settings, and reports the request done only when the post returns 200.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.HashMap;

import org.apache.http.client.HttpClient;

/**
 * Sends the contact dictionary statistics the broadcast asked for: the improvement ones
 * (improvecomm) or the helper app's (hmtcomm).
 */
public class ImproveContactRequest extends HttpTask {
    private final String action;

    public ImproveContactRequest(Context context, String action) {
        super(context);
        this.action = action;
        mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        // The comparison is made on the literal, so a null action does not throw and, like any
        // action other than the helper app's, picks URL code 40.
        int code = "sogou.action.send.hmt.contact.data".equals(action) ? 39 : 40;
        HashMap<String, String> form = new HashMap<>();
        form.put("action", action);
        mResult = mIC.postToUrl(NetWorkSettingInfoManager.getInstance(mContext).getUrl(code), form);
        // Any result other than 200 leaves done false.
        done = mResult == 200;
    }
}
