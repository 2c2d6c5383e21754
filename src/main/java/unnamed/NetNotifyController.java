package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

/**
 * Fetches the server's current notice (netnotifi) into the notice folder, where the notice
 * receiver and the status check read it with NetNotifyXmlParser.
 */
public class NetNotifyController extends HttpTask {

    public NetNotifyController(Context context) {
        super(context);
        mIC = new InternetConnection(mContext, Environment.NETNOTIFY_FILE_PATH + "netnotify.xml");
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        new java.io.File(Environment.NETNOTIFY_FILE_PATH).mkdirs();
        mResult = mIC.uploadTextKey48("");
        done = mResult == 200;
    }
}
