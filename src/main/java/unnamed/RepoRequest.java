package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;

import java.io.File;

import org.apache.http.client.HttpClient;

/**
 * Request 36: fetches the expression repository list into AppConfig.repoDir and reports a code to
 * its screen: 60 fetched, 38 the server gave no list, 61 the transfer broke off, 32 no connection.
 */
public class RepoRequest extends HttpTask {
    public static final String REPO_URL = "http://api.example/expression/repository.xml";

    public RepoRequest(Context context) {
        super(context);
        mIC = new InternetConnection(context, null);
    }

    public void setListener(ForegroundListener listener) {
        setForegroundWindow(listener);
    }

    public void setTask(NetTask task) {
        bindRequest(task);
    }

    /** Stops the request; the closed screen gets no more callbacks. */
    public void cancel() {
        mForegroundListener = null;
        if (mRequest != null) {
            mRequest.addStatus(1);
        }
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        new File(AppConfig.repoDir).mkdirs();
        int code;
        try {
            mResult = mIC.downloadFile(REPO_URL, AppConfig.repoDir + AppConfig.repoFileName);
            done = mResult == 24;
            code = done ? 60 : mResult == 0 ? 38 : 61;
        } catch (Exception e) {
            code = 32;
        }
        ForegroundListener l = mForegroundListener;
        if (l != null) {
            l.onResult(code);
        }
    }
}
