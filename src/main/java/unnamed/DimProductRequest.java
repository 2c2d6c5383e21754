package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

/**
 * Uploads the bar-code product log (productkp.gz); the log is deleted when the server takes it.
 */
public class DimProductRequest extends HttpTask {

    public DimProductRequest(Context context) {
        super(context);
        mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        mResult = mIC.uploadProductKp();
        done = mResult == 200;
    }
}
