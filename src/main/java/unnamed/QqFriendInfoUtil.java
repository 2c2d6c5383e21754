/*
 * Makes form POSTs to an account endpoint and to cloud endpoints; they block on network I/O, so
 * callers should keep them off the main thread. fetchQqFriendInfo and updateQqUpDownList first
 * trade the stored sgid for a tKey through requestTKey and then send it with the user id, while
 * syncQqSettings needs only the user id. The cloud calls carry an S-COOKIE header that buildCookie
 * assembles from app and device fields and encryptCookie wraps in two encryption layers. Replies
 * are saved to files at AccountUtils paths or written back to AccountManager2, and request errors
 * are caught, logged and turned into null or false.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.FileOperator;

import java.net.URI;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class QqFriendInfoUtil {
    public static String TAG = "QQFriendInfoUtil";
    /**
     * When false, log() prints nothing and the extra up_down_list dumps are skipped; when true,
     * cookie plaintext, user ids and response bodies go to Logcat.
     */
    public static boolean DEBUG = false;
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static String SEPARATOR = "、";

    /**
     * Needed for settings, account data, string resources and file paths, so every request method
     * depends on it.
     */
    private Context context;

    public QqFriendInfoUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns the raw relations reply, or null when the sgid, user id or tKey is missing or either
     * request fails; on success requestQqRelations has also written the same text to the
     * friends-info file.
     */
    public String fetchQqFriendInfo() {
        String access_token = AccountUtils.getSgid(context);
        String userId = SettingManager.getInstance(context).getUserId();
        // 获取TKEY
        String tKey = requestTKey("YOUR_CLIENT_ID", access_token);

        String relQQFriendStr = null;
        if (tKey != null && userId != null) {
            relQQFriendStr = requestQqRelations(userId, tKey);
        }
        return relQQFriendStr;
    }

    /**
     * Posts the guess-result preference and stores the server's answer back into AccountManager2.
     * Returns true only when a non-empty reply parses as a JSON object; without a user id nothing
     * is sent and the result is false.
     */
    public boolean syncQqSettings() {
        String user_id = SettingManager.getInstance(context).getUserId();
        String respStr = null;
        if (user_id != null) {
            String url = "https://cloud.example/api/qqSettings";
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("Userid", user_id);
            paramsMap.put("mycenter_version", "2");
            // The form value is the opposite of the local flag: true is sent as "0" and false as
            // "1".
            paramsMap.put("open_guess_result", AccountManager2.getInstance(context).isOpenGuessResult() ? "0" : "1");

            log("++++++++++++++ postQQSettings is\n" + url);
            log("++++++++++++++ user id :" + user_id);
            log("++++++++++++++ isOpenGuessResult() :" + AccountManager2.getInstance(context).isOpenGuessResult());
            try {
                // 提交信息到服务器
                HttpClient httpClient = createHttpClient();
                HttpPost httpPost = new HttpPost();
                String cookie = buildCookie();
                httpPost.setURI(new URI(url));
                httpPost.setHeader("S-COOKIE", cookie);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
                httpPost.setHeader("Accept", "*/*");
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                // HashMap has no fixed iteration order, so the order of fields in the encoded body
                // is not fixed either.
                Set<String> keys = paramsMap.keySet();
                Iterator<String> iter = keys.iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = paramsMap.get(key);
                    nvps.add(new BasicNameValuePair(key, value));
                }
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");
                httpPost.setEntity(entity);

                log("         The entity Content type = " + httpPost.getEntity().getContentType());
                log("         The entity body = " + httpPost.getEntity().toString());
                log("----------------------------------------");

                // Only a 200 status reads the body; any other status is just logged, leaving
                // respStr null so the method returns false.
                HttpResponse resp = httpClient.execute(httpPost);
                if (resp.getStatusLine().getStatusCode() == 200) {
                    byte[] result = EntityUtils.toByteArray(resp.getEntity());
                    if (result != null) {
                        respStr = new String(result, "utf-8");
                        log("++++++++++++++response string is\n" + respStr);
                    }
                } else {
                    log("+++++++++++response code:" + resp.getStatusLine().getStatusCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean ret = false;
        if (!TextUtils.isEmpty(respStr)) {
            try {
                JSONObject json = new JSONObject(respStr);

                // optBoolean returns false when the key is absent or not boolean-like, so a 200
                // reply lacking it still turns the setting off and the method returns true.
                boolean open_guess = json.optBoolean("open_guess_result");
                Log.d("DemoIME", "resp  open === " + open_guess);
                AccountManager2.getInstance(context).setOpenGuessResult(open_guess);

                ret = true;
            } catch (JSONException e) {
                e.printStackTrace();
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Uploads the local up/down list with a fresh tKey and saves the server's reply. Returns true
     * only after a 200 reply with a body has been written; a missing sgid, user id or tKey,
     * another status, or an exception gives false.
     */
    public boolean updateQqUpDownList() {
        String access_token = AccountUtils.getSgid(context);
        String user_id = SettingManager.getInstance(context).getUserId();
        // 获取TKEY
        String tKey = requestTKey("YOUR_CLIENT_ID", access_token);
        String up_down_list = null;
        if (tKey != null && user_id != null) {
            String url = "https://cloud.example/api/qqUpDownList";
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("Userid", user_id);
            paramsMap.put("tKey", tKey);
            paramsMap.put("mycenter_version", "2");
            paramsMap.put("up_down_list", AccountManager2.getInstance(context).getUpDownList());
            log("++++++++++++++ getQQUpDownInfo is\n" + url);
            log("++++++++++++++ user id :" + user_id);
            log("++++++++++++++ tKey : ***");
            if (DEBUG)
                log("++++++++++++++ up_down_list :" + AccountManager2.getInstance(context).getUpDownList());
            HttpClient httpClient = null;
            try {
                httpClient = createHttpClient();
                HttpPost httpPost = new HttpPost();
                String cookie = buildCookie();
                httpPost.setURI(new URI(url));
                httpPost.setHeader("S-COOKIE", cookie);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
                httpPost.setHeader("Accept", "*/*");

                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                Set<String> keys = paramsMap.keySet();
                Iterator<String> iter = keys.iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = paramsMap.get(key);
                    nvps.add(new BasicNameValuePair(key, value));
                }
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");
                httpPost.setEntity(entity);

                // 调试用
                log("         The entity Content type = " + httpPost.getEntity().getContentType());
                log("         The entity body = " + httpPost.getEntity().toString());
                log("----------------------------------------");

                HttpResponse resp = httpClient.execute(httpPost);
                if (resp.getStatusLine().getStatusCode() == 200) {
                    byte[] result = EntityUtils.toByteArray(resp.getEntity());
                    if (result != null) {

                        up_down_list = new String(result, "utf-8");

                        if (DEBUG)
                            log("++++++++++++++ getQQUpDownInfo() response string is\n"
                                    + up_down_list);
                        // The raw reply is written to the getUpDownInfoPath file before true is
                        // returned.
                        FileOperator.writeStringToFile(up_down_list, AccountUtils.getUpDownInfoPath(context));
                        // Returning inside the try still runs the finally block, so the connection
                        // manager is shut down on this path as well.
                        return true;
                    }
                } else {
                    log("+++++++++++ getQQUpDownInfo() response code:"
                            + resp.getStatusLine().getStatusCode());
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpClient != null) {
                    // Shutting down the manager releases the connections of this client, which is
                    // local to the call and not reused.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }
        return false;
    }

    /**
     * Exchanges the sgid for a tKey at the account endpoint; this call sends no S-COOKIE header.
     * Returns null without any request when sgid is null, and also on a non-200 status or any
     * exception.
     */
    private String requestTKey(String client_id, String sgid) {
        String tKey = null;
        if (sgid == null) {
            return null;
        }
        // 首先 申请QQ好友需要先获取tKey
        String url = "https://account.example/connect/t_key";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("client_id", client_id);
        paramsMap.put("sgid", sgid);

        log("++++++++++++++start get tkey url is\n" + url);
        log("+++++++++++++++ sgid : ***");
        HttpClient httpClient = null;
        try {
            httpClient = createHttpClient();
            HttpPost httpPost = new HttpPost();
            httpPost.setURI(new URI(url));
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httpPost.setHeader("Accept", "*/*");

            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            Set<String> keys = paramsMap.keySet();
            Iterator<String> iter = keys.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = paramsMap.get(key);
                nvps.add(new BasicNameValuePair(key, value));
            }
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");
            httpPost.setEntity(entity);

            // 调试用
            log("         The entity Content type = " + httpPost.getEntity().getContentType());
            log("         The entity body = " + httpPost.getEntity().toString());
            log("----------------------------------------");

            HttpResponse resp = httpClient.execute(httpPost);
            if (resp.getStatusLine().getStatusCode() == 200) {
                byte[] result = EntityUtils.toByteArray(resp.getEntity());
                if (result != null) {
                    String respStr = new String(result, "utf-8");
                    log("++++++++++++++response string received");
                    // The body must be a JSON object whose "data" object holds "tKey"; a missing
                    // key makes getJSONObject or getString throw, and the catch leaves tKey null.
                    JSONObject resJson = new JSONObject(respStr);
                    JSONObject dataJson = resJson.getJSONObject("data");
                    tKey = dataJson.getString("tKey");

                }
            } else {
                log("+++++++++++response code:" + resp.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return tKey;
    }

    /**
     * Fetches the relations for the user with the tKey and writes the reply to the friends-info
     * file before returning it. Returns null on null input, a non-200 status or any exception; an
     * exception after the body was read, such as from the file write, also discards it.
     */
    private String requestQqRelations(String userId, String tKey) {
        String result = null;
        if (userId == null || tKey == null) {
            return result;
        }
        String url = "https://cloud.example/api/getQQRelations";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("Userid", userId);
        paramsMap.put("tKey", tKey);
        paramsMap.put("mycenter_version", "2");

        log("++++++++++++++start get qq friend info url is\n" + url);
        log("++++++++++++++++user id:" + userId);
        log("+++++++++++++++ tKey : ***");
        try {
            HttpClient httpClient = createHttpClient();
            HttpPost httpPost = new HttpPost();
            String cookie = buildCookie();
            httpPost.setURI(new URI(url));
            httpPost.setHeader("S-COOKIE", cookie);
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httpPost.setHeader("Accept", "*/*");

            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            Set<String> keys = paramsMap.keySet();
            Iterator<String> iter = keys.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = paramsMap.get(key);
                nvps.add(new BasicNameValuePair(key, value));
            }
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");
            httpPost.setEntity(entity);

            // 调试用
            log("         The entity Content type = " + httpPost.getEntity().getContentType());
            log("         The entity body = " + httpPost.getEntity().toString());
            log("----------------------------------------");

            HttpResponse resp = httpClient.execute(httpPost);
            if (resp.getStatusLine().getStatusCode() == 200) {
                byte[] bytes = EntityUtils.toByteArray(resp.getEntity());
                if (bytes != null) {
                    result = new String(bytes, "utf-8");
                    log("++++++++++++++response string is\n" + result);

                    FileOperator.writeStringToFile(result, AccountUtils.getFriendsInfoPath(context));
                }
            } else {
                log("+++++++++++response code:" + resp.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Builds a client that serves http on port 80 and https on port 443 through TlsSocketFactory
     * with a thread-safe connection manager. If any step throws, a DefaultHttpClient with default
     * settings is returned instead, so the result is never null.
     */
    public static HttpClient createHttpClient() {
        HttpClient client = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) yields an empty key store; it only feeds the parent constructor,
            // since the sockets trust what SystemTrustManager trusts.
            trustStore.load(null, null);

            SSLSocketFactory sf = new TlsSocketFactory(trustStore);
            // TlsSocketFactory.createSocket applies this verifier to each layered socket, so a
            // certificate whose names do not match the host fails the connection.
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            // params is the same object the client receives, so these calls overwrite the 10000 ms
            // values above and the client uses 20000 ms connect and read timeouts.
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 20000);

            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            client = new DefaultHttpClient();
        }
        return client;
    }

    /**
     * Joins keys a through w, each with one value, into a query-style string, then returns it as
     * encrypted by encryptCookie, or null if encryption throws.
     */
    private String buildCookie() {
        SettingManager sm = SettingManager.getInstance(context);
        String vn = sm.getVersionName();
        StringBuilder sb = new StringBuilder();

        sb.append("a=").append(sm.getFixedVersionTag());// 固定参数

        sb.append("&b=").append("DemoInput"); // 产品标志
        sb.append("&c=").append(vn); // 客户端完整版本号
        sb.append("&d=").append(context.getString(R.string.version_name)); // 浏览器/大版本号
        sb.append("&e=").append("Android");
        sb.append("&f=").append(sm.getSdkVersionText()); // 操作系统版本号
        sb.append("&g=").append("zh_CN"); // 操作系统语言
        sb.append("&h=").append(Environment.getPhoneModel(context)); // 手机型号
        sb.append("&i=").append(sm.getDeviceModel());
        sb.append("&j=").append(sm.getApkChannel());
        sb.append("&k=").append(sm.getDeviceUniqueId());
        sb.append("&l=").append(sm.getImsi());
        sb.append("&m=").append("460");
        sb.append("&n=").append("00");
        sb.append("&o=").append(sm.getChannelId());
        sb.append("&p=").append(sm.getNetworkType());
        sb.append("&q=").append(sm.getNetworkName());
        sb.append("&r=").append(sm.getAndroidID());
        sb.append("&s=").append(sm.getMacAddress());
        sb.append("&t=").append(sm.getDeviceBrand());
        sb.append("&u=").append(Environment.getFractionBaseDensity(context));
        sb.append("&v=").append(sm.getIdentityCode());
        sb.append("&w=").append(sm.getUserId());
        log("--------------- cookie head = " + sb.toString() + " ---------");
        String result = encryptCookie(sb.toString());
        return result;
    }

    /**
     * Two layers: the text is encrypted with a per-call key, then that key, a "|" and the Base64
     * ciphertext are encrypted again with the fixed key and Base64-encoded. Any exception yields
     * null.
     */
    private String encryptCookie(String src) {
        byte[] result = null;
        String str = null;
        try {
            SecureRandom ran = new SecureRandom();
            // A fresh SecureRandom value per call, reduced modulo 99999 and offset by 10000; e.g.
            // a draw of 2345 gives 12345, so the inner key generally changes from call to call.
            int num = (Math.abs(ran.nextInt()) % 99999 + 10000);

            log("================ begin encrypt the data ====================");

            log("src string :" + src);
            byte[] bytes = src.getBytes("UTF-8");
            String firstKey = num + "YOUR_CRYPT_KEY16";
            String sha1 = AesCipher.sha1(firstKey.getBytes());
            // The inner key is the last 16 characters of the AesCipher.sha1 string of the number
            // followed by the fixed key text; a digest shorter than 16 makes substring throw,
            // which the catch turns into null.
            String aesKey = sha1.substring(sha1.length() - 16, sha1.length());

            byte[] encryptSrc = AesCipher.encrypt(bytes, aesKey);
            String base64Src = AesCipher.base64Encode(encryptSrc);
            // The outer plaintext has the form key|base64, so the inner key sits before the first
            // "|".
            String preEncrypt = aesKey + "|" + base64Src;

            bytes = preEncrypt.getBytes("UTF-8");
            result = AesCipher.encrypt(bytes, "YOUR_CRYPT_KEY16");

            str = AesCipher.base64Encode(result);
            log("encrypt string :" + str);
            log("================ End encrypt the data ====================");

        } catch (Exception e) {
            log(e.getMessage());
            str = null;
        }

        return str;
    }

    /**
     * Writes to Logcat under TAG only while DEBUG is true.
     */
    private void log(String log) {
        if (DEBUG) {
            Log.d(TAG, log);
        }
    }

}
