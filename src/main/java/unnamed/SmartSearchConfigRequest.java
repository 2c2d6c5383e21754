package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

/**
 * Fetches the hot expression pictures the expression panel recommends (expHot); the panel waits
 * on it as its foreground listener.
 */
public class SmartSearchConfigRequest extends HttpTask {

    public SmartSearchConfigRequest(Context context) {
        super(context);
        mIC = new InternetConnection(mContext, Environment.FILES_DIR + Environment.EXPRESSION_PIC_HOT_XML_NAME);
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        mResult = mIC.requestCode102();
        done = mResult == 200;
    }
}
