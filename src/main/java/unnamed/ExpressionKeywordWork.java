package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.util.FileOperator;

import org.apache.http.client.HttpClient;

/**
 * Fetches the server's expression search keywords into the keyword xml and reports 69 (new
 * keywords there) or 68 (none) to the screen.
 */
public class ExpressionKeywordWork extends ForegroundRequestCallback {

    public ExpressionKeywordWork(Context context) {
        super(context);
    }

    @Override
    public void onWork(HttpClient client, NetTask task) {
        FileOperator.createDirectory(AppConfig.keywordXmlDir, false, false);
        mIC = new InternetConnection(mContext, AppConfig.keywordXmlDir + AppConfig.keywordXmlName);
        mResult = mIC.requestWithKey(NetWorkSettingInfoManager.getInstance(mContext).getUrl(47), "");
        done = mResult == 200;
        if (mForegroundListener != null && !mIsBackgroundMode) {
            mForegroundListener.onResult(done ? 69 : 68);
        }
    }

    /** Stops the request and drops the screen, so no result reaches a closed screen. */
    public void cancel() {
        if (mRequest != null) {
            mRequest.addStatus(1);
        }
        if (mIC != null) {
            mIC.cancelDownload();
        }
        mForegroundListener = null;
    }
}
