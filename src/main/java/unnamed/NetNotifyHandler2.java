/*
 * Handler that acts on net-notify messages. Code 10 runs the receiver's check, and 11 and 13 post
 * a custom notification under id arg1 with obj as text. Code 12 cancels notification arg1, and 14
 * shows the current net notice. Codes 15 and 16 are posted by DownloadTask2 and show the notice
 * with the downloaded picture or without it. Codes 10, 14, 15 and 16 first drop any queued copies
 * of themselves, so a burst of them queued before handling is acted on once.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.internet.notify.NetNotifyReceiver;
import com.sohu.inputmethod.settings.ui.CustomNotification;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

public class NetNotifyHandler2 extends Handler {

    final NetNotifyReceiver receiver;

    public NetNotifyHandler2(NetNotifyReceiver netnotifyreceiver) {
        super();
        receiver = netnotifyreceiver;
    }

    public void handleMessage(Message message) {
        switch(message.what) {
        case 10:
            removeMessages(10);
            NetNotifyReceiver.checkNetNotify(receiver);
            break;
        case 11:
            int nnotifyId = message.arg1;
            String waittingMsg = (String)message.obj;
            CustomNotification cn = new CustomNotification(NetNotifyReceiver.getContext(receiver), null);
            if(cn != null) {
                Intent intent = new Intent(NetNotifyReceiver.getContext(receiver), AutoUpgradeReceiver.class);
                intent.setAction("sogou.action.nothing");
                // obj fills the placeholder of the success string and is also passed on
                // unformatted; the same formatted string is given twice.
                cn.showIntentNotification(nnotifyId, NetNotifyReceiver.getContext(receiver).getString(R.string.at_upgrade_download_success, new Object[] {
                    waittingMsg
                }), waittingMsg, NetNotifyReceiver.getContext(receiver).getString(R.string.at_upgrade_download_success, new Object[] {
                    waittingMsg
                }), "", R.drawable.theme_common_notification_quanjiao, R.drawable.theme_common_notification_quanjiao_pressed, intent);
            }
            break;

        case 12:
            int nid = message.arg1;
            // "notification" names the system NotificationManager service, and cancelling an id
            // with no notification showing does nothing.
            NotificationManager nm = (NotificationManager)NetNotifyReceiver.getContext(receiver).getSystemService("notification");
            nm.cancel(nid);
            break;

        case 13:
            int tmpId = message.arg1;
            waittingMsg = (String)message.obj;
            CustomNotification cn1 = new CustomNotification(NetNotifyReceiver.getContext(receiver), null);
            if(cn1 != null) {
                Intent intent = new Intent(NetNotifyReceiver.getContext(receiver), AutoUpgradeReceiver.class);
                intent.setAction("sogou.action.nothing");
                // Same call shape as case 11, but with the plain waiting string instead of a
                // formatted one.
                cn1.showIntentNotification(tmpId, NetNotifyReceiver.getContext(receiver).getString(R.string.at_upgrade_waitting), waittingMsg, NetNotifyReceiver.getContext(receiver).getString(R.string.at_upgrade_waitting), "", R.drawable.theme_common_notification_quanjiao, R.drawable.theme_common_notification_quanjiao_pressed, intent);
            }
            break;

        case 14:
            removeMessages(14);
            // The notice is read from the running SogouIME instance at handling time, not from the
            // message, and a null notice or style shows nothing.
            ResourceItem event = SogouIME.instance.getNetNotice();
            if(event != null && event.style != null) {
                // on API 16+ a notification with a picture url fetches the picture first
                if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN || event.style.picUrl == null || event.style.picUrl.length() <= 0)
                    NetNotifyReceiver.showNetNotify(receiver, event);
                else
                    NetNotifyReceiver.downloadNotifyPicture(receiver, event.style.picUrl);
            }
            break;

        case 15:
            removeMessages(15);
            ResourceItem event1 = SogouIME.instance.getNetNotice();
            String filePath = (String)message.obj;
            // obj holds the picture path set by DownloadTask2, and a missing notice or path shows
            // nothing.
            if(event1 != null && filePath != null)
                NetNotifyReceiver.showNetNotifyWithPicture(receiver, event1, filePath);
            break;

        case 16:
            removeMessages(16);
            ResourceItem event2 = SogouIME.instance.getNetNotice();
            // Failure path for the picture download: the notice is shown without a picture.
            if(event2 != null)
                NetNotifyReceiver.showNetNotify(receiver, event2);
            break;
        }
    }
}
