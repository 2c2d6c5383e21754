package com.evrovan.passportsdk.log;

import android.content.Context;

import com.evrovan.passportsdk.network.ExceptionLogWriter;
import com.evrovan.passportsdk.network.InterfaceResponseLogWriter;
import com.evrovan.passportsdk.network.PassportLogStore;
import com.evrovan.passportsdk.network.PassportPrefs;
import com.evrovan.passportsdk.network.ProductLogWriter;

import org.json.JSONObject;

/**
 * The SDK's on-device logs: product steps (pp_product), debug entries (pp_common, only while
 * "commlog_enable" is on), the last interface response and exceptions. One per process.
 */
public class LogManager {

    /** Log types of an upload reply, see handleSuccess. */
    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_COMMON = 2;

    private static LogManager instance;

    private final Context context;
    private final ProductLogWriter product;
    private final PassportLogStore common;
    private final InterfaceResponseLogWriter response;
    private final ExceptionLogWriter exception;

    private LogManager(Context context) {
        this.context = context;
        product = new ProductLogWriter(context);
        common = new PassportLogStore(context);
        response = new InterfaceResponseLogWriter(context);
        exception = new ExceptionLogWriter(context);
    }

    /** A null context is accepted: before any real one it gives a manager that writes nothing. */
    public static synchronized LogManager getInstance(Context context) {
        if (instance == null || (instance.context == null && context != null)) {
            instance = new LogManager(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    public void addProduct(String tag, String info) {
        product.store.writeJson(entry("tag", tag, "info", info));
    }

    public void addCommon(String tag, String info) {
        if (PassportPrefs.getPrefBoolean(context, "pp_uploadConfig", "commlog_enable", false)) {
            common.logKeyInfo(tag, info);
        }
    }

    public void addResponse(String curtime, String costtime, String url, String statusCode, String rscode) {
        JSONObject obj = entry("curtime", curtime, "costtime", costtime);
        try {
            obj.put("url", url).put("status", statusCode).put("rscode", rscode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        response.writeText(obj.toString());
    }

    public void addException(String msg, String info) {
        exception.writeExceptionEntry(entry("msg", msg, "info", info));
    }

    /** An upload of the given log type went through: that log starts over. */
    public static void handleSuccess(LogManager manager, int logType, JSONObject result) {
        if (logType == TYPE_PRODUCT) {
            manager.product.writeText("");
        } else if (logType == TYPE_COMMON) {
            manager.common.writeLog("");
        }
    }

    /** A failed upload keeps the logs for the next try and notes why. */
    public static void handleFail(LogManager manager, int code, String msg) {
        manager.addCommon("LogManager", "upload.fail." + code + "." + msg);
    }

    private static JSONObject entry(String k1, String v1, String k2, String v2) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(k1, v1).put(k2, v2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
