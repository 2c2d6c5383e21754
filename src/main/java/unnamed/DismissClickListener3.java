/*
 * Dialog button listener that keeps a NetNotifyReceiver reference; a click on any button runs no
 * code of its own here.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.internet.notify.NetNotifyReceiver;

public class DismissClickListener3 implements android.content.DialogInterface.OnClickListener {
    final NetNotifyReceiver receiver;

    public DismissClickListener3(NetNotifyReceiver netnotifyreceiver) {

        receiver = netnotifyreceiver;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
