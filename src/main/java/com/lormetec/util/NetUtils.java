/*
 * Static network helpers: connectivity checks, a request routine, raw byte fetching with retries,
 * file download with Handler progress, and query-string parsing. getStringFromUrl seals the
 * parameters with RequestEncryptor, posts the result to one fixed gateway and decrypts a 200
 * reply. It returns null for other status codes or when no response is wanted, and NET_TIME_OUT
 * for any exception. isCorrectResult tells these outcomes apart from a usable body. The class
 * cannot be instantiated.
 */
package com.lormetec.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import unnamed.RequestEncryptor;

public class NetUtils {
    private NetUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static final String TAG = "TGL-SDK";

    /**
     * 检查是否有网络
     */
    public static boolean isConnected(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getSystemService may return null, so the manager is checked before use.
        if (connectivity != null) {
            // 获取网络连接管理的对象
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // 判断当前网络是否已经连接
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断WIFI是否已连接
     */
    public static boolean isWifi(Context context) {
        // Checks only the type of the active network, not whether it is currently connected.
        boolean isWifi = false;
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager == null) {
            return false;
        }
        NetworkInfo activeInfo = conManager.getActiveNetworkInfo();
        if (activeInfo == null) {
            return false;
        }
        int wifiState = activeInfo.getType();
        if (wifiState == ConnectivityManager.TYPE_WIFI) {
            isWifi = true;
        }
        return isWifi;
    }


    /**
     * Returned by getStringFromUrl for every exception, not only timeouts.
     */
    public static final String NET_TIME_OUT = "-504";
    /**
     * These serve both as the caller's method name and as the HTTP verb; the connection itself
     * always uses METHOD_POST.
     */
    public static String METHOD_POST = "POST";
    public static String METHOD_GET = "GET";

    /**
     * 打开WIFI设置
     */
    public static void openSetting(Activity activity) {
        // The "/" action is replaced by VIEW below. The explicit component opens the system
        // wireless settings screen, and request code 0 comes back to the activity's
        // onActivityResult.
        Intent intent = new Intent("/");
        ComponentName cm = new ComponentName("com.android.settings",
                "com.android.settings.WirelessSettings");
        intent.setComponent(cm);
        intent.setAction("android.intent.action.VIEW");
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Returns false for null, for the very NET_TIME_OUT constant (compared by reference), for any
     * text containing an HTML tag, or for an error body containing NoSuchKey.
     */
    public static boolean isCorrectResult(String result) {
        if (null == result || result == NET_TIME_OUT
                || result.contains("<html")
                || result.contains("<Code>NoSuchKey</Code>"))
            return false;
        return true;

    }

    public static String getStringFromUrl(String url, String method,
                                          Bundle params) {
        // Waits for and returns the decrypted response.
        return getStringFromUrl(url, method, params, true);
    }

    public static String getStringFromUrl(String url, String method,
                                          Bundle params, boolean getResponse) {
        String response = null;
        // A null Bundle becomes "", so the sealed request then carries no parameters.
        String urlParams = encodeUrl(params);
        LogUtils.d(TAG, "urlParams=" + urlParams);
        RequestEncryptor encryptor = new RequestEncryptor();
        String buffer;
        // For GET the parameter string is passed in the url argument. For any other method it is
        // passed as body bytes in the default charset. Both cases produce one string to send.
        if (method.equalsIgnoreCase(METHOD_GET)) {
            buffer = encryptor.buildUrl(url, urlParams, null);
        } else {
            buffer = encryptor.buildUrl(url, null, urlParams.getBytes());
        }

        try {
            // Every call goes to this same gateway; the caller's url reaches the server only
            // inside the sealed buffer.
            URL gatewayUrl = new URL("http://get.api.example/q");
            HttpURLConnection connection = (HttpURLConnection) gatewayUrl
                    .openConnection();
            connection.setRequestMethod(METHOD_POST);
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            if (!method.equals(METHOD_GET)) {
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
            }
            // the sealed request is the body for every method (the JVM refuses a body without doOutput)
            connection.setDoOutput(true);
            // Both the length and the writer use the default charset, so the declared byte count
            // matches what is written.
            connection.setFixedLengthStreamingMode(buffer.getBytes().length);

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                    connection.getOutputStream()));

            // BufferedWriter写入要用字符串，不能用字节
            writer.write(buffer);
            writer.flush();
            writer.close();
            // Returns null without reading the status or the body.
            if (!getResponse) {
                return response;
            }
            int responseCode = connection.getResponseCode();
            LogUtils.d(TAG, "responseCode=" + responseCode);
            if (responseCode == 200) {
                LogUtils.d(TAG, "getInputStream start");
                InputStream is = connection.getInputStream();
                String read_response = read(is);
                LogUtils.d(TAG, "read(is)=" + read_response);
                // The body text is turned back into default-charset bytes, decrypted, and decoded
                // again with the default charset.
                response = new String(encryptor.decrypt(read_response.getBytes()));
            } else {
                // Any non-200 status yields null rather than NET_TIME_OUT, so callers can tell an
                // HTTP error from an exception.
                response = null;
            }
        } catch (Exception e) {

            e.printStackTrace();
            // This covers every failure, including a malformed url, connect or read timeouts after
            // 5000 ms, and decrypt errors.
            response = NET_TIME_OUT;
            LogUtils.d(TAG, "response=" + "-504");
            LogUtils.d(TAG, "e=" + e.getMessage());
            return response;
        }
        LogUtils.d(TAG, "response=" + response);
        return response;
    }

    /**
     * Joins the entries as key=value pairs separated by &, in the Bundle's key order, without
     * URL-encoding. getString returns null for non-string values, so such an entry appends
     * key=null.
     */
    private static String encodeUrl(Bundle parameters) {
        if (parameters == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : parameters.keySet()) {
            if (first)
                first = false;
            else
                sb.append("&");
            String keyObject = key;
            if (keyObject == null) {
                keyObject = "";
            }
            sb.append(key
                    + "="
                    + parameters.getString(keyObject));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (in != null) {
            BufferedReader r = new BufferedReader(new InputStreamReader(in),
                    512);
            // readLine strips line terminators, so a multi-line body is joined with no separator.
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                sb.append(line);
            }
            in.close();
        }
        return sb.toString();
    }

    public static byte[] getHtmlByteArray(String URL, int time) {
        // Up to three attempts, each with the given time in milliseconds for connect and read.
        // Only opening the stream is retried; reading the bytes is not. Returns null after three
        // failures.
        int DEFAULT_TRY_TIMES = 3;
        InputStream inputStream = null;
        for (int i = 0; i < DEFAULT_TRY_TIMES; i++) {
            try {
                URL url = new URL(URL);
                HttpURLConnection connURL = (HttpURLConnection) url
                        .openConnection();
                connURL.setConnectTimeout(time);
                connURL.setReadTimeout(time);
                inputStream = connURL.getInputStream();
                break;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "getHtmlByteArray \t" + e.getMessage());
            }
        }
        if (inputStream == null) {
            return null;
        }
        return inputStreamToByte(inputStream);
    }

    /**
     * Copies the stream one byte at a time. Any read error returns null and drops the partial
     * data; the stream is not closed here.
     */
    private static byte[] inputStreamToByte(InputStream is) {
        try {
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            byte imageData[] = bytestream.toByteArray();
            bytestream.close();
            return imageData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Downloads to filePath plus .tmp, then renames it to filePath. The Handler receives what 0
     * with the Content-Length (-1 when unknown), what 1 with the cumulative byte count after each
     * chunk, and what 2 when finished or on an exception. Returns true only when the rename
     * succeeds.
     */
    public static boolean downloadFile(String url, String filePath,
                                       Handler handler) {
        LogUtils.d("downloadFile", "" + url);
        boolean isDownload = false;
        InputStream inputStream = null;
        // 先把文件下载到一个临时文件
        String tmpFilePath = filePath + ".tmp";
        byte[] buffer = new byte[1024];
        FileOutputStream fos = null;
        try {
            // Creates the target's parent directory first so the temp file can be opened beside
            // it.
            FileUtils.makeDirs(new File(filePath).getParent());
            HttpURLConnection connection = (HttpURLConnection) (new URL(url)
                    .openConnection());
            inputStream = connection.getInputStream();
            fos = new FileOutputStream(tmpFilePath);

            int total = 0;
            total = connection.getContentLength();
            if (null != handler) {
                handler.sendMessage(handler.obtainMessage(0, total));
            }
            int len = 0;
            // downSize counts the bytes before the current chunk, so downSize + len is the running
            // total. For chunks of 1024, 1024 and 300 the reports are 1024, 2048 and 2348.
            for (int downSize = 0; (len = inputStream.read(buffer)) != -1; downSize += len) {
                fos.write(buffer, 0, len);
                if (null != handler) {
                    handler.sendMessage(handler.obtainMessage(1, downSize
                            + len));
                }
            }
            if (null != handler) {
                // Sent before the rename, so a what-2 message alone does not mean the file is in
                // place.
                handler.sendMessage(handler.obtainMessage(2));
            }
            fos.flush();
            fos.close();
            isDownload = FileUtils.renameFile(tmpFilePath, filePath);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != handler) {
                handler.sendMessage(handler.obtainMessage(2));
            }
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Removes the partial temp file on any failure, including a failed rename.
            if (!isDownload) {
                new File(tmpFilePath).delete();
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isDownload;
    }

    /**
     * Example: "p?x=1&y=%20&x=2&z" gives x -> ["1","2"], y -> [" "] and z -> [""]. A url without
     * '?' or with nothing after it gives an empty map.
     */
    public static Map<String, String[]> getParamsMap(String url) {
        Map<String, String[]> params_map = new HashMap<String, String[]>();

        int position = url.indexOf('?');
        if (position == -1) {
            return params_map;
        }

        // Get core query
        String params = url.substring(position + 1, url.length());
        if (params != null && params.length() > 0) {
            int start_index = 0;// Mark the current query timeframe from the
            // starting index
            int end_index = 0;// Marked the current query time period
            String sub = "";// Storing the currently queried time period string
            String[] arr;
            do {
                // The search yields 0 when no '&' remains, and that zero also ends the do-while
                // loop.
                end_index = params.indexOf('&', start_index) + 1;// end_index
                // before
                // the
                // index
                // of
                // information
                // is
                // the
                // end
                // of
                // a
                // group
                // of
                // parameters
                // +1
                // is
                // included
                // '&'
                if (end_index > 0) {// index returns -1 is not found
                    sub = params.substring(start_index, end_index - 1);// end_index
                    // -1
                    // to
                    // slice
                    // off
                    // the
                    // & character
                } else {
                    sub = params.substring(start_index);
                }
                // split at '=' into key and value
                arr = sub.split("=", 2);
                String key = arr[0];
                String value;
                if (arr.length == 1) {// There is no value
                    value = "";
                } else {
                    value = arr[1];
                }
                try {
                    // When decoding fails, the raw value is kept.
                    value = URLDecoder.decode(value, "UTF-8"); // Here we think
                    // the value is
                    // always
                    // UTF-8
                } catch (UnsupportedEncodingException e) {
                }
                String[] lastValues;
                // Each repeat of a key copies the array into one a slot longer, keeping values in
                // url order.
                if (params_map.containsKey(key)) {// As long as there is the
                    // same key parameters
                    // are placed in the same
                    // array
                    String[] values = params_map.get(key);
                    int len = values.length;
                    lastValues = new String[len + 1];
                    System.arraycopy(values, 0, lastValues, 0, len);
                    lastValues[len] = value;
                } else {
                    lastValues = new String[] { value };
                }
                // [LastValues] is placed in the same parameter in the
                // values
                params_map.put(key, lastValues);
                // After a trailing '&' the next slice is empty, which adds key "" with value "".
                start_index = end_index;
            } while (end_index > 0);
        }

        return params_map;
    }
}
