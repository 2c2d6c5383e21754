package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.HashMap;

import org.apache.http.client.HttpClient;

/**
 * The software update check (request type 5): asks the server for the newest version and, when
 * it names one, offers its download in the update notification.
 */
public class ReportRequest extends HttpTask {
    private boolean aborted;

    public ReportRequest(Context context) {
        super(context);
        mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
    }

    public void setTransferListener(TransferListener listener) {
        mIC.addInterceptor(listener);
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        mResult = mIC.requestCode21();
        HashMap<String, String> answer = mIC.getAttributes();
        synchronized (this) {
            done = !aborted && mResult == 200 && answer != null;
            if (done && answer.get("updateurl") != null && answer.get("updateurl").length() > 0) {
                UpdateNotifier.showUpdateNotification(mContext, answer.get("tips"), answer.get("updateurl"),
                        answer.get("type"), answer.get("apkmd5"));
            }
        }
    }

    /** Stops the check; a result still arriving is dropped. */
    public synchronized void abort() {
        aborted = true;
        done = false;
        if (mIC != null) {
            mIC.disconnect();
        }
    }

    public void release() {
        if (mRequest != null) {
            mRequest.addStatus(1);
        }
    }
}
