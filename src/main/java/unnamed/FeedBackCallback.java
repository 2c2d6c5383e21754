/*
 * Posts the feedback screen's typed text and contact on a worker, then reports to the screen's
 * handler as message 3. arg1 is 7 when the server answered 200 and 0 otherwise. Set content and
 * contact before the request runs, since onWork reads them then.
 */
package unnamed;

import android.os.Message;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.settings.FeedBackActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;

/**
 * Request of the feedback screen: posts the typed text and contact, then reports the outcome to
 * the screen's handler (message 3, arg1 7 when the server took it, 0 otherwise).
 */
public class FeedBackCallback extends ForegroundRequestCallback {
    private final FeedBackActivity activity;
    private String content;
    private String contact;

    public FeedBackCallback(FeedBackActivity activity) {
        super(activity.getApplicationContext());
        this.activity = activity;
        mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        // A missing contact is sent as an empty value.
        params.put("contact", contact == null ? "" : contact);
        mResult = mIC.uploadWithParams(params);
        done = mResult == 200;
        // Goes through the screen's handler, so the result is handled on that handler's thread
        // rather than the request's.
        Message message = FeedBackActivity.getHandler(activity).obtainMessage(3);
        message.arg1 = done ? 7 : 0;
        message.sendToTarget();
    }
}
