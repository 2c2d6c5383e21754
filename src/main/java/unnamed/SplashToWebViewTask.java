/*
 * Runnable that leaves the mini splash screen for the web view screen. It builds a VIEW intent to
 * HotwordsMiniWebViewActivity carrying the splash's tip flag, entry source, app id and parsed URL,
 * starts it, plays the entry animation and finishes the splash.
 */
package unnamed;

import android.content.Intent;

import sogou.mobile.explorer.hotwords.mini.HotwordsMiniSplashActivity;
import sogou.mobile.explorer.hotwords.mini.HotwordsMiniWebViewActivity;

public class SplashToWebViewTask implements Runnable {

    final HotwordsMiniSplashActivity activity;

    public SplashToWebViewTask(HotwordsMiniSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        Logger2.logInfo("issue mini", "HotwordsMiniWebViewActivity start");

        Intent intent = new Intent(activity,
                HotwordsMiniWebViewActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // setFlags replaces any existing flags with NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("issue_mini_browser_show_tip_sign",
                HotwordsMiniSplashActivity.getShowTipSign(activity));
        intent.putExtra(HotwordsEntranceController.EXTRA_KEY_FROM, HotwordsMiniSplashActivity.getKeyFrom(activity));
        intent.putExtra(ShortcutHelper.SHORTCUT_APPID_EXTRA, HotwordsMiniSplashActivity.getAppId(activity));
        intent.setData(HotwordsUtils.parseUri(HotwordsMiniSplashActivity.getUrl(activity)));
        activity.startActivity(intent);

        HotwordsUtils.enterAnimation(activity);
        // Finishing after the start removes the splash from the back stack, so pressing Back in
        // the web view does not return to it.
        activity.finish();
    }
}
