/*
 * Runnable that hands a stored Intent to the IntentRouter instance for the receiver's context, so
 * the start runs on whichever thread executes it.
 */
package unnamed;

import android.content.Intent;

import com.sohu.inputmethod.settings.internet.notify.NetNotifyReceiver;

public class StartIntentTask implements Runnable{
    final Intent intent;
    final NetNotifyReceiver receiver;

    public StartIntentTask(NetNotifyReceiver netnotifyreceiver, Intent intent1) {
        receiver = netnotifyreceiver;
        intent = intent1;
    }

    public void run() {
        IntentRouter.getInstance(NetNotifyReceiver.getContext(receiver)).startIntent(intent);
    }

}
