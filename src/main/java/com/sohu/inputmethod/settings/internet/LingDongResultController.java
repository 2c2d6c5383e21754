/*
 * Posts a scanned barcode, with device details, to a product URL and reports the outcome to a
 * caller's Handler. handleRequest queues a task on the shared BackgroundService, and onWork then
 * calls queryResultCode, which posts the buildDefaultParams body through the InternetConnection
 * and keeps any returned DimProduct. onWork turns the result into one of three message codes, and
 * finishRequest then releases the listener, marks the bound task and disconnects. The
 * three-argument constructor sets the URL and handler that onWork relies on.
 */
package com.sohu.inputmethod.settings.internet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.dex.DimProduct;
import com.sohu.util.FileOperator;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;

import unnamed.ForegroundRequestCallback;
import unnamed.NetTask;
import unnamed.NetTaskFactory;

/**
 * 扫描二维码或条形码时,根据扫描到的信息往Server发送请求,并通过Handler通知请求结果.
 */
public class LingDongResultController extends ForegroundRequestCallback {
    private String requestUrl;

    private String osName = "android";
    private String barcode = null;
    private Context context;
    private Handler handler;
    private Message message;

    private DimProduct dimProduct;

    public LingDongResultController(Context context) {
        super(context);
        this.context = context;
        // 在LingDongResultController构造函数中进行对mIC(InternetConnection)的初始化
        mIC = new InternetConnection(this.context, null);
    }

    public LingDongResultController(Context context, String barCode, Handler handler) {
        this(context);
        this.barcode = barCode;
        // The URL is the dim_product_url string, then the barcode, then ".do"; for barcode
        // "690123" it is that base followed by "690123.do".
        requestUrl = this.context.getString(R.string.dim_product_url) + barCode + ".do";
        this.handler = handler;
    }

    /**
     * Binds the task first so that finishRequest can mark it through mRequest; the post itself
     * happens in onWork.
     */
    public void handleRequest() {
        NetTask task = NetTaskFactory.createTask(49, null, null, null, this, false);
        this.bindRequest(task);
        BackgroundService.getInstance(context.getApplicationContext()).addRequest(task);
    }

    /**
     * 对参数进行处理,建立post时的参数内容
     */
    public Map<String, String> buildParams(String signature, String nonce) {
        Map<String, String> params = new HashMap<String, String>();

        SettingManager settings = SettingManager.getInstance(context);

        // Null arguments fall back to fixed values, so buildDefaultParams always yields all five
        // keys: signature, nonce, os, osver and mobileModels.
        if (signature == null)
            params.put("signature", "YOUR_SIGNATURE");
        else
            params.put("signature", signature);

        if (nonce == null)
            params.put("nonce", "1368771758131");
        else
            params.put("nonce", nonce);

        params.put("os", osName);
        params.put("osver", settings.getSdkVersionText());
        params.put("mobileModels", settings.getDeviceModel());

        return params;
    }

    public Map<String, String> buildDefaultParams() {
        return buildParams(null, null);
    }

    public DimProduct getDimProduct() {
        return dimProduct;
    }

    private void setDimProduct(DimProduct dimproduct) {
        this.dimProduct = dimproduct;
    }

    @Override
    public void onWork(HttpClient client, NetTask request) {
        if (mForegroundListener != null)
            mForegroundListener.onWorkStart();
        FileOperator.createDirectory(Environment.DIMPRODUCT_UPLOAD_FILE, true, false);
        mResult = queryResultCode();
        if (mForegroundListener != null)
            mForegroundListener.onResult(mResult);

        // 根据结果给handler发送Message
        if (mResult == 70 && dimProduct != null && dimProduct.getError() == null) {// 条码信息一切正确,则Handler发送成功的消息通知
            message = handler.obtainMessage();
            message.what = 2131623942;
            handler.sendMessage(message);
            setDimProduct(dimProduct);
        } else if (mResult != 0 && mResult != 18) {
            message = handler.obtainMessage();
            message.what = 2131623941;
            handler.sendMessage(message);
            setDimProduct(null);
        } else {
            message = handler.obtainMessage();
            message.what = 2131623943;
            handler.sendMessage(message);
        }
        // Runs after every branch, so the listener is released and the connection closed whatever
        // the result.
        finishRequest();
    }

    @Override
    public void onFinish(HttpClient client, NetTask request) {

        if (mForegroundListener != null)
            mForegroundListener.onWorkFinish();
    }

    /**
     * 当请求线程执行完成,重置状态并断开连接
     */
    public void finishRequest() {
        this.done = false;
        // With the listener gone, a later onFinish finds nothing to notify.
        this.mForegroundListener = null;
        if (mRequest != null)
            mRequest.addStatus(1);
        mIC.disconnect();
    }

    /**
     * 发送请求并根据返回码得出结果
     *
     * @return 结果码
     */
    private int queryResultCode() {
        // Starts at 18 and keeps it only when postToUrl itself returns 18; HTTP 200 becomes 70,
        // and any other code becomes 0.
        int result = 18;
        HashMap<String, String> body = new HashMap<String, String>();
        body.putAll(buildDefaultParams());
        int code = mIC.postToUrl(requestUrl, body);
        if (code == 200) {
            dimProduct = mIC.getDimProduct();
            // The scanned barcode is filled in only when the server's product has none, so a
            // barcode sent back by the server takes precedence.
            if ((dimProduct != null) && (dimProduct.getBarcode() == null) && (barcode != null))
                dimProduct.setBarcode(barcode);
            result = 70;
        } else if (code != 18) {
            result = 0;
        }
        return result;
    }

}
