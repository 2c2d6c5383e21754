/*
 * Static helpers that pass content to other components through implicit intents. Each helper puts
 * its arguments, as extras under fixed hotwords.* keys, into an intent with a custom action, then
 * starts an activity with it. None of the intents names a class, so whatever component is
 * registered for that action receives it. The share, expression, wallpaper and theme helpers catch
 * every failure and show a short toast. The login helper targets one package and ignores failures
 * with no feedback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import sogou.mobile.explorer.hotwords.HotwordsWebViewBaseActivity;

public class HotwordsIntentSender {
    /**
     * The action and keys here match the constants held by HotwordsShareManager, whose share
     * method calls this one with its arguments unchanged.
     */
    public static void shareContent(Context context, String title, String content, String imageUrl, String contentUrl, byte[] bytes) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.evrovan.explorer.action.share");
            intent.putExtra("hotwords.share.title", title);
            intent.putExtra("hotwords.share.content", content);
            intent.putExtra("hotwords.share.img.url", imageUrl);
            intent.putExtra("hotwords.share.content.url", contentUrl);
            intent.putExtra("hotwords.share.img.byte", bytes);
            // For an implicit intent that nothing handles, startActivity throws
            // ActivityNotFoundException; the catch below covers that case and any other exception.
            context.startActivity(intent);
        } catch (Exception e) {
            // Failure is reported only through a toast, so callers get no result value and no
            // exception.
            HotwordsUtils.showShortToast(context, context.getResources().getString(HotwordsStringIds.hotwords_share_mess_failure));
        }
    }

    /**
     * Each of the seventeen string arguments and the two booleans goes one-to-one into an extra;
     * all keys share the download.skin prefix, and a receiver must match it exactly.
     */
    public static void shareExpression(Context context, String title, String downloadUrl, String count, String previewImages, String fileName, String authorNew, String status, String progress, String packageDesc, String authorDesc, String authorPicUrl, String authorSinaWeibo, String authorWeixin, String authorWeixinNumber, String authorQQWeibo, String previewBgUrl, String authorTitle, boolean isExclusive, boolean isGif) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.evrovan.explorer.action.download.expression");
            intent.putExtra("hotwords.download.skin.title", title);
            intent.putExtra("hotwords.download.skin.downloadUrl", downloadUrl);
            intent.putExtra("hotwords.download.skin.count", count);
            intent.putExtra("hotwords.download.skin.previewImages", previewImages);
            intent.putExtra("hotwords.download.skin.fileName", fileName);
            intent.putExtra("hotwords.download.skin.authorNew", authorNew);
            intent.putExtra("hotwords.download.skin.status", status);
            intent.putExtra("hotwords.download.skin.progress", progress);
            intent.putExtra("hotwords.download.skin.packageDesc", packageDesc);
            intent.putExtra("hotwords.download.skin.authorDesc", authorDesc);
            intent.putExtra("hotwords.download.skin.authorPicUrl", authorPicUrl);
            intent.putExtra("hotwords.download.skin.authorSinaWeibo", authorSinaWeibo);
            intent.putExtra("hotwords.download.skin.authorWeixin", authorWeixin);
            intent.putExtra("hotwords.download.skin.authorWeixinNumber", authorWeixinNumber);
            intent.putExtra("hotwords.download.skin.authorQQWeibo", authorQQWeibo);
            intent.putExtra("hotwords.download.skin.previewBgUrl", previewBgUrl);
            intent.putExtra("hotwords.download.skin.authorTitle", authorTitle);
            // The two flags are stored as boolean extras, so a receiver has to read them with
            // getBooleanExtra and not as strings.
            intent.putExtra("hotwords.download.skin.isExclusive", isExclusive);
            intent.putExtra("hotwords.download.skin.isGif", isGif);
            context.startActivity(intent);
        } catch (Exception e) {
            // The toast uses the same string id as the wallpaper and theme helpers, not the
            // share-failure id that shareContent uses.
            HotwordsUtils.showShortToast(context, context.getResources().getString(HotwordsStringIds.hotwords_push_notification_hide_failure));
        }
    }

    /**
     * Sends only the download URL and picture name, under keys with a capital W in
     * download.Wallpaper that a receiver must match.
     */
    public static void shareWallpaper(Context context, String downloadUrl, String pictureName) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.evrovan.explorer.action.download.wallpaper");
            intent.putExtra("hotwords.download.Wallpaper.downloadUrl", downloadUrl);
            intent.putExtra("hotwords.download.Wallpaper.pictureName", pictureName);
            context.startActivity(intent);
        } catch (Exception e) {
            HotwordsUtils.showShortToast(context, context.getResources().getString(HotwordsStringIds.hotwords_push_notification_hide_failure));
        }
    }

    /**
     * Extra names differ from parameter names: path is sent as fullPath and url as ssfDownloadUrl,
     * while isNetTheme goes as a boolean extra.
     */
    public static void shareTheme(Context context, String path, String showName, String author, boolean isNetTheme, String url, String skinId, String engName, String squarePreviewImage, String candidatePreviewImage) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.evrovan.explorer.action.download.theme");
            intent.putExtra("hotwords.download.theme.fullPath", path);
            intent.putExtra("hotwords.download.theme.showName", showName);
            intent.putExtra("hotwords.download.theme.author", author);
            intent.putExtra("hotwords.download.theme.isNetTheme", isNetTheme);
            intent.putExtra("hotwords.download.theme.ssfDownloadUrl", url);
            intent.putExtra("hotwords.download.theme.skinId", skinId);
            intent.putExtra("hotwords.download.theme.engName", engName);
            intent.putExtra("hotwords.download.theme.squarePreviewImage", squarePreviewImage);
            intent.putExtra("hotwords.download.theme.candidatePreviewImage", candidatePreviewImage);
            context.startActivity(intent);
        } catch (Exception e) {
            HotwordsUtils.showShortToast(context, context.getResources().getString(HotwordsStringIds.hotwords_push_notification_hide_failure));
        }
    }

    /**
     * Unlike the other helpers, this one pins the intent to a single package. It sends startFrom
     * as the int 2 along with the domain, and it starts for a result with request code 20, which
     * the activity's result handling must match; any exception is dropped silently.
     */
    public static void startAccountLogin(HotwordsWebViewBaseActivity activity, String domain) {
        try {
            Intent intent = new Intent();
            intent.setPackage("com.sohu.inputmethod.sogou.zui");
            intent.setAction("com.evrovan.explorer.action.account.login");
            intent.putExtra("startFrom", 2);
            intent.putExtra("domain", domain);
            activity.startActivityForResult(intent, 20);
        } catch (Exception e) {
        }
    }
}
