/*
 * Reports a tapped expression-repository banner with one request that carries its position and its
 * encoded link. It sets done from the HTTP status. The callback and the task are handed to the
 * HttpTask base class, which drives onWork.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;

/** Request 47: tells the server which repository banner was tapped (1-based position and link). */
public class AdReportTask extends HttpTask {
    public static final String REPORT_URL = "http://api.example/expression/adclick?pos=";
    private final int position;
    private final AdItem item;

    public AdReportTask(Context context, int position, AdItem item) {
        super(context);
        this.position = position;
        this.item = item;
        mIC = new InternetConnection(context, null);
    }

    public void setCallback(ForegroundListener listener) {
        setForegroundWindow(listener);
    }

    public void setTask(NetTask task) {
        bindRequest(task);
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        try {
            // The link is URL-encoded as UTF-8: position 3 with the link "a b" gives the query
            // pos=3&url=a+b.
            HttpURLConnection c = (HttpURLConnection) new URL(REPORT_URL + position + "&url="
                    + URLEncoder.encode(String.valueOf(item.url), "UTF-8")).openConnection();
            // Only status 200 counts as done; any other status, or an exception while connecting,
            // leaves done false.
            done = c.getResponseCode() == 200;
            c.disconnect();
        } catch (Exception e) {
            done = false;
        }
    }
}
