/*
 * Each address is fetched into the temp folder and moved into the ad folder only when downloadFile
 * returns 24. One success is enough to set done, and the listener is notified after the loop.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;

import java.io.File;
import java.util.List;

import org.apache.http.client.HttpClient;

/**
 * Downloads the platform list's banner pictures into AppConfig.adImageDir, each under the name
 * after the last '/' of its address, and reports page code 52 once any of them arrived.
 */
public class ImageDownloadTask extends HttpTask {
    private final List<String> urls;
    private ServiceTaskListener listener;

    public ImageDownloadTask(Context context, List<String> urls) {
        super(context);
        this.urls = urls;
        mIC = new InternetConnection(context, null);
    }

    public void setListener(ServiceTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        new File(AppConfig.adImageDir).mkdirs();
        for (String url : urls) {
            // Only the text after the last '/' is kept, so "a/b.png" gives "b.png". An address
            // with no '/' is used whole.
            String name = url.substring(url.lastIndexOf('/') + 1);
            File part = new File(AppConfig.appTempDir, name);
            part.getParentFile().mkdirs();
            try {
                mResult = mIC.downloadFile(url, part.getPath());
            } catch (Exception e) {
                // A thrown download counts as result 0, so the rename below is skipped for this
                // address.
                mResult = 0;
            }
            // A failed rename leaves done as it was, and later failures never clear it.
            if (mResult == 24 && part.renameTo(new File(AppConfig.adImageDir, name))) {
                done = true;
            }
        }
        // Copying the field means a setListener(null) between the check and the call cannot cause
        // a null dereference.
        ServiceTaskListener l = listener;
        if (done && l != null) {
            l.onStatus(52);
        }
    }
}
