package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the config's immediate mini-browser launch: whether it was issued (from then on
 * entrances may open pages in the mini browser), the item that issued it, reported with
 * pingbacks as where the mini browser came from, and why a launch was skipped.
 */
public class ImmediateLaunchStore {

    private static final String PREFS = "hotwords_immediate_launch";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isFinishIssueMini(Context context) {
        return prefs(context).getBoolean("finish_issue_mini", false);
    }

    /** Marks the launch issued by the item with this id; byUser tells a user's own start. */
    public static void launchImmediateMini(Context context, String itemId, boolean byUser) {
        prefs(context).edit().putBoolean("finish_issue_mini", true)
                .putString("mini_from", byUser ? "user" : String.valueOf(itemId)).commit();
    }

    /** Whether the immediate launch was issued by the app with this id and not yet acted on. */
    public static boolean isImmediateLaunch(Context context, String appId) {
        return appId != null && appId.equals(prefs(context).getString("mini_from", null))
                && !prefs(context).getBoolean("launch_used_" + appId, false);
    }

    /** The app's immediate launch has been acted on once; it counts no more. */
    public static void clearImmediateLaunch(Context context, String appId) {
        prefs(context).edit().putBoolean("launch_used_" + appId, true).commit();
    }

    /** Where the mini browser came from, or defValue while none was issued. */
    public static String getStoredValue(Context context, String defValue) {
        return prefs(context).getString("mini_from", defValue);
    }

    /** Reason "1" already issued, "2" an avoided app is installed, "3" an avoided channel. */
    public static void recordLaunchSkipped(Context context, String reason, String itemId) {
        prefs(context).edit().putString("skip_reason", reason).putString("skip_item", itemId).commit();
    }

    /**
     * Opens the URL in the mini browser for the entrance with this app id; clearTop reuses a
     * mini browser already open, noAnimation skips the slide-in. False when it could not start.
     */
    public static boolean openInMiniBrowser(Context context, String url, boolean showTipSign,
            boolean clearTop, boolean noAnimation, String appId) {
        try {
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse(url));
            // named, not referenced, so that this store does not need the browser's classes
            intent.setClassName(context, "sogou.mobile.explorer.hotwords.mini.HotwordsMiniWebViewActivity");
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                    | (clearTop ? android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP : 0));
            intent.putExtra("issue_mini_browser_show_tip_sign", showTipSign);
            intent.putExtra("shortcut_appid", appId);
            context.startActivity(intent);
            if (!noAnimation && context instanceof android.app.Activity) {
                ((android.app.Activity) context).overridePendingTransition(
                        com.sohu.inputmethod.sogou.R.anim.hotwords_push_left_in,
                        com.sohu.inputmethod.sogou.R.anim.hotwords_fade_out_left);
            }
            return true;
        } catch (Exception e) {
            android.util.Log.e("mini browser", "cannot open " + url, e);
            return false;
        }
    }

    /** The same from a config item's entrance; its app label flag does not change how it opens. */
    public static boolean openInMiniBrowser(Context context, String url, boolean showTipSign, String appId,
            String hasAppLabel) {
        return openInMiniBrowser(context, url, showTipSign, false, false, appId);
    }
}
