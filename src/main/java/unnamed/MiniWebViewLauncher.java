/*
 * Opens a URL in this app's mini web view activity as a new task and plays an enter animation when
 * the caller is an Activity. It then queues a usage pingback whether or not the launch succeeded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import sogou.mobile.explorer.hotwords.minibrowser.MiniWebViewActivity;

public class MiniWebViewLauncher {
    public static void open(Context context, String url) {
        openWithFlags(context, url, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static void openWithFlags(Context context, String url, int flags) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = HotwordsUtils.parseUri(url);
        // If parsing yields null, the intent carries no data and the activity opens without a URL.
        if (uri != null) {
            intent.setData(uri);
        }

        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.setFlags(flags);
        intent.setClassName(context.getPackageName(), MiniWebViewActivity.class.getName());
        try {
            context.startActivity(intent);
            if (context instanceof Activity) {
                HotwordsUtils.enterAnimation((Activity)context);
            }
        } catch (Exception e) {
            Logger2.logError("Mini WebView", "exception when start activity");
            e.printStackTrace();
        }
        PingbackUtil.sendPingback(context, "PingBackFromBaibaoxiang");
    }
}
