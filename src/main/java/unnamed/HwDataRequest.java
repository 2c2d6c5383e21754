package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

/**
 * Uploads the handwriting data log (hwdata.gz); the log is deleted when the server takes it.
 */
public class HwDataRequest extends HttpTask {

    public HwDataRequest(Context context) {
        super(context);
        mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        mResult = mIC.uploadHwData();
        done = mResult == 200;
    }
}
