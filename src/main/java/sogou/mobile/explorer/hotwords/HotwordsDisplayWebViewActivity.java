/*
 * Shows one web page in a full-size WebView below a title bar. onCreate reads the URL from the
 * intent data and the title from the "request_title" extra, builds the views, then loads the URL;
 * onNewIntent rereads the intent and loads again in the same WebView. Back, from the key or from
 * the back button's listener through navigateBack, steps back through the page history and closes
 * the screen with an animation once no history is left. The lifecycle methods pause, resume and
 * finally destroy the WebView.
 */
package sogou.mobile.explorer.hotwords;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import unnamed.HotwordsDisplayClickListener;
import unnamed.HotwordsLayouts;
import unnamed.HotwordsUtils;
import unnamed.ViewIdRes;
import unnamed.WebSettingsConfigurer;

public class HotwordsDisplayWebViewActivity extends Activity {

	private WebView webView = null;
	private FrameLayout webViewLayout;
	private String url;
	private String title;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(HotwordsLayouts.hotwords_display_webview_activity);
		parseIntent();
		initViews();
		// Runs last because it needs url from parseIntent and the WebView from initViews.
		loadPageUrl();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		parseIntent();
		loadPageUrl();
	}

	private void loadPageUrl() {
		if (webView != null) {
			webView.loadUrl(url);
			webView.requestFocus();
		}
	}

	private void parseIntent() {
		Intent intent = this.getIntent();
		if (intent == null) {
			this.finish();
		}
		Uri uri = intent.getData();
		// Only http and https data URIs replace url; any other scheme leaves the earlier value,
		// which is null on first launch.
		if (uri != null && isWebScheme(uri.getScheme())) {
			url = uri.toString();
		}
		title = intent.getStringExtra("request_title");
	}

	private static boolean isWebScheme(String scheme) {
		// Case-insensitive, so "HTTPS" matches; a null scheme gives false.
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	private void initViews() {
		webViewLayout = (FrameLayout) findViewById(ViewIdRes.hotwords_webview_layout);
		((TextView) findViewById(ViewIdRes.hotwords_titlbar_title)).setText(title);
		backButton = (ImageView) findViewById(ViewIdRes.hotwords_go_back);
		backButton.setOnClickListener(new HotwordsDisplayClickListener(this));
		webView = new WebView(this);
		// Index 0 puts the WebView first among the layout's children, so later children draw over
		// it.
		webViewLayout.addView(webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		WebSettings webSettings = webView.getSettings();
		WebSettingsConfigurer.configure(getApplicationContext(), webSettings, HotwordsUtils.getSdkUserAgent());
	}

	private void goBackOrExit() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			HotwordsUtils.finishWithAnimation(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (webView != null) {
				webView.requestFocus();
				webView.onResume();
				webView.resumeTimers();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			webView.onPause();
			webView.pauseTimers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Detached from its parent before being destroyed, and the field is cleared so the
			// later null checks skip it.
			webViewLayout.removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	public static void navigateBack(HotwordsDisplayWebViewActivity act) {
		act.goBackOrExit();
	}

}
