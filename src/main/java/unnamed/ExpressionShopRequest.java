package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.FileOperator;

import org.apache.http.client.HttpClient;

/**
 * Request 89 of the expression shop page: fetches the repository list and the featured list into
 * the repository cache, then tells the page 108 when both arrived, or 61 when they did not.
 */
public class ExpressionShopRequest extends HttpTask {
    static final String REPO_URL = "http://api.example/expression/repo.xml";
    static final String SPECIALTY_URL = "http://api.example/expression/specialty.xml";

    public ExpressionShopRequest(Context context) {
        super(context);
        mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
    }

    @Override
    public void onWork(HttpClient client, NetTask request) {
        FileOperator.makeDirectory(Environment.EXPRESSION_REPO_CACHED_PATH, false, false);
        // downloadFile answers 24 once the file is written.
        boolean ok = mIC.downloadFile(REPO_URL,
                Environment.EXPRESSION_REPO_CACHED_PATH + Environment.EXPRESSION_REPO_XML_NAME) == 24
                && mIC.downloadFile(SPECIALTY_URL,
                Environment.EXPRESSION_REPO_CACHED_PATH + Environment.EXPRESSION_SPECIALTY_XML_NAME) == 24;
        done = ok;
        if (mForegroundListener != null) {
            mForegroundListener.onResult(ok ? 108 : 61);
        }
    }

    /** Stops a running download and forgets the page. */
    public void release() {
        if (mRequest != null) {
            mRequest.addStatus(1);
        }
        if (mIC != null) {
            mIC.cancelDownload();
        }
        mForegroundListener = null;
    }
}
