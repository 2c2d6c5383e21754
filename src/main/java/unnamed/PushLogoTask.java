/*
 * Background task that downloads a logo for a push message and then shows the push. doInBackground
 * runs loadLogo, which fills logoBytes and logo. onPostExecute passes its Boolean to
 * showNotification. That method shows a full notification with the downloaded logo on success, or
 * a popup with a built-in logo on failure.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sohu.inputmethod.sogou.zui.push.BrowserPushService;

import sogou.mobile.explorer.hotwords.serialize.ConfigItem;
import sogou.mobile.explorer.hotwords.serialize.PushItem;

public class PushLogoTask extends ExecutorTask {
	
	private Context context = null;
	private ConfigItem configItem = null;
	private Bitmap logo = null;
	/**
	 * Used as the address passed to readBytesFromUrl, not as an id.
	 */
	private String appId = null;
	private PushItem pushItem = null;
	private byte[] logoBytes = null;
	
	public PushLogoTask(Context context, ConfigItem item, PushItem push, String appId) {
		this.context = context;
		configItem = item;
		pushItem = push;
		this.appId = appId;
	}

    protected Boolean loadLogo(Integer... params) {
        try {
            // Returns false when network consent is off. An empty appId or no network leaves logo
            // null, and the check below then also returns false.
            if (!SettingsUtils.isAgreeConnect(context)) {
                return false;// Offline mode
            }

            if (!TextUtils.isEmpty(appId) && AppUtils2.isNetworkConnected(context)) {
                logoBytes = AppUtils2.readBytesFromUrl(appId);
                // Decoding runs only for a non-empty download. If decoding yields null, logo stays
                // null and the result is false.
                if (null != logoBytes && logoBytes.length > 0) {
                    logo = AppUtils2.decodeBitmap(logoBytes);
                }
            }
            
            if (null == logo) {
                return false;
            }
        } catch (Exception e) {
            // ignore
            return false;
        }
        return true;
    }

    protected void showNotification(Boolean res) {
        super.onPostExecute(res);
        // Checks run in order, so an id in several groups gets the first matching logo. An id in
        // none of them gets the last default drawable.
        if (!res) {
            // fall back to a built-in logo
            if (AppTypeChecker.isTypeOneOrThree(configItem.id)) {
                logo = AppUtils2.drawableToBitmap(context.getResources().getDrawable(
                        DrawableIds.hotwords_sohu_news_logo_icon));
            } else if(AppTypeChecker.isTypeTwoOrFour(configItem.id)) {
                logo = AppUtils2.drawableToBitmap(context.getResources().getDrawable(
                        DrawableIds.hotwords_sogou_search_logo_icon));
            } else if(AppTypeChecker.isTypeFive(configItem.id)) {
                logo = AppUtils2.drawableToBitmap(context.getResources().getDrawable(
                        DrawableIds.hotwords_tencent_logo_icon));
            }  else if (AppTypeChecker.isTypeThirtyGroup(configItem.id)) {
                logo = AppUtils2.drawableToBitmap(context.getResources().getDrawable(
                        DrawableIds.hotwords_budebukan_logo_icon));
            } else {
                logo = AppUtils2.drawableToBitmap(context.getResources().getDrawable(
                        DrawableIds.hotwords_mini_sogou_browser_logo_icon));
            }
            
            BrowserPushService.showPushWithPopup(context, logo, pushItem);
            return;
        }
        if (null != logo) {
            // Both the raw bytes and the decoded bitmap go to the notification.
            BrowserPushService.showPushNotification(context, configItem.id, logoBytes,
                    logo, pushItem);
        }
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return loadLogo((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showNotification((Boolean) result);
    }

}
