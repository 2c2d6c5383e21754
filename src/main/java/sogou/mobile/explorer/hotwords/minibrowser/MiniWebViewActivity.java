/*
 * Shows one web view under a horizontal progress bar and loads the data address of each intent it
 * receives. MiniWebChromeClient2 is given this screen, and the static getProgressBar reads the bar
 * back from it. Back moves through the page's history until there is none left, then closes the
 * screen with an animation. onDestroy detaches and destroys the web view before the activity's own
 * teardown.
 */
package sogou.mobile.explorer.hotwords.minibrowser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import unnamed.HotwordsUtils;
import unnamed.MiniWebChromeClient2;

/**
 * The small web screen the platform's entries open: the page of the intent's URL under a
 * progress bar that shows while it loads; back goes back in the page's history first.
 */
public class MiniWebViewActivity extends Activity {

    private ProgressBar progressBar;
    private WebView webView;

    public static ProgressBar getProgressBar(MiniWebViewActivity activity) {
        return activity.progressBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or the platform rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // A scale of 0 to 100, the range in which web views report load progress.
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new MiniWebChromeClient2(this));
        // Height 0 with weight 1 lets the web view take all the height below the bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        openIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return this newest intent.
        setIntent(intent);
        openIntent(intent);
    }

    private void openIntent(Intent intent) {
        Uri uri = intent.getData();
        // An intent without data leaves the current page as it is.
        if (uri != null) {
            webView.loadUrl(uri.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                HotwordsUtils.finishWithAnimation(this);
            }
            // Returning true consumes back in both cases, so the platform's own finish never runs
            // on top of goBack or the animated close.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The web view is taken out of the layout before destroy. The null check covers a screen
        // torn down before onCreate built the view.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }
}
