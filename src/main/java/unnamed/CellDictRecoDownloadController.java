/*
 * Downloads a file to Environment.CELL_CATE_MESSAGE_FILE_PATH through the InternetConnection
 * created in the constructor, and reports one integer result to the foreground listener. onWork
 * signals the start only in foreground mode, runs the download and maps its status to a result
 * code. onError reports 61 after the superclass has handled the error. release detaches the
 * listener, adds status 1 to the current request and disconnects.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

/**
 * 细胞词库分类推荐文件的下载控制器。
 */
public class CellDictRecoDownloadController extends ForegroundRequestCallback {

    public static String TAG = "CellDictRecoDownloadController";
    public static boolean DEBUG = false;

    private int downloadId = 0;
    private int timeout = 100 * 1000;

    long startTime = 0;

    public CellDictRecoDownloadController(Context context) {
        super(context);

        mIC = new InternetConnection(mContext,
                Environment.CELL_CATE_MESSAGE_FILE_PATH);
    }

    @Override
    public void onWork(HttpClient httpclient, NetTask currentTask) {
        if (mForegroundListener != null && !mIsBackgroundMode) {
            mForegroundListener.onWorkStart();
        }

        int result = mapResultCode();

        // The result is reported in background mode too, unlike onWorkStart.
        if (mForegroundListener != null) {
            mForegroundListener.onResult(result);
        }
    }

    @Override
    public void onError(HttpClient httpclient, NetTask currentTask) {
        super.onError(httpclient, currentTask);

        if (mForegroundListener != null) {
            mForegroundListener
                    .onResult(61);
        }
    }

    private int mapResultCode() {
        int ret = mIC.downloadFile(downloadId, timeout);

        logDebug("downlad result is :" + ret);

        int code;

        // 200 becomes 60, and 32, 33 and 37 pass through unchanged. Every other status becomes 61;
        // a return of 404, for example, maps to 61.
        switch (ret) {
            case 200: // 下载的流处理完毕，正常返回
                code = 60;
                break;
            case 32:
            case 33:
            case 37:
                code = ret;
                break;
            default:
                code = 61;
                break;
        }
        return code;
    }

    /**
     * The listener is cleared first, so a download that completes after this point reports
     * nothing.
     */
    public void release() {
        mForegroundListener = null;
        if (mRequest != null) {
            mRequest.addStatus(1);
        }
        if (mIC != null) {
            mIC.disconnect();
        }
    }

    private void logDebug(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
