package com.sohu.inputmethod.sogou.zui.wapdownload;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

import unnamed.HttpTask;
import unnamed.NetTask;
import unnamed.TransferListener;

/**
 * Background download of one file a web page offers (a theme package) to a local path. Progress
 * goes to the transfer listener; the end result (24 saved, else the connection's code) to the
 * result listener.
 */
public class WebViewDownloadTask extends HttpTask {

    /** Told how the download ended. */
    public interface ResultListener {
        void onResult(int result);
    }

    private final String url;
    private final String path;
    private ResultListener resultListener;
    private TransferListener transferListener;
    private InternetConnection connection;

    public WebViewDownloadTask(String url, String path, Context context) {
        super(context);
        this.url = url;
        this.path = path;
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public void setTransferListener(TransferListener listener) {
        transferListener = listener;
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask task) {
        connection = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
        if (transferListener != null) {
            connection.addInterceptor(transferListener);
        }
        // the connection copies an .ssf package only once its transfer is armed (cancel disarms it)
        connection.cancelRequest();
        int result = connection.downloadFile(url, path);
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }

    /** Stops the transfer; the result listener then hears a failure code. */
    public void cancel() {
        if (mRequest != null) {
            mRequest.addStatus(1);
        }
        if (connection != null) {
            connection.cancelDownload();
        }
    }
}
