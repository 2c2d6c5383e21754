package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

/**
 * Uploads the gathered user-input improvement log (improve.gz) once it is big enough; the log is deleted when the server takes it.
 */
public class UserInputsRequest extends HttpTask {

    public UserInputsRequest(Context context) {
        super(context);
        mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        mResult = mIC.uploadImproveLog();
        done = mResult == 200;
    }
}
