/*
 * Static helpers behind the promotion shortcut flow. They build icon URLs and add a launcher
 * shortcut by broadcast. They cache each item's logo in memory, in a files-directory folder or by
 * download. They also keep per-item promoted flags in shared preferences, test a URL against an
 * item's target domain and send pingbacks. One preference key prefix links the flag written by
 * markPromotedBefore, called from the OK-button listener, to the flags that isPromotedBefore and
 * isAvoidAppidPromoted read during PromoteTipManager's eligibility test.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sogou.mobile.explorer.hotwords.HotwordsWebViewActivity;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

public class ShortcutHelper {

    public static String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    public static String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
    public static String SHORTCUT_CATEGORY = "category.sogou.mobile.explorer.hotwords.shortcut";
    public static String SHORTCUT_APPID_EXTRA = "shortcut_appid";

    /**
     * Puts id in place of the domain placeholder and appends the icon width in pixels from
     * resources, so a width of 96 ends the URL with hotwordsSDK_96.
     */
    static String buildIconUrl(Context context, String id) {
        Resources res = context.getResources();
        int size = res.getDimensionPixelSize(R.dimen.hotwords_quicklaunch_download_icon_width);
        String icon_url = "http://icons.example/icon1.php?domain=replace&width=hotwordsSDK_" + size;
        icon_url = icon_url.replace("replace", id);
        return icon_url;
    }

    /**
     * Same template pattern, but the width suffix is the screen width in pixels rather than a
     * resource dimension.
     */
    static String buildIntervalIconUrl(Context context, String id) {
        int width = AppUtils2.getScreenWidth(context);
        String icon_url = "http://icons.example/icon_interval.php?domain=replace&width=hotwordsSDK_" + width;
        icon_url = icon_url.replace("replace", id);
        return icon_url;
    }


    /**
     * Work is handed to ShortcutIconDownloader through AppUtils2.executeInBackground; the
     * downloader runs runnable only after a bitmap has been stored.
     */
    private static void downloadIcon(final Context context, final ConfigItem item, final Runnable runnable, final boolean shouldUseIntervalIconUrl) {
        Logger2.debug("data= " + item);
        AppUtils2.executeInBackground(new ShortcutIconDownloader(context, item, shouldUseIntervalIconUrl, runnable));
    }

    public static void addShortcut(Context context, Bitmap mLogoBitmap, String name,
                                   String appid, String shortcut_url, boolean forFlash) {
        try {
            Uri data = Uri.parse(shortcut_url);

            Bitmap bmp = mLogoBitmap;
            // A missing logo is replaced by the bundled default drawable, so the shortcut always
            // carries an icon.
            if (mLogoBitmap == null) {
                bmp = AppUtils2.drawableToBitmap(context.getResources().getDrawable(R.drawable.hotwords_quicklaunch_default));
            }
            Bitmap rtBmp = ImageUtils2.toShortcutIcon(context, bmp);

            Intent intent = new Intent(ACTION_INSTALL_SHORTCUT);
            // Add data
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, rtBmp);
            // Asks the launcher not to create a second shortcut with the same name.
            intent.putExtra("duplicate", false);

            Intent shortcutIntent = HotwordsUtils.createActionIntent(Intent.ACTION_VIEW);
            shortcutIntent.addCategory(SHORTCUT_CATEGORY);
            shortcutIntent.setData(data);
            shortcutIntent.putExtra(SHORTCUT_APPID_EXTRA, appid);

            // With forFlash the shortcut intent names HotwordsWebViewActivity in this package;
            // otherwise only its action, category and data select the handler.
            if (forFlash) {
                shortcutIntent.setClassName(context.getPackageName(),
                        HotwordsWebViewActivity.class.getName());
            }
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            context.sendBroadcast(intent);
            Logger2.info("Shortcut", "add shortcut: " + shortcut_url);
        } catch (Exception e) {
            // Any exception is only logged, and nothing is broadcast if it happens before
            // sendBroadcast.
            Logger2.info("Shortcut", "add exception:" + e.getMessage());
        }

    }

    public static void saveLogoBitmap(Context context, ConfigItem item) {
        Logger2.info("Shortcut", "saveLogoBitmap");
        // This is the folder loadLogoBitmap reads, so a saved logo is found there on the next
        // load.
        File dir = new File(context.getFilesDir(), "Shortcuts");
        dir.mkdirs();
        FileHelper.saveBitmap(item.getLogoBitmap(), dir.toString(), item.getLogoBitmapName());
    }

    /**
     * Looks in three places in order: the bitmap already on the item, the file in the Shortcuts
     * folder, then a download. runnable runs synchronously in the first two cases and from the
     * downloader in the third. If the file is missing and downloading is disallowed or
     * shortcut_url is empty, it never runs; a null item does nothing.
     */
    public static void loadLogoBitmap(final Context context, final ConfigItem item, final Runnable runnable, final boolean shouldUseIntervalIconUrl) {
        try {
            if (item != null) {
                if (item.getLogoBitmap() != null) {
                    Logger2.info("Shortcut", "already has logo");
                    if (runnable != null) {
                        Logger2.info("Shortcut", "on icon loaded runnable!");
                        runnable.run();
                    }
                } else {
                    Bitmap bitmap = FileHelper.loadBitmap(new File(context.getFilesDir(), "Shortcuts").toString(), item.getLogoBitmapName());
                    boolean allowToDown = SettingsUtils.isDownloadAllowed(context);
                    if (bitmap != null) {
                        Logger2.debug("Shortcut", "use bitmap save in local!");
                        item.setLogoBitmap(bitmap);
                        if (runnable != null) {
                            Logger2.info("Shortcut", "on icon loaded runnable!");
                            runnable.run();
                        }
                    } else if (allowToDown && !TextUtils.isEmpty(item.shortcut_url)) {
                        Logger2.debug("Shortcut", "no local files, need to download!");
                        downloadIcon(context, item, runnable, shouldUseIntervalIconUrl);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefix plus an id forms the preference key, read both for the item itself and for other
     * items that list that id in avoid_appid.
     */
    private static final String ITEM_PROMOTED_BEFORE = "item_promoted_before_";

    public static void markPromotedBefore(Context context, ConfigItem item) {
        SharedPrefsHelper.saveBoolean(context, ITEM_PROMOTED_BEFORE + item.getId(), true);
    }

    /**
     * Writing false makes isPromotedBefore report false again for this item.
     */
    public static void clearPromotedBefore(Context context, ConfigItem item) {
        SharedPrefsHelper.saveBoolean(context, ITEM_PROMOTED_BEFORE + item.getId(), false);
    }

    public static boolean isPromotedBefore(Context context, ConfigItem item) {
        boolean result = false;
        if (item != null) {
            result = SharedPrefsHelper.getBoolean(context, ITEM_PROMOTED_BEFORE + item.getId(), false);
        }
        Logger2.info("Shortcut", "item promoted before: " + result);
        return result;
    }

    /**
     * True if any id in avoid_appid has been marked promoted; a null list gives false. Unlike
     * isPromotedBefore, item must not be null here.
     */
    public static boolean isAvoidAppidPromoted(Context context, ConfigItem item) {
        boolean result = false;
        ArrayList<String> appids = item.avoid_appid;
        if (appids != null) {
            for (String id : appids) {
                if (SharedPrefsHelper.getBoolean(context, ITEM_PROMOTED_BEFORE + id, false)) {
                    result = true;
                    break;
                }
            }
        }
        Logger2.info("Shortcut", "avoid appid promoted: " + result);
        return result;
    }

    /**
     * A null url or item never hits, and an empty target_domain hits any non-null url. Otherwise
     * it is a plain substring test, so the domain news hits any url containing news.
     */
    public static boolean isUrlHit(String url, ConfigItem item) {
        boolean result = false;
        if (url != null && item != null) {
            String domain = item.target_domain;
            if (TextUtils.isEmpty(domain)) {
                Logger2.info("Shortcut", "hit cause domain is empty!");
                result = true;
            } else {
                result = url.contains(domain);
            }
        }
        Logger2.info("Shortcut", "url hit: " + result);
        return result;
    }

    public static void reportEvent(final Context context, String key, ConfigItem item) {
        JSONObject json = new JSONObject();
        // The appid field is added only for a non-null item; the pingback is sent either way,
        // possibly with an empty object.
        if (item != null) {
            try {
                json.put("appid", item.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        PingbackUtil.sendPingbackWithValue(context, key, json);
    }

    /**
     * Sends one pingback per failing condition, so one item can produce up to four: 1 promoted
     * before, 2 avoided package installed, 3 outside target domain, 4 avoided id promoted.
     */
    public static void reportNotShownReasons(Context context, boolean isPromotedBefore, boolean hasAvoidAppInstalled, boolean isInTargetDomain, boolean hasAvoidAppidShortcutsAdded, ConfigItem item) {
        if (isPromotedBefore) {
            reportNotShown(context, "1", item);
        }
        if (hasAvoidAppInstalled) {
            reportNotShown(context, "2", item);
        }
        if (!isInTargetDomain) {
            reportNotShown(context, "3", item);
        }
        if (hasAvoidAppidShortcutsAdded) {
            reportNotShown(context, "4", item);
        }

    }

    /**
     * All not-shown reports share the key PingBackTipNoShow and differ only in the reason field.
     */
    public static void reportNotShown(Context context, String reason, ConfigItem item) {
        JSONObject json = new JSONObject();
        try {
            json.put("reason", reason);
            if (item != null)
                json.put("appid", item.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PingbackUtil.sendPingbackWithValue(context, "PingBackTipNoShow", json);
    }
}
