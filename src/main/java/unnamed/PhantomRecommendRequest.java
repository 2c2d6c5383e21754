package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

/**
 * Fetches the virtual app recommendations over the encrypted channel; another check may start
 * once it is over.
 */
public class PhantomRecommendRequest extends HttpTask {

    public PhantomRecommendRequest(Context context) {
        super(context);
        mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        mResult = mIC.sendCode56(request.getExtraDataHolder(), "");
        done = mResult == 200;
        AutoUpgradeReceiver.phantomRequestRunning = false;
    }
}
