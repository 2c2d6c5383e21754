/*
 * Builds the query from the two parameter maps, then runs the request on a new thread named
 * "passport-http". It records the URL, start time and elapsed ms in responseInfo and posts the
 * status and body to the callback through a main-looper Handler. execute and start do the same
 * thing, and each call starts another thread and request.
 */
package com.evrovan.passportsdk.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One GET request on its own thread: the URL with its parameters (values URL-encoded) and the
 * extra parameters (already encoded) as query, the reply handed to the callback on the main
 * thread. Without a reply the status is -1 and the body the error text.
 */
public class HttpGetRequest {

    /** Parameters encoded by the caller, appended as they are. */
    public static final class ExtraConfig {
        public HashMap extraParams = new HashMap();
    }

    /**
     * Values here are URL-encoded as UTF-8 by buildUrl, and a null value becomes an empty one,
     * e.g. name=null gives "name=".
     */
    public static final class ParamConfig {
        public HashMap params = new HashMap();
    }

    /** Server environment; -1 keeps the URL as given. */
    public static final class EnvConfig {
        public int serverEnv = -1;
    }

    public final ExtraConfig extraConfig = new ExtraConfig();
    public final ParamConfig paramConfig = new ParamConfig();
    public final EnvConfig envConfig = new EnvConfig();
    /**
     * Written from the worker thread: url and curtime before connecting, costtime after the reply
     * or failure and before the callback is posted.
     */
    public ResponseInfo responseInfo = new ResponseInfo();

    private final String url;
    private final RequestCallback callback;

    public HttpGetRequest(int httpMethod, int apiType, String url, RequestCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void execute() {
        start();
    }

    public void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One-element arrays let the inner runnable read results set later; they stay -1
                // and "" until the server answers, and on an exception the body is its message, or
                // "null" when it has none.
                final int[] status = {-1};
                final String[] body = {""};
                long start = System.currentTimeMillis();
                responseInfo.curtime = start;
                try {
                    String full = buildUrl();
                    responseInfo.url = full;
                    HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
                    try {
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        status[0] = conn.getResponseCode();
                        // Statuses of 400 and up are read from the error stream, which may be
                        // null, hence the empty-body fallback.
                        InputStream in = status[0] < 400 ? conn.getInputStream() : conn.getErrorStream();
                        body[0] = in == null ? "" : read(in);
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    body[0] = String.valueOf(e.getMessage());
                }
                responseInfo.costtime = System.currentTimeMillis() - start;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed: the request still runs and responseInfo is
                        // still filled.
                        if (callback != null) {
                            callback.onResponse(status[0], body[0]);
                        }
                    }
                });
            }
        }, "passport-http").start();
    }

    private String buildUrl() throws Exception {
        StringBuilder query = new StringBuilder();
        // HashMap iteration gives no fixed parameter order, so the query order can differ from
        // insertion order.
        for (Object o : paramConfig.params.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            String value = e.getValue() == null ? "" : URLEncoder.encode(e.getValue().toString(), "UTF-8");
            query.append('&').append(e.getKey()).append('=').append(value);
        }
        for (Object o : extraConfig.extraParams.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            query.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query.substring(1);
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        try {
            // Copies 4 KB chunks until the stream ends and closes it even if reading fails; the
            // bytes are decoded as UTF-8 whatever charset the server declares.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }
}
