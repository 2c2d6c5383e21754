/*
 * Shows a full-screen image for one second, then runs SplashToWebViewTask with this screen.
 * onCreate reads the intent's tip sign, source key, app id and data address into fields, and the
 * static getters read them back. onDestroy removes the pending task so it does not run after the
 * screen has closed.
 */
package sogou.mobile.explorer.hotwords.mini;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.sohu.inputmethod.sogou.zui.R;

import unnamed.HotwordsEntranceController;
import unnamed.ShortcutHelper;
import unnamed.SplashToWebViewTask;

/**
 * The splash shown a moment before the mini browser opens; it hands the page, where it came
 * from, the app id and the tip sign on to the mini browser and closes.
 */
public class HotwordsMiniSplashActivity extends Activity {

    private static final long SPLASH_TIME = 1000L;

    /**
     * The activity is constructed on the main thread, so this handler runs the delayed task there.
     */
    private final Handler handler = new Handler();
    private final Runnable openWebView = new SplashToWebViewTask(this);
    private boolean showTipSign;
    private String keyFrom;
    private String appId;
    private String url;

    public static boolean getShowTipSign(HotwordsMiniSplashActivity activity) {
        return activity.showTipSign;
    }

    public static String getKeyFrom(HotwordsMiniSplashActivity activity) {
        return activity.keyFrom;
    }

    public static String getAppId(HotwordsMiniSplashActivity activity) {
        return activity.appId;
    }

    public static String getUrl(HotwordsMiniSplashActivity activity) {
        return activity.url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the platform rejects feature requests made
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hotwords_mini_flash_big_image);
        showTipSign = getIntent().getBooleanExtra("issue_mini_browser_show_tip_sign", false);
        keyFrom = getIntent().getStringExtra(HotwordsEntranceController.EXTRA_KEY_FROM);
        appId = getIntent().getStringExtra(ShortcutHelper.SHORTCUT_APPID_EXTRA);
        Uri data = getIntent().getData();
        // A launch with no data leaves url null instead of failing.
        url = data == null ? null : data.toString();
        // A task still pending when the screen closes is removed in onDestroy.
        handler.postDelayed(openWebView, SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openWebView);
        super.onDestroy();
    }
}
