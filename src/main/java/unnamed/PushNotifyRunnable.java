/*
 * Runnable that, when run, shows a popup push for the given item using the logo bitmap taken from
 * the config item at that moment.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.sogou.zui.push.BrowserPushService;

import sogou.mobile.explorer.hotwords.serialize.ConfigItem;
import sogou.mobile.explorer.hotwords.serialize.PushItem;

public final class PushNotifyRunnable implements Runnable {
    final ConfigItem configItem;
    final Context context;
    final PushItem pushItem;
    
    public PushNotifyRunnable(final Context context, final ConfigItem configItem, final PushItem pushItem) {
        this.context = context;
        this.configItem = configItem;
        this.pushItem = pushItem;
    }
    
    @Override
    public void run() {
        Logger2.logInfo("Push", "show push notification ! ");
        // The logo is read in run, not in the constructor, so changes made to configItem before it
        // runs are used.
        BrowserPushService.showPushWithPopup(context, configItem.getLogoBitmap(), pushItem);
    }
}
