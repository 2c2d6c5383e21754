/*
 * Drives the forgot-password WebView of FindPasswordActivity. Every page start is logged, and the
 * activity finishes when the shared user entity asks for it and the URL begins with its return
 * URL. Each finished page schedules SoftInputTimerTask to open the soft keyboard half a second
 * later. Each resource load checks connectivity and stops the page with a toast when offline, and
 * SSL errors cancel the load.
 */
package com.evrovan.passportsdk.network;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.activity.FindPasswordActivity;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.util.NetworkUtil;
import com.evrovan.passportsdk.util.ResourceUtil;

/**
 * 忘记密码用到的WebView的WebViewClient
 */
public final class FindPasswordWebViewClient extends WebViewClient {

	final FindPasswordActivity activity;

	public FindPasswordWebViewClient(FindPasswordActivity activity) {
		this.activity = activity;
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// All four conditions must hold; a null userEntity or null url falls to the logging
		// branch, so only URLs under the configured return URL close the screen.
		if ((LoginManagerFactory.userEntity != null)
			&& (LoginManagerFactory.userEntity.isFindPasswordDestroyFlag())
			&& (url != null)
			&& (url.startsWith(LoginManagerFactory.userEntity.getFindPasswordReturnUrl()))) {
			// destroy flag
			LogManager.getInstance(activity).addProduct(FindPasswordActivity.getLogTag(), "onPageStarted.finishActivity");
			activity.finish();
		} else {
			// normal
			LogManager.getInstance(activity).addProduct(FindPasswordActivity.getLogTag(), "onPageStarted.loadUrl:" + url);
		}
		// Runs in both branches, so the WebView's default start handling still happens after
		// finish().
		super.onPageStarted(view, url, favicon);
	}

	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		LogManager.getInstance(activity).addCommon(FindPasswordActivity.getLogTag(), "onReceivedSslError().cancel");
		// Cancelling aborts the load whose certificate failed instead of proceeding with it.
		handler.cancel();
	}

	/**
	 * Each finished page posts the task on the web view, so it runs on the UI thread and leaves no
	 * thread behind.
	 */
	public final void onPageFinished(WebView view, String url) {
		// 延迟0.5秒后弹出软键盘
		view.postDelayed(new SoftInputTimerTask(this), 500L);
	}

	public final void onLoadResource(WebView view, String url) {
		if (!NetworkUtil.isNetworkAvailable(FindPasswordActivity.getContext(activity))) {
			Toast.makeText(
					FindPasswordActivity.getContext(activity),
					ResourceUtil.getStringId(FindPasswordActivity.getContext(activity),
							"passport_string_content_net_no_conn"), Toast.LENGTH_LONG).show();
			view.stopLoading();
		}
	}

}
