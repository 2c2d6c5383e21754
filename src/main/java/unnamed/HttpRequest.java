/*
 * Builds and sends one HTTP request. Callers fill in parameters, headers and files first. Then
 * send starts a thread that opens the connection, reads the whole reply as UTF-8 text, and hands
 * the status and body to the callback. With no files added, the parameters go into the query
 * string of a plain request. With any file, they become multipart form fields followed by each
 * file's bytes, sent in a POST.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request of the push client, run on its own thread: a GET with the parameters as query, or,
 * with a file added, a multipart POST. The callback (may be null) gets the status and body on
 * that thread; without an answer the status is -1.
 */
public class HttpRequest {
    private final String url;
    private final RequestCallback callback;
    /**
     * Parameters and headers must be complete before send is called, because the worker thread
     * reads them from these fields.
     */
    private final RequestParams params = new RequestParams();
    private final Map<String, String> headers = new HashMap<>();
    /**
     * A LinkedHashMap keeps the files in the order they were added, and that is their order in the
     * multipart body.
     */
    private final Map<String, File> files = new LinkedHashMap<>();

    public HttpRequest(int method, int type, String url, RequestCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> values) {
        params.putAll(values);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addFile(String name, File file) {
        files.put(name, file);
    }

    public void execute() {
        send();
    }

    public void send() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The status stays -1 when no response code was read. On an exception the body
                // holds the exception's message, or the text "null" when the message is null.
                int status = -1;
                String body = "";
                HttpURLConnection conn = null;
                try {
                    conn = files.isEmpty() ? get() : post();
                    status = conn.getResponseCode();
                    // Replies with codes of 400 and above carry their body on the error stream.
                    // That stream can be null, which gives an empty body.
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    body = in == null ? "" : read(in);
                } catch (Exception e) {
                    status = -1;
                    body = String.valueOf(e.getMessage());
                } finally {
                    // The connection is disconnected whether or not reading succeeded, and always
                    // before the callback is told.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                if (callback != null) {
                    callback.onResponse(status, body);
                }
            }
        }, "push-http").start();
    }

    private HttpURLConnection get() throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Keys are appended as given, and only values are URL-encoded, with a null value
            // becoming empty. For example, a=1 and b="x y" give a=1&b=x+y.
            query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        String full = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        return open(full);
    }

    private HttpURLConnection post() throws Exception {
        // The boundary is made per request from the current time, and it must not appear inside
        // any field value or file content.
        String boundary = "----push" + System.currentTimeMillis();
        HttpURLConnection conn = open(url);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Try-with-resources closes the stream, which completes the body before send asks for the
        // response code.
        try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Each text part is a boundary line, a Content-Disposition header with the name, a
                // blank line, then the value and CRLF.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + e.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                try (InputStream in = new FileInputStream(e.getValue())) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                // Each file's bytes end with CRLF before the next boundary line.
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing boundary carries two trailing dashes and ends the multipart body.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        return conn;
    }

    private HttpURLConnection open(String address) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        // Connecting and reading each give up after 10 seconds. A timeout surfaces as an
        // exception, so the callback gets -1.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // Headers whose value is null are skipped rather than sent.
            if (e.getValue() != null) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        return conn;
    }

    /**
     * Reads the stream to its end, closes it, and decodes all the bytes at once as UTF-8, so a
     * multi-byte character split across two chunks is still decoded correctly.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
