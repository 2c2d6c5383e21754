package sogou.mobile.explorer.hotwords.utils;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import sogou.mobile.explorer.hotwords.HotwordsBaseActivity;

import unnamed.BackNavigationTask;
import unnamed.BrowserController;
import unnamed.HotwordsInvokeTask;
import unnamed.HotwordsLoadTask;

/**
 * Script bridge a hotwords page reaches as {@code SogouHotwordsUtils}: it sets what the share
 * button shares, and asks the current hotwords screen to go back, share or sign in. Pages call
 * it off the main thread, so the screen work is posted to the main thread.
 */
public class SogouJSInterface {
    public static String mDefineShareTitle;
    public static String mDefineShareContent;
    public static String mDefineShareImgUrl;
    public static String mDefineShareContentUrl;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @JavascriptInterface
    public void setShareContent(String title, String content, String imgUrl, String contentUrl) {
        mDefineShareTitle = title;
        mDefineShareContent = content;
        mDefineShareImgUrl = imgUrl;
        mDefineShareContentUrl = contentUrl;
    }

    @JavascriptInterface
    public void goBack() {
        HotwordsBaseActivity activity = BrowserController.getCurrentActivity();
        if (activity != null) {
            handler.post(new BackNavigationTask(this, activity));
        }
    }

    @JavascriptInterface
    public void shareTheme(String url, String title, String summary, boolean imageLink, String imageUrl,
            String imageWidth, String imageHeight, String content, String page) {
        HotwordsBaseActivity activity = BrowserController.getCurrentActivity();
        if (activity != null) {
            handler.post(new HotwordsInvokeTask(this, activity, url, title, summary, imageLink, imageUrl,
                    imageWidth, imageHeight, content, page));
        }
    }

    @JavascriptInterface
    public void accountLogin(String url) {
        HotwordsBaseActivity activity = BrowserController.getCurrentActivity();
        if (activity != null) {
            handler.post(new HotwordsLoadTask(this, activity, url));
        }
    }
}
