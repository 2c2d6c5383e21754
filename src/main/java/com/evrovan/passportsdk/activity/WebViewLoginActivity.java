/*
 * Hosts the web-based third-party login. onCreate picks a base URL, a title and a result listener
 * from the "type" extra, appends clientId, thirdInfo and an optional third_appid, and loads the
 * result in a WebView driven by LoginWebViewClient. The client reports success through the shared
 * listener field and finishes the activity, while load errors come back through reportFailure.
 * Back navigation steps through the WebView history; for ProviderType.QQ, or when there is no
 * history, it reports a cancel and finishes instead. logLoginEvent records start, success, cancel
 * and failure events for the QQ and WEIBO types only.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.QQLoginManager;
import com.evrovan.passportsdk.WeiboLoginManager;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.network.RenrenLoginManager;
import com.evrovan.passportsdk.network.WebViewLoginManager;
import com.evrovan.passportsdk.util.ResourceUtil;

public class WebViewLoginActivity extends Activity {
    /**
     * Tag for this activity's and the client's log entries.
     */
    final static String logTag = WebViewLoginActivity.class.getSimpleName();

    Context context;
    /**
     * Copied from a static field on the chosen provider's manager; LoginWebViewClient sets it to
     * null after reporting success.
     */
    IResponseUIListener listener;

    /**
     * Read from the "type" intent extra; a null or unmatched type leaves listener null and the URL
     * with no base part.
     */
    LoginManagerFactory.ProviderType providerType;

    private WebView webView;
    ProgressBar progressBar;

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing layout (id 0), or any failure while setting it, finishes the activity
            // before the other fields are set, so webView stays null; onDestroy checks for that.
            int resourceId = ResourceUtil.getLayoutId(this, "passport_web_view");
            if (resourceId != 0) {
                setContentView(resourceId);
            } else {
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        context = this;

        titleView = (TextView) findViewById(ResourceUtil.getId(this, "passport_activity_base_title_tv"));

        webView = (WebView) findViewById(ResourceUtil.getId(this, "login_webview"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        progressBar = (ProgressBar) findViewById(ResourceUtil.getId(this, "passport_view_loading"));
        LoginWebViewClient webClient = new LoginWebViewClient(this);
        // The client is attached before loadUrl, so the first page load already passes through it.
        webView.setWebViewClient(webClient);

        providerType = (LoginManagerFactory.ProviderType) getIntent().getSerializableExtra("type");
        String clientId = getIntent().getStringExtra("clientId");
        String aidString = getIntent().getStringExtra("thirdInfo");
        String appid = getIntent().getStringExtra("third_appid");

        String urlString = "";
        if (providerType == LoginManagerFactory.ProviderType.QQ) {
            if (TextUtils.isEmpty(titleView.getText()))
                titleView.setText("腾讯QQ");
            urlString = PassportInternalConstant.PASSPORT_URL_WAP_QQ;
            listener = QQLoginManager.mIResponseUIListener;
        } else if (providerType == LoginManagerFactory.ProviderType.WEIBO) {
            if (TextUtils.isEmpty(titleView.getText()))
                titleView.setText("新浪微博");
            urlString = PassportInternalConstant.PASSPORT_URL_WAP_WEIBO;
            listener = WeiboLoginManager.mIResponseUIListener;
        } else if (providerType == LoginManagerFactory.ProviderType.RENREN) {
            if (TextUtils.isEmpty(titleView.getText()))
                titleView.setText("人人");
            urlString = PassportInternalConstant.PASSPORT_URL_WAP_REN;
            listener = RenrenLoginManager.pendingListener;
        } else if (providerType == LoginManagerFactory.ProviderType.BAIDU) {
            if (TextUtils.isEmpty(titleView.getText()))
                titleView.setText("百度");
            urlString = PassportInternalConstant.PASSPORT_URL_WAP_BAIDU;
            listener = WebViewLoginManager.loginCallback;
        }

        // clientId is appended directly after the base URL, with no separator added here; a null
        // extra becomes the text "null", and so does a null thirdInfo below.
        urlString += clientId;

        urlString += "&thirdInfo=" + aidString;

        // third_appid is added only when the extra is non-empty.
        if (!TextUtils.isEmpty(appid))
            urlString += "&third_appid=" + appid;
        webView.loadUrl(urlString);

        // An empty result logs the bare start event, for example "login_qq_wap".
        logLoginEvent("");
    }

    /**
     * Notifies the listener if there is one, then logs: ERR_CODE_LOGIN_CANCEL logs "cancel", and
     * any other code logs "fail.<code>.<msg>", for example "fail.-2.<description>" for a WebView
     * host lookup error.
     */
    final void reportFailure(int ret, String msg) {
        if (listener != null) {
            listener.onFail(ret, msg);
        }
        if (ret == PassportConstant.ERR_CODE_LOGIN_CANCEL) {
            logLoginEvent("cancel");
        } else {
            logLoginEvent("fail." + ret + "." + msg);
        }
    }

    public void onBack(View view) {
        // Mirrors the back-key handling in onKeyDown; ProviderType.QQ always cancels instead of
        // going back in the page history.
        if (providerType == LoginManagerFactory.ProviderType.QQ
                || !webView.canGoBack()) {
            reportFailure(PassportConstant.ERR_CODE_LOGIN_CANCEL, "操作被取消");
            finish();
        } else
            webView.goBack();
    }

    final void logLoginEvent(String result) {
        // A non-empty result gets a leading underscore, so "succ" with ProviderType.WEIBO logs
        // "login_weibo_wap_succ"; other provider types log nothing.
        if (!TextUtils.isEmpty(result))
            result = "_" + result;
        else
            result = "";
        if (providerType == LoginManagerFactory.ProviderType.QQ) {
            LogManager.getInstance(this).addProduct(logTag, "login_qq_wap" + result);
        } else if (providerType == LoginManagerFactory.ProviderType.WEIBO) {
            LogManager.getInstance(this).addProduct(logTag, "login_weibo_wap" + result);
        }
    }

    public void onRefresh(View v) {
        // Clearing the history leaves canGoBack false just after the reload, so the next back
        // press cancels the login instead of returning to an earlier page.
        webView.clearCache(true);
        webView.clearHistory();
        webView.reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the cancel path the key event is still passed on to super.onKeyDown; only a step
            // back in the WebView consumes it by returning true.
            if (providerType == LoginManagerFactory.ProviderType.QQ
                    || !webView.canGoBack()) {
                reportFailure(PassportConstant.ERR_CODE_LOGIN_CANCEL, "操作被取消");
                finish();
            } else {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is null when onCreate finished early.
        if (webView != null)
            webView.destroy();
    }

    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();

        super.finish();
    }
}
