package sogou.mobile.explorer.hotwords.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sohu.inputmethod.sogou.zui.push.BrowserPushService;

/**
 * Takes the taps on the browser's push notifications: a tap on the message goes to
 * BrowserPushService as a push click, a tap on the settings icon as it came; the extras go along.
 */
public class HotwordsSDKPushActionReceiver extends BroadcastReceiver {
    static final String ACTION_CLICK = "sogou.mobile.explorer.sdk.push.notification.click";
    static final String ACTION_SETTING = "sogou.mobile.explorer.sdk.push.notification.setting";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Intent pushIntent = new Intent(context, BrowserPushService.class);
        if (intent.getExtras() != null) {
            pushIntent.putExtras(intent.getExtras());
        }
        if (ACTION_CLICK.equals(action)) {
            pushIntent.setAction("com.evrovan.pushservice.action.message.CLICK");
        } else if (ACTION_SETTING.equals(action)) {
            pushIntent.setAction(ACTION_SETTING);
        } else {
            return;
        }
        context.startService(pushIntent);
    }
}
