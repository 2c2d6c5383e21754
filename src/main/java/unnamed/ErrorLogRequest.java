package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

/**
 * Uploads the native crash log and the saved ANR trace, each deleted once the server takes it.
 */
public class ErrorLogRequest extends HttpTask {

    public ErrorLogRequest(Context context) {
        super(context);
        mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        int crash = mIC.uploadCrashLog(request.getExtraDataHolder());
        int anr = mIC.uploadAnrLog(request.getExtraDataHolder());
        mResult = crash == 200 || crash == -1 ? anr : crash;
        done = (crash == 200 || crash == -1) && (anr == 200 || anr == -1);
    }
}
