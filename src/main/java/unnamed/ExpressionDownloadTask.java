package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.net.URLEncoder;

import org.apache.http.client.HttpClient;

/**
 * Request 65: syncs the signed-in user's expression packages. For a whole-list sync it fetches the
 * account's package list from the expression server into the user's folder and reports 60 (list
 * saved) or 75 (sync failed) to the foreground screen; per-package progress goes to the
 * download callback.
 */
public class ExpressionDownloadTask extends ForegroundRequestCallback {

    private final String sgid;

    private final String userId;

    private final boolean wholeList;

    DownloadCallback3 downloadCallback;

    public ExpressionDownloadTask(Context context, String sgid, String userId, boolean wholeList) {
        super(context);
        this.sgid = sgid;
        this.userId = userId;
        this.wholeList = wholeList;
    }

    public void setCallback(DownloadCallback3 callback) {
        downloadCallback = callback;
    }

    public void setDownloadCallback(DownloadCallback3 callback) {
        downloadCallback = callback;
    }

    /** Readies the task for another run: the previous outcome is forgotten. */
    public void prepare() {
        done = false;
        mResult = 0;
    }

    @Override
    public void onWork(HttpClient client, NetTask request) {
        if (!wholeList) {
            return;
        }
        String listPath = AccountUtils.getUserDirectory(mContext) + Environment.ACCOUNT_QQ_EXPRESSION_INFO_FILE_NAME;
        mIC = new InternetConnection(mContext, listPath);
        mResult = mIC.requestWithKey(NetWorkSettingInfoManager.getInstance(mContext).getUrl(69),
                "sgid=" + URLEncoder.encode(sgid == null ? "" : sgid)
                        + "&userid=" + URLEncoder.encode(userId == null ? "" : userId));
        done = mResult == 200;
        if (mForegroundListener != null && !mIsBackgroundMode) {
            mForegroundListener.onResult(done ? 60 : 75);
        }
    }
}
