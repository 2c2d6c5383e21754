/*
 * Uploads crash report files to one URL, each as its own raw POST body. The loop stops at the
 * first file that cannot be read or sent, or whose response is not 200. Files sent before that
 * failure are not reported separately, so the result only says whether every file succeeded.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts the packed crash reports, one request a file, to the crash server. */
final class CrashUploader {

    /** True only when the server took every file (HTTP 200). */
    static boolean upload(String url, File[] files) {
        // An empty array sends nothing and returns true.
        for (File file : files) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                connection.setRequestProperty("Content-Disposition", "attachment; filename=" + file.getName());
                // Both streams close at the end of this block, before the response code is read
                // below.
                try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                // Any status other than 200 fails the whole upload at this file, including other
                // 2xx codes.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
            } catch (Exception e) {
                // Connect or read timeouts (20 seconds each) and I/O errors fail the upload the
                // same way.
                return false;
            } finally {
                // The finally block disconnects on every path, including the early returns.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return true;
    }
}
