package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

/**
 * Asks the server whether the recommended themes changed (themerecom_check); the answer is kept for the theme screens.
 */
public class RecommendCheckController extends HttpTask {

    public RecommendCheckController(Context context) {
        super(context);
        mIC = new InternetConnection(mContext, Environment.FILES_DIR + Environment.THEME_RECOMMEND_CHECK_XML_NAME);
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        mResult = mIC.requestCode42();
        done = mResult == 200;
    }
}
