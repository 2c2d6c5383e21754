/*
 * Takes every pending error line from the reporter at once and POSTs it as UTF-8 to the log page.
 * The query carries the session's device id and network type. Unless the server answers HTTP 200,
 * the text goes back to the reporter, so the next run sends it again. The run blocks on the
 * network for up to the 20-second connect and read timeouts.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the collected speech error lines to the speech server's log page; lines the server did
 * not take are kept for the next time.
 */
public class StatisticsUploader implements Runnable {
    private final ErrorReporter reporter;
    private final RecognitionSession session;

    public StatisticsUploader(ErrorReporter reporter, RecognitionSession session) {
        this.reporter = reporter;
        this.session = session;
    }

    @Override
    public void run() {
        String text = reporter.takeAll();
        // Nothing pending means no request is made at all.
        if (text.length() == 0) {
            return;
        }
        boolean sent = false;
        HttpURLConnection conn = null;
        try {
            // Both query values are appended as they are, without URL encoding.
            URL url = new URL("http://speech.example/log.cgi?imei_no=" + session.getDeviceId()
                    + "&net_type=" + session.getNetworkType());
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            OutputStream out = conn.getOutputStream();
            out.write(text.getBytes("UTF-8"));
            out.close();
            // Only status 200 counts as taken; any other code, or an IOException, leaves sent
            // false.
            sent = conn.getResponseCode() == 200;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // Because the restore sits in finally, the lines are put back on every failure path,
            // including an unchecked exception that then propagates.
            if (!sent) {
                reporter.restore(text);
            }
        }
    }
}
