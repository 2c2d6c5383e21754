/*
 * Background task that downloads and decodes a push icon, then shows the push notification when it
 * completes. doInBackground returns true only if a bitmap was decoded. If it returns false,
 * showNotification uses the bundled logo instead.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import sogou.mobile.explorer.hotwords.serialize.PushItem;

public class PresetPushIconTask extends ExecutorTask {

    private Context context;
    private byte[] iconBytes;
    private Bitmap bitmap;
    private PushItem pushItem;
    private String iconPath;

    public PresetPushIconTask(Context context, PushItem pushItem, String iconPath) {
        this.context = context;
        this.pushItem = pushItem;
        this.iconPath = iconPath;
    }

    @Override
    protected Object doInBackground(Object[] param) {
        return loadIcon((Integer[]) param);
    }

    @Override
    protected void onPostExecute(Object result) {
        showNotification((Boolean) result);
    }

    protected Boolean loadIcon(Integer... params) {
        try {
            // No download is tried when the path is empty or the device is offline, so bitmap
            // stays null and the result is false.
            if (!TextUtils.isEmpty(iconPath) && AppUtils2.isNetworkConnected(context)) {
                iconBytes = AppUtils2.readBytesFromUrl(iconPath);
                if (iconBytes != null && iconBytes.length > 0)
                    bitmap = AppUtils2.decodeBitmap(iconBytes);
            }
            if (bitmap != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

        }
        return false;
    }

    protected void showNotification(Boolean result) {
        super.onPostExecute(result);

        if (!result) {
            // When the result is false, the bundled logo replaces the missing bitmap. Bytes that
            // downloaded but failed to decode are still passed to showPush unchanged.
            bitmap = AppUtils2.drawableToBitmap(context.getResources().getDrawable(DrawableIds.hotwords_mini_sogou_browser_logo_icon));
        }
        MiniPushNotifier.showPush(context, iconBytes, bitmap, pushItem);
    }
}
