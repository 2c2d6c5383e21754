package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

/**
 * Fetches the list of hot words dictionaries the server recommends (hotdict) into the hot dictionary folder.
 */
public class HotDictRequest extends HttpTask {

    public HotDictRequest(Context context) {
        super(context);
        mIC = new InternetConnection(mContext, Environment.HOTDICT_CACHED_PATH + Environment.HOTDICT_XML_NAME);
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        mResult = mIC.requestCode17("");
        done = mResult == 200;
    }
}
