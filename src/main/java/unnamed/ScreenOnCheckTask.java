/*
 * Runs after the screen turns on. If the service holds a pending item, the item is dropped when
 * Environment.checkDefault reports true. Otherwise the start activity is launched when the item
 * has a resource but no title.
 */
package unnamed;

import android.content.Intent;

import com.sohu.inputmethod.settings.status.StartSogouIMEActivity;
import com.sohu.inputmethod.sogou.zui.Environment;

class ScreenOnCheckTask implements Runnable {
    final ScreenOnReceiver receiver;

    ScreenOnCheckTask(ScreenOnReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // The pending item is read through the receiver's service; nothing happens if none is
        // pending.
        if (receiver.service.pendingItem != null) {
            if (Environment.checkDefault(receiver.service.getApplicationContext())) {
                receiver.service.pendingItem = null;
            } else {
                // Only an item with a resource and a missing or empty title opens the activity.
                // Titled items are handled by StatusNotifyListener instead.
                if (receiver.service.pendingItem.resource != null) {
                    if (receiver.service.pendingItem.title == null
                            || (receiver.service.pendingItem.title != null && receiver.service.pendingItem.title
                            .length() == 0)) {
                        Intent intent2 = new Intent(receiver.service.getApplicationContext(),
                                StartSogouIMEActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a
                        // service context, not an activity.
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        receiver.service.startActivity(intent2);
                    }
                }
            }
        }
    }
}
