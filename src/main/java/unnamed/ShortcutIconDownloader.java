/*
 * Downloads a shortcut logo for one ConfigItem and falls back to a bundled drawable, chosen by the
 * item's id, when the download yields no bitmap. The result is rounded with a resource radius, set
 * on the item and saved through ShortcutHelper.saveLogoBitmap, and then the callback runs.
 * ShortcutHelper.downloadIcon creates it and passes it to AppUtils2.executeInBackground.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

final class ShortcutIconDownloader implements Runnable {
    final Context context;
    final ConfigItem item;
    final boolean useIntervalUrl;
    final Runnable callback;

    ShortcutIconDownloader(Context context, ConfigItem item, boolean useIntervalUrl, Runnable callback) {
        this.context = context;
        this.item = item;
        this.useIntervalUrl = useIntervalUrl;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Both URL forms take the item's percent-encoded shortcut_url as the domain argument.
            // The interval form overrides the first when requested.
            String domain = Uri.encode(item.shortcut_url);
            String url = ShortcutHelper.buildIconUrl(context, domain);
            if (useIntervalUrl) {
                url = ShortcutHelper.buildIntervalIconUrl(context, domain);
            }
            Logger2.debug("downloadShortcutIcon formattedUrl= " + url);
            if (!TextUtils.isEmpty(url)) {
                Bitmap bitmap = AppUtils2.decodeBitmap(AppUtils2.readBytesFromUrl(url));
                // A null bitmap, from a failed read or undecodable data, is replaced by one of
                // five bundled drawables. The AppTypeChecker tests are tried in order and the
                // first match wins, with the last drawable as the default.
                if (bitmap == null) {
                    if (AppTypeChecker.isTypeOneOrThree(item.id)) {
                        bitmap = AppUtils2.drawableToBitmap(context.getResources().getDrawable(R.drawable.hotwords_sohu_news_logo_icon));
                    } else if (AppTypeChecker.isTypeTwoOrFour(item.id)) {
                        bitmap = AppUtils2.drawableToBitmap(context.getResources().getDrawable(R.drawable.hotwords_sogou_search_logo_icon));
                    } else if (AppTypeChecker.isTypeFive(item.id)) {
                        bitmap = AppUtils2.drawableToBitmap(context.getResources().getDrawable(R.drawable.hotwords_tencent_logo_icon));
                    } else if (AppTypeChecker.isTypeThirtyGroup(item.id)) {
                        bitmap = AppUtils2.drawableToBitmap(context.getResources().getDrawable(R.drawable.hotwords_budebukan_logo_icon));
                    } else {
                        bitmap = AppUtils2.drawableToBitmap(context.getResources().getDrawable(R.drawable.hotwords_mini_sogou_browser_logo_icon));
                    }
                }
                int radius = context.getResources().getDimensionPixelSize(R.dimen.hotwords_quicklaunch_logo_radius);
                bitmap = ImageUtils2.toRoundedBitmap(context, bitmap, radius);
                // The item and the on-disk copy are both updated before callback runs, so the
                // callback sees the new logo.
                item.setLogoBitmap(bitmap);
                ShortcutHelper.saveLogoBitmap(context, item);
                if (callback != null) {
                    Logger2.info("Shortcut", "on icon downloaded runnable!");
                    callback.run();
                }
            }
        } catch (Exception e) {
            // Any exception is logged at debug level and callback is not run, so a caller waiting
            // on it gets no signal.
            Logger2.debug("downloadShortcutIcon Exception = " + e.getMessage());
        }
    }

}
