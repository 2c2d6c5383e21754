/*
 * Sends the input method's network requests through one shared HttpDownloader and turns each
 * outcome into an int result code. Most public entry points look up a configured URL by numeric
 * key from NetWorkSettingInfoManager, set requestActive, send a GET, form post, raw body, file or
 * encoder-wrapped payload, and pass the HTTP status to one of three response handlers. Those
 * handlers save the reply to xmlFilePath, and two of them also run it through the shared SAX
 * parser and ConfigXmlHandler, storing the results in fields that are read back through getters
 * and static accessors. disconnect() clears requestActive, so a handler that runs afterwards
 * aborts and returns 18. DictListener callbacks are sent to a snapshot of the listener set, and
 * the download methods use the optional timeout set through setUseTimeout and setTimeout.
 */
package com.sohu.inputmethod.internet;

import android.content.Context;

import com.sohu.inputmethod.engine.ErrorTrace;
import com.sohu.inputmethod.qrapk.dowload.QrAPKinfo;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.dex.DimProduct;
import com.sohu.util.FileOperator;
import com.sohu.util.StreamUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import unnamed.AccountStore;
import unnamed.ConfigXmlHandler;
import unnamed.ConnectionListener;
import unnamed.DictInfo;
import unnamed.DictListener;
import unnamed.DownloadEvent;
import unnamed.DownloadSpeedListener;
import unnamed.HttpDownloader;
import unnamed.JsonParserBase;
import unnamed.ThemeWidget;
import unnamed.LearnWordEvent;
import unnamed.Logger;
import unnamed.NetTask;
import unnamed.ProgressListener;
import unnamed.RequestEncoder;
import unnamed.RequestRecord;
import unnamed.StatParams;
import unnamed.StatusListener;
import unnamed.StringCallback;
import unnamed.TransferListener;

/**
 * Every request method reuses the single httpClient, the shared requestActive flag and the
 * parsed-result fields, so each call's URL and results replace those of the previous call on the
 * same instance.
 */
public class InternetConnection {
    public static boolean debugEnabled = false;
    /**
     * Passed to ConfigXmlHandler in the constructor before anything assigns it, so the handler is
     * built with the default value 0.
     */
    public int mode;
    private DictInfo dictInfo;
    private URLMessage urlMessage;
    private QrAPKinfo apkInfo;
    private DimProduct dimProduct;
    private ArrayList<ThemeWidget> itemList;
    /**
     * Result map from the most recent successful SAX parse. It is only reassigned on success, so a
     * failed request leaves the previous request's values in place.
     */
    public HashMap<String, String> attributes;
    /**
     * Set to true at the start of almost every request and cleared by disconnect(). The response
     * handlers check it first and return 18 when it has been cleared, which is how a cancel during
     * a request reaches the caller.
     */
    public boolean requestActive;
    /**
     * Read and written only through the static getLastResult/setLastResult pair below.
     */
    private int lastResult;
    private HashMap<String, ArrayList<String>> listMap;
    /**
     * Used only by the three download methods: passed to openRangeConnection when useTimeout is
     * true, and always passed to downloadFileControlled.
     */
    private int timeoutMillis;
    private boolean useTimeout;
    private Context appContext;
    public HttpDownloader httpClient;
    /**
     * One handler instance is reused for every parse. parseUrlMessage and parseApkInfo reset it
     * before parsing; the response handlers do not.
     */
    private ConfigXmlHandler saxHandler;
    /**
     * File that the response handlers write each reply body to, and that the SAX parser and the
     * parse* methods read back from.
     */
    public String xmlFilePath;
    /**
     * Raw set holding DictListener objects. Every access goes through synchronized blocks on the
     * set itself.
     */
    private Set listeners;
    /**
     * Stays null if the parser factory throws in the constructor.
     */
    public SAXParser saxParser;

    /**
     * Static accessors give code that holds an instance access to private state. Each setter
     * returns the value it stored, so the call can be used inside an expression.
     */
    public static int getLastResult(InternetConnection internetConnection) {
        return internetConnection.lastResult;
    }

    public static int setLastResult(InternetConnection internetConnection, int result) {
        internetConnection.lastResult = result;
        return result;
    }

    public static DictInfo getDictInfo(InternetConnection internetConnection) {
        return internetConnection.dictInfo;
    }

    public static DictInfo setDictInfo(InternetConnection internetConnection, DictInfo dictInfo) {
        internetConnection.dictInfo = dictInfo;
        return dictInfo;
    }

    public static URLMessage getUrlMessage(InternetConnection internetConnection) {
        return internetConnection.urlMessage;
    }

    public static URLMessage setUrlMessage(InternetConnection internetConnection, URLMessage urlMessage) {
        internetConnection.urlMessage = urlMessage;
        return urlMessage;
    }

    public static QrAPKinfo getApkInfo(InternetConnection internetConnection) {
        return internetConnection.apkInfo;
    }

    public static QrAPKinfo setApkInfo(InternetConnection internetConnection, QrAPKinfo qrAPKinfo) {
        internetConnection.apkInfo = qrAPKinfo;
        return qrAPKinfo;
    }

    /**
     * Static bridges to the private notify methods and to logMessage, for callers outside this
     * class's private scope.
     */
    public static void notifyStartStatic(InternetConnection internetConnection) {
        internetConnection.notifyStart();
    }

    public static void notifyProgressStatic(InternetConnection internetConnection, DownloadEvent downloadEvent) {
        internetConnection.notifyProgress(downloadEvent);
    }

    public static void notifyDoneStatic(InternetConnection internetConnection, LearnWordEvent learnWordEvent) {
        internetConnection.notifyDone(learnWordEvent);
    }

    public static void logStatic(InternetConnection internetConnection, String message) {
        internetConnection.logMessage(message);
    }

    public static void notifyCancelStatic(InternetConnection internetConnection) {
        internetConnection.notifyCancel();
    }

    /**
     * The downloader must exist before the ConnectionListener can be registered on it. The parser
     * is created last; if creation throws, the exception is only printed, and saxParser stays null
     * for the life of the instance.
     */
    public InternetConnection(Context context, String xmlPath) {
        this.appContext = context;
        this.httpClient = new HttpDownloader(this.appContext);
        this.saxHandler = new ConfigXmlHandler(this, this.mode);
        this.xmlFilePath = xmlPath;
        this.listeners = new HashSet();
        this.httpClient.addListener(new ConnectionListener(this));
        try {
            // the handlers dispatch on local names: Android's default parser reports them, the JVM's only when namespace-aware
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            this.saxParser = factory.newSAXParser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUseTimeout(boolean useTimeout) {
        this.useTimeout = useTimeout;
    }

    public void setTimeout(int millis) {
        this.timeoutMillis = millis;
    }

    /**
     * Because listeners is a set, registering the same listener twice leaves one entry and one
     * callback per event.
     */
    public void addListener(DictListener dictListener) {
        synchronized (this.listeners) {
            this.listeners.add(dictListener);
        }
    }

    /**
     * These four methods hand the listener straight to a setter on httpClient. They bypass the
     * listeners set and the notify methods below.
     */
    public void addFilter(DownloadSpeedListener downloadSpeedListener) {
        this.httpClient.setDownloadSpeedListener(downloadSpeedListener);
    }

    public void addCallback(StatusListener statusListener) {
        this.httpClient.setStatusListener(statusListener);
    }

    public void addInterceptor(TransferListener transferListener) {
        this.httpClient.setTransferListener(transferListener);
    }

    public void addObserver(ProgressListener progressListener) {
        this.httpClient.setProgressListener(progressListener);
    }

    /**
     * Copies the set while holding the lock, then calls listeners outside it. A listener can then
     * register another listener during its callback without a ConcurrentModificationException, and
     * a slow callback does not block addListener.
     */
    private void notifyProgress(DownloadEvent downloadEvent) {
        Iterator it;
        synchronized (this.listeners) {
            it = new HashSet(this.listeners).iterator();
        }
        while (it.hasNext()) {
            ((DictListener) it.next()).onProgress(downloadEvent);
        }
    }

    /**
     * Same snapshot-then-iterate pattern as notifyProgress, delivering onDone.
     */
    private void notifyDone(LearnWordEvent learnWordEvent) {
        Iterator it;
        synchronized (this.listeners) {
            it = new HashSet(this.listeners).iterator();
        }
        while (it.hasNext()) {
            ((DictListener) it.next()).onDone(learnWordEvent);
        }
    }

    /**
     * Same snapshot-then-iterate pattern, delivering onStart to every listener registered at the
     * moment of the copy.
     */
    private void notifyStart() {
        Iterator it;
        synchronized (this.listeners) {
            it = new HashSet(this.listeners).iterator();
        }
        while (it.hasNext()) {
            ((DictListener) it.next()).onStart();
        }
    }

    /**
     * Same snapshot-then-iterate pattern, delivering onCancel.
     */
    private void notifyCancel() {
        Iterator it;
        synchronized (this.listeners) {
            it = new HashSet(this.listeners).iterator();
        }
        while (it.hasNext()) {
            ((DictListener) it.next()).onCancel();
        }
    }

    /**
     * Returns whatever the last full parse stored. This is null until a parse has succeeded.
     */
    public HashMap<String, ArrayList<String>> getListMap() {
        return this.listMap;
    }

    public HashMap<String, String> getAttributes() {
        return this.attributes;
    }

    /**
     * URL keys 2, 0 and 1 pick different configured endpoints. All three post the map as a form,
     * and handleResponseCode saves and SAX-parses a successful reply.
     */
    public int uploadWithParams(Map<String, String> map) {
        return postMapInternal(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(2), map);
    }

    public int uploadWithParamsAlt(Map<String, String> map) {
        return postMapInternal(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(0), map);
    }

    public int postWithParams(Map<String, String> map) {
        return postMapInternal(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(1), map);
    }

    /**
     * Sends data as the body to URL key 3, then does the full save-and-parse handling.
     */
    public int requestByKey(String data) {
        return requestInternal(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(3), data);
    }

    /**
     * Code 7 goes through sendAndParse, so the reply text (decoded first when an encoder is given)
     * is written to xmlFilePath and parsed.
     */
    public int sendEncrypted(RequestEncoder requestEncoder, String... params) {
        return sendAndParse(7, requestEncoder, params);
    }

    /**
     * Codes 8 and 122 use sendNoParse: the request is sent and the connection aborted, and the raw
     * HTTP status is returned without touching the parsed fields.
     */
    public int sendCode8(RequestEncoder requestEncoder, String... params) {
        return sendNoParse(8, requestEncoder, params);
    }

    public int sendEncryptedCode122(RequestEncoder requestEncoder, String... params) {
        return sendNoParse(122, requestEncoder, params);
    }

    /**
     * Mode 1003 makes dispatchByMode return the raw status without saving or parsing the reply.
     */
    public int requestDictByKey(String data) {
        return dispatchByMode(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(99), data, 1003);
    }

    /**
     * Unlike the form posts above, the reply is read as JSON into a DimProduct instead of being
     * parsed as XML.
     */
    public int postToUrl(String url, Map<String, String> map) {
        return postMapChecked(url, map);
    }

    /**
     * Uploads only when the file is larger than 10240 bytes. For example, a 10240-byte file
     * returns -1 with no network traffic, while a 10241-byte file is uploaded. A missing file also
     * returns -1.
     */
    public int uploadImproveLog() {
        File file = new File(Environment.USERINPUT_UPLOAD_FILE + "improve.gz");
        if (!file.exists() || file.length() <= 10240) {
            return -1;
        }
        // Runs only after the size check passes, so the temp-file write happens only for uploads
        // that will go ahead.
        SogouIME.instance.writeUserInputToTmpFile();
        int uploadFileSecondary = uploadFileSecondary(Environment.USERINPUT_UPLOAD_FILE + "improve.gz", NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(11));
        // On a 200 reply the uploaded file is removed and the size counter reset, so the same data
        // is not sent again. Any other result keeps both for a later retry.
        if (uploadFileSecondary == 200) {
            file.delete();
            SogouIME.improveDataSize = 0;
        }
        return uploadFileSecondary;
    }

    /**
     * Reads the whole crash log as the request body for code 54 and deletes it only after a 200
     * reply. A missing log returns -1.
     */
    public int uploadCrashLog(RequestEncoder requestEncoder) {
        File file = new File(ErrorTrace.NATIVE_CRASH_LOG_PATH);
        if (!file.exists()) {
            return -1;
        }
        int sendAndParse = sendAndParse(54, requestEncoder, FileOperator.readFileAsString(file));
        if (200 == sendAndParse) {
            file.delete();
        }
        return sendAndParse;
    }

    /**
     * The file's time is saved to settings before the file is changed, then a version line is
     * appended, then the whole text is sent under code 55. On a 200 reply the file is deleted,
     * which also discards the appended line.
     */
    public int uploadAnrLog(RequestEncoder requestEncoder) {
        File file = new File(ErrorTrace.ANR_TRACE_LOCAL_PATH);
        if (!file.exists()) {
            return -1;
        }
        String anrFileTime = ErrorTrace.getANRFileTime(file);
        // getANRFileTime can return null; the stored setting is only updated when a value is
        // found.
        if (anrFileTime != null) {
            SettingManager.getInstance(this.appContext).setAnrFileTime(anrFileTime);
        }
        appendVersionInfo(file);
        int sendAndParse = sendAndParse(55, requestEncoder, FileOperator.readFileAsString(file));
        if (200 == sendAndParse) {
            file.delete();
        }
        return sendAndParse;
    }

    /**
     * Appends one line with the core, dictionary and Android versions and the keyboard state,
     * opening the writer in append mode so the trace is kept. It returns false on IOException, and
     * the writer is closed in every case; uploadAnrLog ignores the result.
     */
    private boolean appendVersionInfo(File file) {
        boolean appended = true;
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file, true);
            fileWriter.write("Core version: " + SettingManager.getInstance(this.appContext).getCoreVersion() + "  Dict version: " + SettingManager.getInstance(this.appContext).getDictVersion() + "  Android version: " + SettingManager.getInstance(this.appContext).getSdkVersionText() + "  ||||KeyboardState=" + SogouIME.keyboardShownState + "\n");
            return appended;
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtil.closeStream(fileWriter);
        }
    }

    /**
     * Uploads only when the file is larger than 512 bytes. A missing file counts as length 0, so
     * it returns -1, as does a 512-byte file; a 513-byte file is uploaded and deleted after a 200
     * reply.
     */
    public int uploadProductKp() {
        long length;
        File file = new File(Environment.DIMPRODUCT_UPLOAD_FILE + "productkp.gz");
        if (file.exists()) {
            length = file.length();
        } else {
            length = 0;
        }
        if (((double) length) <= 512.0d) {
            return -1;
        }
        int uploadFileQuaternary = uploadFileQuaternary(Environment.DIMPRODUCT_UPLOAD_FILE + "productkp.gz", NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(52));
        if (uploadFileQuaternary == 200) {
            file.delete();
        }
        return uploadFileQuaternary;
    }

    /**
     * uploadFileQuinary returns the raw HTTP status, so a 200 from the server is enough to delete
     * the file. A missing file returns -1 here, before the helper's own check can return 13.
     */
    public int uploadHwData() {
        File file = new File(Environment.HW_DATA_UPLOAD_FILE + "hwdata.gz");
        if (!file.exists()) {
            return -1;
        }
        int uploadFileQuinary = uploadFileQuinary(Environment.HW_DATA_UPLOAD_FILE + "hwdata.gz", NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(66));
        if (uploadFileQuinary == 200) {
            file.delete();
        }
        return uploadFileQuinary;
    }

    /**
     * Uploads to URL key 44 with full reply handling. Unlike the log uploads, the file is never
     * deleted here.
     */
    public int uploadFileByPath(File file) {
        return uploadFileTertiary(file.getAbsolutePath(), NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(44));
    }

    /**
     * Code 32 is the case that sendByCodeParsed treats specially: the reply is fetched but not
     * saved or parsed, and the raw status is returned.
     */
    public int sendCode32(RequestEncoder requestEncoder, String... params) {
        return sendByCodeParsed(32, requestEncoder, params);
    }

    /**
     * parseResult is false for codes 84 and 85, so only the raw status comes back.
     */
    public int sendCode84(RequestEncoder requestEncoder, String... params) {
        return sendOptional(84, requestEncoder, false, params);
    }

    public int sendCode85(RequestEncoder requestEncoder, String... params) {
        return sendOptional(85, requestEncoder, false, params);
    }

    public int sendCode56(RequestEncoder requestEncoder, String... params) {
        return sendByCodeParsed(56, requestEncoder, params);
    }

    public int sendCode119(RequestEncoder requestEncoder, String... params) {
        return sendByCodeParsed(119, requestEncoder, params);
    }

    /**
     * The requestCodeN() methods with no arguments send a plain GET to URL key N through
     * requestByCode, then save and parse the reply.
     */
    public int requestCode38() {
        return requestByCode(38);
    }

    public int requestCode46() {
        return requestByCode(46);
    }

    /**
     * These take a body string that is posted to URL key N, then saved and parsed like the others.
     */
    public int requestCode22(String data) {
        return requestInternal(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(22), data);
    }

    public int requestCode29(String data) {
        return requestInternal(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(29), data);
    }

    public int requestCode17(String data) {
        return requestInternal(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(17), data);
    }

    public int requestCode10() {
        return requestByCode(10);
    }

    public int requestCode4() {
        return requestByCode(4);
    }

    public int requestCode21() {
        return requestByCode(21);
    }

    /**
     * The result here is sendValidated's status code (1 to 4), not an HTTP status.
     */
    public int sendWithValidator(RequestEncoder requestEncoder, JsonParserBase jsonParser, String data) {
        return sendValidated(121, requestEncoder, jsonParser, data);
    }

    public int requestCode89() {
        return requestByCode(89);
    }

    public int requestCode42() {
        return requestByCode(42);
    }

    public int requestCode80() {
        return requestByCode(80);
    }

    public int requestCode33() {
        return requestByCode(33);
    }

    /**
     * Keys 33, 34 and 45 build their URL with buildListUrl and get the full parse. Key 114 below
     * uses buildSearchUrl and save-only handling instead.
     */
    public int requestCode33Args(String keyWord, int rowStart, int pageSize) {
        return requestWithStringAlt(33, keyWord, rowStart, pageSize);
    }

    public int requestCode34Args(String keyWord, int rowStart, int pageSize) {
        return requestWithStringAlt(34, keyWord, rowStart, pageSize);
    }

    public int requestCode35() {
        return requestByCode(35);
    }

    public int requestCode15() {
        return requestByCode(15);
    }

    public int requestCode45Args(String keyWord, int rowStart, int pageSize) {
        return requestWithStringAlt(45, keyWord, rowStart, pageSize);
    }

    public int requestCode74(String data) {
        return requestInternal(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(74), data);
    }

    public int requestCode92() {
        return requestByCode(92);
    }

    public int requestCode97() {
        return requestByCode(97);
    }

    public int requestCode100() {
        return requestByCode(100);
    }

    public int requestCode102() {
        return requestByCode(102);
    }

    public int requestCode101() {
        return requestByCode(101);
    }

    /**
     * The query is appended verbatim to URL key 103. The reply is saved but not parsed.
     */
    public int requestCode103(String query) {
        return requestWithBaseUrl(103, query);
    }

    /**
     * uploadFile is called with false here; the other upload helpers pass true. A missing file
     * returns 20.
     */
    public int uploadWithFileKey12(String filePath) {
        return uploadFileInternal(filePath, NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(12));
    }

    public int uploadWithFileKey5(String filePath) {
        return uploadFileInternal(filePath, NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(5));
    }

    public int requestCode28() {
        return requestByCode(28);
    }

    /**
     * Same flow as requestInternal, written inline for URL key 48.
     */
    public int uploadTextKey48(String data) {
        this.requestActive = true;
        this.httpClient.setUrl(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(48));
        this.httpClient.uploadData(data);
        return handleResponseCode(this.httpClient.getResponseCode());
    }

    public int sendCode118(RequestEncoder requestEncoder, String... params) {
        return sendByCodeParsed(118, requestEncoder, params);
    }

    public int uploadTextKey83(String data) {
        this.requestActive = true;
        this.httpClient.setUrl(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(83));
        this.httpClient.uploadData(data);
        return handleResponseCode(this.httpClient.getResponseCode());
    }

    public int requestCode41() {
        return requestByCode(41);
    }

    /**
     * Category, paging start and page size are folded into the URL by buildCellUrl. The reply is
     * only saved, not parsed.
     */
    public int requestCode110Args(long cateId, int rowStart, int pageSize) {
        return requestWithLong(110, cateId, rowStart, pageSize);
    }

    /**
     * Keys 111 and 112 take no category, so 0 is passed in its place.
     */
    public int requestCode111Args(int rowStart, int pageSize) {
        return requestWithLong(111, 0, rowStart, pageSize);
    }

    public int requestCode112Args(int rowStart, int pageSize) {
        return requestWithLong(112, 0, rowStart, pageSize);
    }

    public int requestCode113Args(int cateId, int rowStart, int pageSize) {
        return requestWithLong(113, (long) cateId, rowStart, pageSize);
    }

    public int requestCode114Args(String keyWord, int rowStart, int pageSize) {
        return requestWithString(114, keyWord, rowStart, pageSize);
    }

    public int requestCode93() {
        return requestByCode(93);
    }

    public int requestCode94() {
        return requestByCode(94);
    }

    /**
     * The single-argument URLEncoder.encode uses the platform default charset. requestWithFlag is
     * called with true, so the reply is fully parsed.
     */
    public int requestByPackageId(String packageId) {
        return requestWithFlag(95, "&package_id=" + URLEncoder.encode(packageId), true);
    }

    public int requestByAuthorName(String authorName) {
        return requestWithFlag(96, "&author_name=" + authorName, true);
    }

    public int requestById(String id) {
        return requestWithFlag(98, "&id=" + URLEncoder.encode(id), true);
    }

    /**
     * Mode 1002 saves the reply without parsing it.
     */
    public int requestCode69(String data) {
        return dispatchByMode(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(69), data, 1002);
    }

    /**
     * A null path is allowed and passes a null File to uploadFile. A non-null path that does not
     * exist returns 20 without any network traffic.
     */
    private int uploadFileInternal(String filePath, String url) {
        this.requestActive = true;
        File file = null;
        if (filePath != null) {
            file = new File(filePath);
            if (!file.exists()) {
                return 20;
            }
        }
        this.httpClient.setUrl(url);
        this.httpClient.uploadFile(file, false);
        return handleResponseCode(this.httpClient.getResponseCode());
    }

    public int requestCode87(String data) {
        return requestInternal(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(87), data);
    }

    public int requestCode88() {
        return requestByCode(88);
    }

    public int requestCode72(String data) {
        return requestInternal(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(72), data);
    }

    /**
     * Does nothing when there is no session token. Otherwise it sets the session cookie and a
     * versioned User-Agent on whichever of the GET and POST request objects httpClient currently
     * holds. Every caller runs it after setUrl and before opening the connection.
     */
    private void addCookieHeaders() {
        String sessionToken = AccountStore.getSessionToken(this.appContext);
        if (sessionToken != null) {
            String userAgent = "sgandroid_ime/" + SettingManager.getInstance(this.appContext).getVersionName();
            if (this.httpClient.getHttpGet() != null) {
                this.httpClient.getHttpGet().setHeader("Cookie", "XSPU=" + sessionToken);
                this.httpClient.getHttpGet().setHeader("User-Agent", userAgent);
            }
            if (this.httpClient.getHttpPost() != null) {
                this.httpClient.getHttpPost().setHeader("Cookie", "XSPU=" + sessionToken);
                this.httpClient.getHttpPost().setHeader("User-Agent", userAgent);
            }
            logMessage("addCookieSgid() sgid ======= " + sessionToken + " ,,, ua ==== " + userAgent);
        }
    }

    /**
     * The map becomes query parameters through buildMapUrl with key 73. The request is a GET
     * carrying the session cookie, and the reply is saved but not parsed.
     */
    public int uploadMapPrimary(HashMap<String, String> hashMap) {
        this.requestActive = true;
        this.httpClient.setUrl(NetWorkSettingInfoManager.getInstance(this.appContext).buildMapUrl(73, hashMap));
        addCookieHeaders();
        this.httpClient.openRangeConnection(0);
        return handleResponseCodeSimple(this.httpClient.getResponseCode());
    }

    /**
     * Same as uploadMapPrimary, using URL key 70.
     */
    public int uploadMapSecondary(HashMap<String, String> hashMap) {
        this.requestActive = true;
        this.httpClient.setUrl(NetWorkSettingInfoManager.getInstance(this.appContext).buildMapUrl(70, hashMap));
        addCookieHeaders();
        this.httpClient.openRangeConnection(0);
        return handleResponseCodeSimple(this.httpClient.getResponseCode());
    }

    /**
     * Builds a single-part multipart/form-data POST by hand over HttpURLConnection instead of
     * httpClient. It returns the HTTP status only when the JSON reply has error_code 0. A missing
     * file, a non-zero error_code and any exception all return 81.
     */
    public int uploadMultipartFile(String filePath, HashMap<String, String> hashMap) {
        String buildMapUrl = NetWorkSettingInfoManager.getInstance(this.appContext).buildMapUrl(71, hashMap);
        this.requestActive = true;
        File file;
        if (filePath != null) {
            file = new File(filePath);
            if (!file.exists()) {
                return 81;
            }
        } else {
            file = null;
        }
        // A random UUID serves as the multipart boundary, so file bytes are very unlikely to
        // contain the boundary by chance.
        String uuid = UUID.randomUUID().toString();
        OutputStream outputStream = null;
        DataOutputStream dataOutputStream = null;
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(buildMapUrl).openConnection();
            // 20-second read and connect timeouts apply to this path only; setTimeout does not
            // affect it.
            httpURLConnection.setReadTimeout(20000);
            httpURLConnection.setConnectTimeout(20000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + uuid);
            httpURLConnection.setRequestProperty("Cookie", "XSPU=" + AccountStore.getSessionToken(this.appContext));
            httpURLConnection.setRequestProperty("User-Agent", "sgandroid_ime/" + SettingManager.getInstance(this.appContext).getVersionName());
            // The connection object exists but nothing has been sent yet. The close calls are
            // no-ops on null and 81 is returned.
            if (file == null) {
                StreamUtil.closeStream(null);
                StreamUtil.closeStream(null);
                StreamUtil.closeStream(null);
                StreamUtil.closeStream(null);
                StreamUtil.closeStream(null);
                return 81;
            }
            outputStream = httpURLConnection.getOutputStream();
            dataOutputStream = new DataOutputStream(outputStream);
            // Part header: the boundary line, a Content-Disposition line naming the field "file"
            // with the file's own name, then a blank line before the raw bytes.
            dataOutputStream.write(new StringBuffer().append("--").append(uuid).append("\r\n").append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n").append("\r\n").toString().getBytes());
            fileInputStream = new FileInputStream(file);
            // Copies the file in 1024-byte chunks, writing only the count each read returned so
            // the last partial chunk is not padded.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                dataOutputStream.write(buffer, 0, read);
            }
            // CRLF ends the part, and the boundary with a trailing "--" closes the body.
            dataOutputStream.write("\r\n".getBytes());
            dataOutputStream.write(("--" + uuid + "--\r\n").getBytes());
            dataOutputStream.flush();
            // Opening the input stream is what completes the request and waits for the server's
            // reply.
            inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream());
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(readLine);
            }
            // The whole reply must be a JSON object with an integer error_code. If the key is
            // missing or the text is not JSON, a JSONException is thrown and the exception branch
            // returns 81.
            if (new JSONObject(stringBuilder.toString()).getInt("error_code") == 0) {
                int responseCode = httpURLConnection.getResponseCode();
                StreamUtil.closeStream(fileInputStream);
                StreamUtil.closeStream(dataOutputStream);
                StreamUtil.closeStream(outputStream);
                StreamUtil.closeStream(bufferedReader);
                StreamUtil.closeStream(inputStreamReader);
                return responseCode;
            }
            StreamUtil.closeStream(fileInputStream);
            StreamUtil.closeStream(dataOutputStream);
            StreamUtil.closeStream(outputStream);
            StreamUtil.closeStream(bufferedReader);
            StreamUtil.closeStream(inputStreamReader);
            return 81;
        } catch (Exception e) {
            e.printStackTrace();
            StreamUtil.closeStream(fileInputStream);
            StreamUtil.closeStream(dataOutputStream);
            StreamUtil.closeStream(outputStream);
            StreamUtil.closeStream(bufferedReader);
            StreamUtil.closeStream(inputStreamReader);
            return 81;
        } catch (Throwable th) {
            StreamUtil.closeStream(fileInputStream);
            StreamUtil.closeStream(dataOutputStream);
            StreamUtil.closeStream(outputStream);
            StreamUtil.closeStream(bufferedReader);
            StreamUtil.closeStream(inputStreamReader);
            throw th;
        }
    }

    /**
     * uploadFileSecondary, Tertiary and Quaternary differ only in the code returned for a missing
     * file (45, 66, 71). Each passes true to uploadFile and uses the full save-and-parse handling.
     */
    private int uploadFileSecondary(String filePath, String url) {
        this.requestActive = true;
        File file = null;
        if (filePath != null) {
            file = new File(filePath);
            if (!file.exists()) {
                return 45;
            }
        }
        this.httpClient.setUrl(url);
        this.httpClient.uploadFile(file, true);
        return handleResponseCode(this.httpClient.getResponseCode());
    }

    private int uploadFileTertiary(String filePath, String url) {
        this.requestActive = true;
        File file = null;
        if (filePath != null) {
            file = new File(filePath);
            if (!file.exists()) {
                return 66;
            }
        }
        this.httpClient.setUrl(url);
        this.httpClient.uploadFile(file, true);
        return handleResponseCode(this.httpClient.getResponseCode());
    }

    private int uploadFileQuaternary(String filePath, String url) {
        this.requestActive = true;
        File file = null;
        if (filePath != null) {
            file = new File(filePath);
            if (!file.exists()) {
                return 71;
            }
        }
        this.httpClient.setUrl(url);
        this.httpClient.uploadFile(file, true);
        return handleResponseCode(this.httpClient.getResponseCode());
    }

    /**
     * Unlike its siblings, this one returns the raw HTTP status without going through a response
     * handler. A missing file returns 13.
     */
    private int uploadFileQuinary(String filePath, String url) {
        this.requestActive = true;
        File file = null;
        if (filePath != null) {
            file = new File(filePath);
            if (!file.exists()) {
                return 13;
            }
        }
        this.httpClient.setUrl(url);
        this.httpClient.uploadFile(file, true);
        return this.httpClient.getResponseCode();
    }

    /**
     * Returns 13 for a missing file, the same code uploadFileQuinary uses. The raw HTTP status is
     * returned, and the file is deleted only after a 200 reply.
     */
    public int uploadVoiceRaw() {
        this.requestActive = true;
        File file = new File(Environment.VOICE_RAW_PATH + "offlinespeechpb.gz");
        if (!file.exists()) {
            return 13;
        }
        String url = NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(77);
        this.httpClient.setUrl(url);
        this.httpClient.uploadFile(file, true);
        int responseCode = this.httpClient.getResponseCode();
        if (responseCode == 200) {
            file.delete();
        }
        return responseCode;
    }

    /**
     * Public form of requestInternal for a caller-chosen URL.
     */
    public int requestWithKey(String url, String data) {
        return requestInternal(url, data);
    }

    /**
     * The encoded text is appended directly to the URL stored under key 25, with no separator
     * added, so it forms the tail of that URL.
     */
    public int requestEncodedText(String text) {
        this.requestActive = true;
        this.httpClient.setUrl(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(25) + URLEncoder.encode(text));
        this.httpClient.openRangeConnection(0);
        return handleResponseCode(this.httpClient.getResponseCode());
    }

    public int requestCode43(String data) {
        return requestInternal(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(43), data);
    }

    /**
     * Row start and page size are both passed as 0, so only the keyword shapes the URL.
     */
    public int requestCode59(String keyWord) {
        this.requestActive = true;
        this.httpClient.setUrl(NetWorkSettingInfoManager.getInstance(this.appContext).buildListUrl(59, keyWord, 0, 0));
        this.httpClient.openRangeConnection(0);
        return handleResponseCode(this.httpClient.getResponseCode());
    }

    /**
     * Sends one of several request shapes chosen by code. Whatever branch runs, the connection is
     * then aborted and the raw HTTP status is returned without saving or parsing the reply. The
     * method returns -1 early when the input the chosen branch needs is missing.
     */
    public int sendByCode(int code, String queryParams, Map<String, String> map, byte[] data, RequestEncoder requestEncoder) {
        int responseCode = -1;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.setLength(0);
        switch (code) {
            // Code 63 needs the map. A null map returns -1 before any request is made.
            case 63:
                if (map == null) {
                    return responseCode;
                }
                stringBuilder.append(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(code));
                if (queryParams != null) {
                    stringBuilder.append(queryParams);
                }
                this.requestActive = true;
                this.httpClient.setUrl(stringBuilder.toString());
                this.httpClient.openConfiguredConnection(map, true, true, -1);
                break;
            case 106:
            case 117:
                // Codes 106 and 117 need a non-empty byte array; null or zero length returns -1.
                if (data == null || data.length == 0) {
                    return responseCode;
                }
                // With the HttpDownloader flag off, the bytes are posted directly to the code's
                // URL, and any queryParams are joined with "?".
                if (!HttpDownloader.enabledByDefault) {
                    String url = NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(code);
                    if (queryParams != null) {
                        this.httpClient.setUrl(url + "?" + queryParams);
                    } else {
                        this.httpClient.setUrl(url);
                    }
                    this.httpClient.openByteConnection(data, null);
                    break;
                }
                // With the flag on, the request goes to the wrapper URL key 107 with the real URL,
                // the query and the bytes packed by buildQuery. If the encoder is null, no request
                // is sent, and the status read after the switch is whatever httpClient last
                // recorded.
                if (requestEncoder != null) {
                    StringBuilder encryptUrl = stringBuilder.append(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(107));
                    this.requestActive = true;
                    this.httpClient.setUrl(encryptUrl.toString());
                    String query = requestEncoder.buildQuery(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(code), queryParams, data);
                    this.httpClient.openStatConnection(query, null);
                }
                break;
            // Codes 108 and 109 behave exactly like the default branch: queryParams is appended
            // directly, with no "?", and a GET is sent.
            case 108:
            case 109:
                stringBuilder.append(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(code));
                if (queryParams != null) {
                    stringBuilder.append(queryParams);
                }
                this.requestActive = true;
                this.httpClient.setUrl(stringBuilder.toString());
                this.httpClient.openRangeConnection(0);
                break;
            default:
                StringBuilder urlBuilder = stringBuilder.append(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(code));
                if (queryParams != null) {
                    urlBuilder.append(queryParams);
                }
                this.requestActive = true;
                this.httpClient.setUrl(urlBuilder.toString());
                this.httpClient.openRangeConnection(0);
                break;
        }
        // Shared tail for every branch that did not return early: drop the connection, clear the
        // flag, report the raw status.
        this.httpClient.abortRequests();
        this.requestActive = false;
        responseCode = this.httpClient.getResponseCode();
        return responseCode;
    }

    public int uploadWithFileKeyUnused(String data) {
        this.requestActive = true;
        this.httpClient.setUrl(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(64));
        this.httpClient.uploadData(data);
        return handleResponseCode(this.httpClient.getResponseCode());
    }

    private int postMapInternal(String url, Map<String, String> map) {
        this.requestActive = true;
        this.httpClient.setUrl(url);
        this.httpClient.openFormConnection(map);
        return handleResponseCode(this.httpClient.getResponseCode());
    }

    /**
     * If requestActive was cleared during the post, the result is 18. A non-200 status is returned
     * as is. A 200 for which isErrorResponse is false becomes -1. Otherwise the status is returned
     * and dimProduct is filled from the JSON body.
     */
    private int postMapChecked(String url, Map<String, String> map) {
        this.requestActive = true;
        this.httpClient.setUrl(url);
        HttpResponse openFormConnection = this.httpClient.openFormConnection(map);
        int responseCode = this.httpClient.getResponseCode();
        if (!this.requestActive) {
            this.httpClient.abortRequests();
            responseCode = 18;
        } else if (responseCode != 200) {
            this.httpClient.abortRequests();
        } else if (this.httpClient.isErrorResponse()) {
            // parseProductResponse returns null on malformed JSON, so getDimProduct can then yield
            // null even though 200 is returned.
            this.dimProduct = parseProductResponse(openFormConnection);
        } else {
            this.httpClient.abortRequests();
            responseCode = -1;
        }
        return responseCode;
    }

    public DimProduct getDimProduct() {
        return this.dimProduct;
    }

    private int requestInternal(String url, String data) {
        this.requestActive = true;
        this.httpClient.setUrl(url);
        this.httpClient.uploadData(data);
        return handleResponseCode(this.httpClient.getResponseCode());
    }

    /**
     * The varargs call packs two values: getLogParams' result becomes params[0], the body, and the
     * code's query string becomes params[1]. For example, code 54 sends the crash-log text as the
     * body with its configured query, and the reply text is then saved and parsed.
     */
    private int sendAndParse(int code, RequestEncoder requestEncoder, String... params) {
        this.requestActive = true;
        String queryString = NetWorkSettingInfoManager.getInstance(this.appContext).getQueryString(code);
        String fetchResponseText = fetchResponseText(code, requestEncoder, NetWorkSettingInfoManager.getInstance(this.appContext).getLogParams(code, params), queryString);
        return handleResponseCodeWithPath(this.httpClient.getResponseCode(), fetchResponseText);
    }

    /**
     * The reply text is fetched and discarded, so the parsed fields keep their previous values.
     */
    private int sendNoParse(int code, RequestEncoder requestEncoder, String... params) {
        this.requestActive = true;
        String queryString = NetWorkSettingInfoManager.getInstance(this.appContext).getQueryString(code);
        fetchResponseText(code, requestEncoder, NetWorkSettingInfoManager.getInstance(this.appContext).getLogParams(code, params), queryString);
        this.httpClient.abortRequests();
        this.requestActive = false;
        return this.httpClient.getResponseCode();
    }

    /**
     * Sends data to url, then picks the handling by mode: 1001 saves and parses, 1002 only saves,
     * 1003 aborts and returns the raw status. Any other mode returns -1 even though the request
     * has already been sent.
     */
    private int dispatchByMode(String url, String data, int responseMode) {
        int responseCode;
        this.requestActive = true;
        this.httpClient.setUrl(url);
        this.httpClient.uploadData(data);
        if (responseMode == 1001) {
            responseCode = handleResponseCode(this.httpClient.getResponseCode());
        } else if (responseMode == 1002) {
            responseCode = handleResponseCodeSimple(this.httpClient.getResponseCode());
        } else if (responseMode == 1003) {
            this.httpClient.abortRequests();
            this.requestActive = false;
            responseCode = this.httpClient.getResponseCode();
        } else {
            responseCode = -1;
        }
        return responseCode;
    }

    /**
     * Plain GET to URL key code. Code 32 skips the reply handling and returns the raw status;
     * every other code is saved and parsed.
     */
    private int requestByCode(int code) {
        int responseCode;
        this.requestActive = true;
        this.httpClient.setUrl(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(code));
        this.httpClient.openRangeConnection(0);
        if (code == 32) {
            this.httpClient.abortRequests();
            this.requestActive = false;
            responseCode = this.httpClient.getResponseCode();
        } else {
            responseCode = handleResponseCode(this.httpClient.getResponseCode());
        }
        return responseCode;
    }

    /**
     * For code 32 the fetched reply is dropped and the raw status returned. Other codes write the
     * reply text to xmlFilePath and parse it.
     */
    private int sendByCodeParsed(int code, RequestEncoder requestEncoder, String... params) {
        int responseCode;
        this.requestActive = true;
        String queryString = NetWorkSettingInfoManager.getInstance(this.appContext).getQueryString(code);
        String fetchResponseText = fetchResponseText(code, requestEncoder, NetWorkSettingInfoManager.getInstance(this.appContext).getLogParams(code, params), queryString);
        if (code == 32) {
            this.httpClient.abortRequests();
            this.requestActive = false;
            responseCode = this.httpClient.getResponseCode();
        } else {
            responseCode = handleResponseCodeWithPath(this.httpClient.getResponseCode(), fetchResponseText);
        }
        return responseCode;
    }

    // params[0] is the request body, params[1] the query string
    private String fetchResponseText(int code, RequestEncoder requestEncoder, String... params) {
        // Without an encoder, this is the URL that is requested directly. With one, it is only
        // packed inside the query sent to URL key 107, and the variable is then reused to hold the
        // reply text.
        String url = NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(code);
        if (requestEncoder != null) {
            this.httpClient.setUrl(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(107));
            // buildQuery wraps the target URL, the query string and the body bytes, in that order,
            // into one payload that is posted to the wrapper endpoint.
            HttpResponse openStatConnection = this.httpClient.openStatConnection(requestEncoder.buildQuery(url, params[1], params[0].getBytes()), null);
            url = this.httpClient.readResponseText(openStatConnection);
            // An empty or null reply, a decode that returns null or a decode that throws all
            // collapse to "". The caller cannot tell these apart from an empty server reply.
            if (!(url == null || "".equals(url))) {
                try {
                    byte[] decodeData = requestEncoder.decodeData(url.getBytes());
                    if (decodeData != null) {
                        return new String(decodeData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "";
        }
        // "?" is added only when there is a non-empty query, so a code with no query string is
        // requested at its bare URL.
        if (params == null || params[1] == null || "".equals(params[1])) {
            this.httpClient.setUrl(url);
        } else {
            this.httpClient.setUrl(url + "?" + params[1]);
        }
        // The body is converted with the platform default charset by String.getBytes().
        HttpResponse openByteConnection = this.httpClient.openByteConnection(params != null ? params[0].getBytes() : null, null);
        return this.httpClient.readResponseText(openByteConnection);
    }

    /**
     * Same control flow as requestByCode, with the URL from buildCellUrl and save-only handling
     * for every type except 32.
     */
    private int requestWithLong(int type, long cateId, int rowStart, int pageSize) {
        int responseCode;
        this.requestActive = true;
        this.httpClient.setUrl(NetWorkSettingInfoManager.getInstance(this.appContext).buildCellUrl(type, cateId, rowStart, pageSize));
        this.httpClient.openRangeConnection(0);
        if (type == 32) {
            this.httpClient.abortRequests();
            this.requestActive = false;
            responseCode = this.httpClient.getResponseCode();
        } else {
            responseCode = handleResponseCodeSimple(this.httpClient.getResponseCode());
        }
        return responseCode;
    }

    /**
     * As requestWithLong, with the keyword and paging folded in by buildSearchUrl.
     */
    private int requestWithString(int type, String keyWord, int rowStart, int pageSize) {
        int responseCode;
        this.requestActive = true;
        this.httpClient.setUrl(NetWorkSettingInfoManager.getInstance(this.appContext).buildSearchUrl(type, keyWord, rowStart, pageSize));
        this.httpClient.openRangeConnection(0);
        if (type == 32) {
            this.httpClient.abortRequests();
            this.requestActive = false;
            responseCode = this.httpClient.getResponseCode();
        } else {
            responseCode = handleResponseCodeSimple(this.httpClient.getResponseCode());
        }
        return responseCode;
    }

    /**
     * As requestWithString, but the URL comes from buildListUrl and the reply is fully parsed.
     */
    private int requestWithStringAlt(int type, String keyWord, int rowStart, int pageSize) {
        int responseCode;
        this.requestActive = true;
        this.httpClient.setUrl(NetWorkSettingInfoManager.getInstance(this.appContext).buildListUrl(type, keyWord, rowStart, pageSize));
        this.httpClient.openRangeConnection(0);
        if (type == 32) {
            this.httpClient.abortRequests();
            this.requestActive = false;
            responseCode = this.httpClient.getResponseCode();
        } else {
            responseCode = handleResponseCode(this.httpClient.getResponseCode());
        }
        return responseCode;
    }

    /**
     * The query is appended directly to the configured URL. Every caller includes its own leading
     * "&" and passes true, which routes the reply through the full parse.
     */
    private int requestWithFlag(int code, String query, boolean parseResult) {
        int responseCode;
        this.requestActive = true;
        String url = NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(code);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);
        if (query != null) {
            stringBuilder.append(query);
            logMessage("final url:" + stringBuilder.toString());
        }
        this.httpClient.setUrl(stringBuilder.toString());
        this.httpClient.openRangeConnection(0);
        if (parseResult) {
            responseCode = handleResponseCode(this.httpClient.getResponseCode());
        } else {
            this.httpClient.abortRequests();
            this.requestActive = false;
            responseCode = this.httpClient.getResponseCode();
        }
        return responseCode;
    }

    /**
     * With parseResult false, the fetched text is ignored and the raw status returned. With true,
     * it is saved and parsed like sendAndParse.
     */
    private int sendOptional(int code, RequestEncoder requestEncoder, boolean parseResult, String... params) {
        int responseCode;
        this.requestActive = true;
        String queryString = NetWorkSettingInfoManager.getInstance(this.appContext).getQueryString(code);
        String fetchResponseText = fetchResponseText(code, requestEncoder, NetWorkSettingInfoManager.getInstance(this.appContext).getLogParams(code, params), queryString);
        if (parseResult) {
            responseCode = handleResponseCodeWithPath(this.httpClient.getResponseCode(), fetchResponseText);
        } else {
            this.httpClient.abortRequests();
            this.requestActive = false;
            responseCode = this.httpClient.getResponseCode();
        }
        return responseCode;
    }

    /**
     * Returns a status, not an HTTP code. For example, an empty reply gives 4, a non-empty reply
     * with a null parser gives 3, and a parser that returns false gives 2; otherwise the result is
     * 1. The connection is always aborted and the flag cleared.
     */
    public int sendValidated(int code, RequestEncoder requestEncoder, JsonParserBase jsonParser, String... params) {
        int status = 1;
        this.requestActive = true;
        String queryString = NetWorkSettingInfoManager.getInstance(this.appContext).getQueryString(code);
        String fetchResponseText = fetchResponseText(code, requestEncoder, NetWorkSettingInfoManager.getInstance(this.appContext).getLogParams(code, params), queryString);
        logMessage("responseStr : " + fetchResponseText);
        if (jsonParser == null || fetchResponseText == null || fetchResponseText.length() == 0) {
            status = (fetchResponseText == null || fetchResponseText.length() == 0) ? 4 : 3;
        } else if (!jsonParser.parse(new JSONTokener(fetchResponseText))) {
            status = 2;
        }
        logMessage("status : " + status);
        this.httpClient.abortRequests();
        this.requestActive = false;
        return status;
    }

    private int requestWithBaseUrl(int code, String query) {
        return requestWithBaseUrlFlag(code, query, true);
    }

    /**
     * Same shape as requestWithFlag, but a true flag leads to save-only handling instead of a full
     * parse.
     */
    private int requestWithBaseUrlFlag(int code, String query, boolean parseResult) {
        int responseCode;
        this.requestActive = true;
        String url = NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(code);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);
        if (query != null) {
            stringBuilder.append(query);
            logMessage("final url:" + stringBuilder.toString());
        }
        this.httpClient.setUrl(stringBuilder.toString());
        this.httpClient.openRangeConnection(0);
        if (parseResult) {
            responseCode = handleResponseCodeSimple(this.httpClient.getResponseCode());
        } else {
            this.httpClient.abortRequests();
            this.requestActive = false;
            responseCode = this.httpClient.getResponseCode();
        }
        return responseCode;
    }

    /**
     * Results: 18 if requestActive was cleared; the status unchanged if it is not 200; -1 if
     * isErrorResponse is false or saving fails; 37 if the SAX parse throws; and 200 after a
     * successful parse. Every path aborts the connection.
     */
    public int handleResponseCode(int responseCode) {
        if (this.requestActive) {
            if (responseCode == 200) {
                if (this.httpClient.isErrorResponse()) {
                    // Only a zero return from saveXmlFile lets parsing go ahead. Any other value
                    // is treated as a failed save.
                    if (this.httpClient.saveXmlFile(this.xmlFilePath) == 0) {
                        this.httpClient.abortRequests();
                        try {
                            // Reads the saved file back and copies every handler result into the
                            // fields that the getters and static accessors expose.
                            this.saxParser.parse(new File(this.xmlFilePath), this.saxHandler);
                            this.attributes = this.saxHandler.getResultMap();
                            this.listMap = this.saxHandler.getTextWords();
                            this.itemList = this.saxHandler.getThemeWidgets();
                            this.urlMessage = this.saxHandler.getUrlMessage();
                            this.apkInfo = this.saxHandler.getQrApkInfo();
                            this.dictInfo = this.saxHandler.getDualisticDict();
                            // The flag is cleared only after every result field has been copied. A
                            // parse failure leaves it set and returns 37.
                            this.requestActive = false;
                        } catch (AbstractMethodError e) {
                            e.printStackTrace();
                            responseCode = 37;
                        } catch (ExceptionInInitializerError e2) {
                            e2.printStackTrace();
                            responseCode = 37;
                        } catch (Exception e3) {
                            logMessage(e3.toString());
                            e3.printStackTrace();
                            responseCode = 37;
                        }
                    } else {
                        this.httpClient.abortRequests();
                        responseCode = -1;
                    }
                } else {
                    this.httpClient.abortRequests();
                    responseCode = -1;
                }
            } else {
                this.httpClient.abortRequests();
            }
        } else {
            // The flag was cleared by disconnect() before the reply was handled, so the connection
            // is aborted and 18 is reported.
            this.httpClient.abortRequests();
            responseCode = 18;
        }
        return responseCode;
    }

    /**
     * Like handleResponseCode, but the already-read text is written to xmlFilePath instead of the
     * raw reply stream, and a parse failure returns 37 at once.
     */
    protected int handleResponseCodeWithPath(int responseCode, String responseText) {
        if (this.requestActive) {
            if (responseCode == 200) {
                if (this.httpClient.isErrorResponse()) {
                    if (this.httpClient.saveStringToFile(this.xmlFilePath, responseText) == 0) {
                        this.httpClient.abortRequests();
                        // An empty reply skips parsing but still counts as success: the flag is
                        // cleared and 200 returned, leaving the earlier parsed values in place.
                        if (!(responseText == null || "".equals(responseText))) {
                            try {
                                this.saxParser.parse(new File(this.xmlFilePath), this.saxHandler);
                                this.attributes = this.saxHandler.getResultMap();
                                this.listMap = this.saxHandler.getTextWords();
                                this.itemList = this.saxHandler.getThemeWidgets();
                                this.urlMessage = this.saxHandler.getUrlMessage();
                                this.apkInfo = this.saxHandler.getQrApkInfo();
                                this.dictInfo = this.saxHandler.getDualisticDict();
                            } catch (AbstractMethodError e) {
                                e.printStackTrace();
                                return 37;
                            } catch (ExceptionInInitializerError e2) {
                                e2.printStackTrace();
                                return 37;
                            } catch (Exception e3) {
                                e3.printStackTrace();
                                return 37;
                            }
                        }
                        this.requestActive = false;
                    } else {
                        this.httpClient.abortRequests();
                        responseCode = -1;
                    }
                } else {
                    this.httpClient.abortRequests();
                    responseCode = -1;
                }
            } else {
                this.httpClient.abortRequests();
            }
        } else {
            this.httpClient.abortRequests();
            responseCode = 18;
        }
        return responseCode;
    }

    /**
     * Same checks and result codes as handleResponseCode, but the saved file is never parsed, so
     * the result fields are untouched.
     */
    protected int handleResponseCodeSimple(int responseCode) {
        if (this.requestActive) {
            if (responseCode == 200) {
                if (this.httpClient.isErrorResponse()) {
                    if (this.httpClient.saveXmlFile(this.xmlFilePath) == 0) {
                        this.httpClient.abortRequests();
                        this.requestActive = false;
                    } else {
                        this.httpClient.abortRequests();
                        responseCode = -1;
                    }
                } else {
                    this.httpClient.abortRequests();
                    responseCode = -1;
                }
            } else {
                this.httpClient.abortRequests();
            }
        } else {
            this.httpClient.abortRequests();
            responseCode = 18;
        }
        return responseCode;
    }

    /**
     * Sends the session cookie and User-Agent, then streams the body to savePath. Status mapping:
     * 404 stays 404, any other non-200 becomes 0, and after a 200 a successful save gives 24 and a
     * failed one 25.
     */
    public int downloadUserDictFile(String url, String savePath) {
        HttpResponse openRangeConnection;
        this.httpClient.setUrl(url);
        addCookieHeaders();
        // With useTimeout false, 0 is passed to openRangeConnection instead of timeoutMillis.
        if (!this.useTimeout) {
            openRangeConnection = this.httpClient.openRangeConnection(0);
        } else {
            openRangeConnection = this.httpClient.openRangeConnection(this.timeoutMillis);
        }
        this.httpClient.onStatus(null);
        int responseCode = this.httpClient.getResponseCode();
        logMessage("downloadUserDictFile return status code = " + responseCode);
        if (responseCode != 200) {
            if (404 == responseCode) {
                responseCode = 404;
            } else {
                responseCode = 0;
            }
        } else {
            logMessage("[[downloadUserDictFile]] download file from local now, path = " + savePath);
            int downloadFile = this.httpClient.downloadFile(openRangeConnection, savePath, this.useTimeout);
            this.httpClient.abortRequests();
            if (downloadFile == 0) {
                responseCode = 24;
            } else {
                responseCode = 25;
            }
        }
        return responseCode;
    }

    /**
     * Like downloadUserDictFile but with no cookie headers, and every non-200 status, 404
     * included, becomes 0.
     */
    public int downloadFile(String url, String savePath) {
        int responseCode;
        logMessage("=========> downloadFile from server, url = " + url + "  to local path = " + savePath);
        this.httpClient.setUrl(url);
        HttpResponse openRangeConnection;
        if (!this.useTimeout) {
            openRangeConnection = this.httpClient.openRangeConnection(0);
        } else {
            openRangeConnection = this.httpClient.openRangeConnection(this.timeoutMillis);
        }
        this.httpClient.onStatus(null);
        responseCode = this.httpClient.getResponseCode();
        logMessage("retrurn status code = " + responseCode);
        if (responseCode != 200) {
            responseCode = 0;
        } else {
            logMessage("[[downloadFile]] download file from local now, path = " + savePath);
            int downloadFile = this.httpClient.downloadFile(openRangeConnection, savePath, this.useTimeout);
            this.httpClient.abortRequests();
            if (downloadFile == 0) {
                responseCode = 24;
            } else {
                responseCode = 25;
            }
        }
        return responseCode;
    }

    /**
     * Accepts 206 Partial Content as well as 200, so a resumed transfer can continue. Results: 24
     * when the download returns 0, 62 when it returns 2, 63 for other failures when netTask.type
     * is 37, 25 otherwise. Any other HTTP status returns 0.
     */
    public int downloadFileWithCallback(String url, String savePath, NetTask netTask) {
        int result = 0;
        logMessage("=========> downloadFile2 from server, url = " + url + "  to local path = " + savePath);
        this.httpClient.setUrl(url);
        HttpResponse openRangeConnection;
        if (!this.useTimeout) {
            openRangeConnection = this.httpClient.openRangeConnection(0);
        } else {
            openRangeConnection = this.httpClient.openRangeConnection(this.timeoutMillis);
        }
        this.httpClient.onStatus(null);
        int responseCode = this.httpClient.getResponseCode();
        logMessage("retrurn status code = " + responseCode);
        if (responseCode == 200 || responseCode == 206) {
            logMessage("[[downloadFile]] download file from local now, path = " + savePath);
            responseCode = this.httpClient.downloadFileControlled(openRangeConnection, savePath, this.useTimeout, netTask, this.timeoutMillis);
            this.httpClient.abortRequests();
            if (responseCode == 0) {
                result = 24;
            } else if (responseCode == 2) {
                result = 62;
            } else if (netTask.type == 37) {
                result = 63;
            } else {
                result = 25;
            }
        }
        return result;
    }

    /**
     * Stores the full reply text, then copies each key that is present into the matching
     * DimProduct field; absent keys leave their fields unset. Malformed JSON aborts the connection
     * and returns null.
     */
    private DimProduct parseProductResponse(HttpResponse httpResponse) {
        DimProduct dimProduct = new DimProduct();
        String readResponseText = this.httpClient.readResponseText(httpResponse);
        try {
            dimProduct.setFullvalidbackstring(readResponseText);
            // nextValue() must yield a JSON object for the cast to succeed, so a reply that is a
            // top-level array or string is not accepted here.
            JSONObject jSONObject = (JSONObject) new JSONTokener(readResponseText).nextValue();
            if (jSONObject.has("error")) {
                dimProduct.setError(jSONObject.getString("error"));
            }
            if (jSONObject.has("msg")) {
                dimProduct.setMsg(jSONObject.getString("msg"));
            }
            if (jSONObject.has("id")) {
                dimProduct.setpId(jSONObject.getString("id"));
            }
            if (jSONObject.has("name")) {
                dimProduct.setpName(jSONObject.getString("name"));
            }
            if (jSONObject.has("author")) {
                dimProduct.setAuthor(jSONObject.getString("author"));
            }
            if (jSONObject.has("publish")) {
                dimProduct.setPublish(jSONObject.getString("publish"));
            }
            if (jSONObject.has("price")) {
                dimProduct.setPrice(jSONObject.getString("price"));
            }
            if (jSONObject.has("content")) {
                dimProduct.setContent(jSONObject.getString("content"));
            }
            if (jSONObject.has("barcode")) {
                dimProduct.setBarcode(jSONObject.getString("barcode"));
            }
            if (jSONObject.has("place")) {
                dimProduct.setPlace(jSONObject.getString("place"));
            }
            if (jSONObject.has("manufacturer")) {
                dimProduct.setManufacturer(jSONObject.getString("manufacturer"));
            }
        } catch (JSONException e) {
            this.httpClient.abortRequests();
            dimProduct = null;
        }
        return dimProduct;
    }

    /**
     * Posts to the wrapper URL key 107, which uploadBytesToUrl only uses when an encoder is given.
     */
    public int uploadBytes(byte[] data, byte[] cloudData, RequestEncoder requestEncoder) {
        return uploadBytesToUrl(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(107), data, cloudData, requestEncoder);
    }

    /**
     * Results: 36 for null input, 0 for a non-200 status, 35 when readCloudData returns 0 and 36
     * for any other value. The request start time is recorded for statistics, and the end time
     * only after a 200 reply has been read.
     */
    public int uploadBytesToUrl(String url, byte[] data, byte[] cloudData, RequestEncoder requestEncoder) {
        if (data == null || cloudData == null) {
            return 36;
        }
        HttpResponse openStatConnection;
        StatisticsData.cloudRequestStartTime = System.currentTimeMillis();
        this.httpClient.setUrl(url);
        // Without an encoder, the url argument is overridden: the bytes go straight to URL key 20
        // with its query string. With one, they are packed by buildQuery for that same key and
        // posted to url.
        if (requestEncoder == null) {
            url = NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(20);
            String queryString = NetWorkSettingInfoManager.getInstance(this.appContext).getQueryString(20);
            this.httpClient.setUrl(url + "?" + queryString);
            logMessage("url:" + url + "?" + queryString);
            openStatConnection = this.httpClient.openByteConnection(data, null);
        } else {
            this.httpClient.setUrl(url);
            openStatConnection = this.httpClient.openStatConnection(requestEncoder.buildQuery(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(20), NetWorkSettingInfoManager.getInstance(this.appContext).getQueryString(20), data), null);
        }
        this.httpClient.onStatus(null);
        int responseCode = this.httpClient.getResponseCode();
        logMessage("ret :" + responseCode);
        if (responseCode != 200) {
            return 0;
        }
        responseCode = this.httpClient.readCloudData(openStatConnection, cloudData, requestEncoder);
        this.httpClient.abortRequests();
        StatisticsData.cloudRequestEndTime = System.currentTimeMillis();
        if (responseCode == 0) {
            return 35;
        }
        return 36;
    }

    public int uploadMapWithHandler(Map<String, String> map, DefaultHandler defaultHandler, int fileId) {
        return requestXmlToUrl(NetWorkSettingInfoManager.getInstance(this.appContext).buildTypedUrl(68, fileId), map, defaultHandler, fileId);
    }

    /**
     * Results: 88 for null arguments or any status other than 200, 404 or 501; 86 for 404; 85 for
     * 501; after a 200, 87 if parseXml returns 0 and 88 otherwise. The matching request record, if
     * any, gets start and end times.
     */
    public int requestXmlToUrl(String url, Map<String, String> map, DefaultHandler defaultHandler, int fileId) {
        int result = 88;
        if (map == null || defaultHandler == null) {
            return 88;
        }
        RequestRecord requestRecord;
        // The record lookup tolerates a missing IME instance, and a missing record simply skips
        // the timing.
        if (SogouIME.instance != null) {
            requestRecord = SogouIME.instance.requestRecords.get(fileId);
        } else {
            requestRecord = null;
        }
        if (requestRecord != null) {
            requestRecord.startTime = System.currentTimeMillis();
        }
        this.httpClient.setUrl(url);
        HttpResponse openConfiguredConnection = this.httpClient.openConfiguredConnection(map, true, false, fileId);
        int responseCode = this.httpClient.getResponseCode();
        if (responseCode == 200 || responseCode == 404 || responseCode == 501) {
            if (responseCode == 200) {
                responseCode = this.httpClient.parseXml(openConfiguredConnection, defaultHandler);
            }
            this.httpClient.abortRequests();
            if (requestRecord != null) {
                requestRecord.endTime = System.currentTimeMillis();
            }
            // A 404 also bumps a statistics counter and sends a pingback carrying fileId, but only
            // while the IME instance exists.
            if (responseCode == 404) {
                StatisticsData statisticsData;
                if (SogouIME.instance != null) {
                    statisticsData = StatisticsData.getInstance(this.appContext);
                    statisticsData.nL++;
                    SogouIME.instance.sendPingback(6, fileId, new Object[]{Integer.valueOf(1)});
                }
                result = 86;
            } else if (responseCode == 501) {
                result = 85;
            } else if (responseCode != 0) {
                result = 88;
            } else {
                result = 87;
            }
        }
        return result;
    }

    /**
     * Same result mapping as requestXmlToUrl, with the first line of a 200 reply handed to
     * stringCallback by readFirstLine.
     */
    public int requestWithCallback(Map<String, String> map, StringCallback stringCallback) {
        int result = 88;
        String url = NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(82);
        if (map == null || stringCallback == null) {
            return 88;
        }
        this.httpClient.setUrl(url);
        HttpResponse response = this.httpClient.openFormConnectionByCode(82, map);
        int responseCode = this.httpClient.getResponseCode();
        if (responseCode == 200 || responseCode == 404 || responseCode == 501) {
            if (responseCode == 200) {
                responseCode = this.httpClient.readFirstLine(response, stringCallback);
            }
            this.httpClient.abortRequests();
            if (responseCode == 404) {
                result = 86;
            } else if (responseCode == 501) {
                result = 85;
            } else if (responseCode != 0) {
                result = 88;
            } else {
                result = 87;
            }
        }
        return result;
    }

    public int requestCode86() {
        return requestByCode(86);
    }

    public int uploadBytesHandler(byte[] data, DefaultHandler defaultHandler, RequestEncoder requestEncoder, StatParams statParams) {
        return uploadBytesHandlerToUrl(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(107), data, defaultHandler, requestEncoder, statParams);
    }

    /**
     * Results: 36 for null data or handler, 0 for a non-200 status, 35 when parseResponse returns
     * 0 and 36 otherwise. statParams, when present, supplies the category query and request type
     * and receives the elapsed time measured from method entry.
     */
    public int uploadBytesHandlerToUrl(String url, byte[] data, DefaultHandler defaultHandler, RequestEncoder requestEncoder, StatParams statParams) {
        HttpResponse openStatConnection;
        long currentTimeMillis = System.currentTimeMillis();
        if (data == null || defaultHandler == null) {
            return 36;
        }
        if (requestEncoder == null) {
            String toCategoryQueryString;
            if (statParams != null) {
                toCategoryQueryString = statParams.toCategoryQueryString();
            } else {
                toCategoryQueryString = "";
            }
            // Without an encoder, the url argument is ignored and the bytes go to a fixed literal
            // endpoint, with the category query string appended.
            this.httpClient.setUrl("http://203.0.113.10/swc.php?" + toCategoryQueryString);
            openStatConnection = this.httpClient.openByteConnection(data, statParams != null ? statParams.requestType : null);
        } else {
            this.httpClient.setUrl(url);
            openStatConnection = this.httpClient.openStatConnection(requestEncoder.buildQuery(NetWorkSettingInfoManager.getInstance(this.appContext).getUrl(105), statParams != null ? statParams.toCategoryQueryString() : "", data), statParams != null ? statParams.requestType : null);
        }
        if (this.httpClient.getResponseCode() != 200) {
            return 0;
        }
        int parseResponse = this.httpClient.parseResponse(openStatConnection, defaultHandler, true, requestEncoder, statParams);
        this.httpClient.abortRequests();
        if (statParams != null) {
            statParams.durationMs = System.currentTimeMillis() - currentTimeMillis;
        }
        if (parseResponse == 0) {
            return 35;
        }
        return 36;
    }

    /**
     * Returns -1 when there is no IME instance or the content is null or empty. It returns 0 when
     * the connection could not be opened or the status is not 200. Otherwise the reply goes to
     * downloadToCache, and a 0 from it gives 35 while anything else gives 36.
     */
    public int uploadPrivilegeDict(String targetUrl, String param, String content, RequestEncoder requestEncoder) {
        HttpResponse openPostConnection;
        Logger.log("InternetConnection", "uploadPrivilegeDict");
        if (SogouIME.getSogouIME() != null && content != null && !content.isEmpty()) {
            if (requestEncoder != null) {
                String url = NetWorkSettingInfoManager.getInstance(SogouIME.getSogouIME()).getUrl(107);
                this.httpClient.setUrl(url);
                Logger.log("InternetConnection", "encryptTool url=" + url);
                Logger.log("InternetConnection", "uploadPrivilegeDict with encryptTool url=" + targetUrl);
                Logger.log("InternetConnection", "uploadPrivilegeDict with encryptTool param=" + param);
                try {
                    // With an encoder, the content is packed as UTF-16LE bytes. The plain branch
                    // below posts the string as is.
                    openPostConnection = this.httpClient.openStatConnection(requestEncoder.buildQuery(targetUrl, param, content.getBytes("UTF-16LE")), "");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    openPostConnection = null;
                }
            } else {
                Logger.log("InternetConnection", "uploadPrivilegeDict url=" + targetUrl);
                this.httpClient.setUrl(targetUrl);
                openPostConnection = this.httpClient.openPostConnection(content);
            }
            if (openPostConnection == null) {
                Logger.log("InternetConnection", "uploadPrivilegeDict response is NULL");
                return 0;
            }
            int responseCode = this.httpClient.getResponseCode();
            Logger.log("InternetConnection", "uploadPrivilegeDict response code=" + responseCode);
            if (responseCode != 200) {
                return 0;
            }
            responseCode = this.httpClient.downloadToCache(openPostConnection, requestEncoder);
            this.httpClient.abortRequests();
            if (responseCode == 0) {
                return 35;
            }
            return 36;
        }
        return -1;
    }

    /**
     * Only calls startTransfer on httpClient. Unlike cancelDownload, it leaves requestActive and
     * the connection untouched.
     */
    public void cancelRequest() {
        this.httpClient.startTransfer();
    }

    /**
     * Stops the transfer first, then disconnect() clears requestActive, so a request method still
     * running reports 18 from its response handler.
     */
    public void cancelDownload() {
        logMessage("cancelDownload");
        this.httpClient.stopTransfer();
        disconnect();
    }

    /**
     * Clearing the flag before aborting means any response handler that runs afterwards takes the
     * cancelled path.
     */
    public void disconnect() {
        logMessage("disconnect");
        this.requestActive = false;
        this.httpClient.abortRequests();
    }

    /**
     * Re-parses the last saved reply from xmlFilePath to refresh attributes and urlMessage.
     * Returns null when the file is missing or the parse throws SAXException or IOException.
     */
    public URLMessage parseUrlMessage() {
        try {
            File file = new File(this.xmlFilePath);
            if (file.exists()) {
                this.saxHandler.reset();
                this.saxParser.parse(file, this.saxHandler);
                this.attributes = this.saxHandler.getResultMap();
                this.urlMessage = this.saxHandler.getUrlMessage();
                return this.urlMessage;
            }
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Same as parseUrlMessage, but refreshes attributes and apkInfo instead.
     */
    public QrAPKinfo parseApkInfo() {
        try {
            File file = new File(this.xmlFilePath);
            if (file.exists()) {
                this.saxHandler.reset();
                this.saxParser.parse(file, this.saxHandler);
                this.attributes = this.saxHandler.getResultMap();
                this.apkInfo = this.saxHandler.getQrApkInfo();
                return this.apkInfo;
            }
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * The body is empty, so every logMessage call in this class has no effect beyond building its
     * argument string.
     */
    private void logMessage(String message) {
    }

    /**
     * Holder whose four public string fields are filled by the SAX handler and returned through
     * getUrlMessage and parseUrlMessage.
     */
    public class URLMessage {
        public String isSafe;
        public String urlLogo;
        public String url_name;
        public String urlDetailMsg;

        public URLMessage() {
        }
    }
}
