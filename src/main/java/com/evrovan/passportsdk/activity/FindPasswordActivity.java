/*
 * Shows the passport server's find-password page for a client id in a web view. start builds the
 * intent, adding a new-task flag when the context is not an activity. onCreate fills in the
 * layout, title and back icon and loads the page with client_id in the query.
 * FindPasswordWebViewClient watches the page, reaching this screen through the static accessors,
 * and onClick closes the screen on the back icon.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.network.FindPasswordWebViewClient;
import com.evrovan.passportsdk.util.ResourceUtil;

/**
 * The server's find-password page in a web view, for the app's client id. Closes on the title's
 * back icon or when the page reaches the app's return URL.
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final String logTag = FindPasswordActivity.class.getSimpleName();

    private Context context;

    /**
     * clientSecret goes into the intent too, though onCreate reads only clientId.
     */
    public static void start(Context context, String clientId, String clientSecret) {
        Intent intent = new Intent(context, FindPasswordActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret", clientSecret);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, strings, drawables and ids are all looked up by name through ResourceUtil.
        super.setContentView(ResourceUtil.getLayoutId(this, "passport_activity_findpsw"));
        context = this;
        LogManager.getInstance(this).addProduct(logTag, "onCreate.create");
        super.setTitle(getString(ResourceUtil.getStringId(this, "passport_string_title_findpsw")));
        super.setTitleLeftButton(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
        WebView webView = (WebView) findViewById(ResourceUtil.getId(this, "passport_activity_findpsw_wv"));
        // JavaScript is enabled for the server page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new FindPasswordWebViewClient(this));
        String clientId = getIntent().getStringExtra("clientId");
        // The client id comes from the start intent and is appended as the only query parameter.
        webView.loadUrl(PassportInternalConstant.PASSPORT_URL_FINDPSW + "?client_id=" + clientId);
    }

    @Override
    public void onClick(View v) {
        // Only the title's left icon closes the screen; other clicks do nothing.
        if (v.getId() == ResourceUtil.getId(this, "passport_activity_base_title_left_iv")) {
            finish();
        }
    }

    /**
     * Static accessors for the web view client, which gets this activity at creation.
     */
    public static Context getContext(FindPasswordActivity activity) {
        return activity.context;
    }

    public static String getLogTag() {
        return logTag;
    }
}
