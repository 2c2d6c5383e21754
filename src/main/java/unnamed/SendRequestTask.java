/*
 * Runnable that, for a non-null url, calls NetNotifyDao.updateDeleteCount with fileName and url
 * under the receiver's context. With a null url it does nothing.
 */
package unnamed;

import com.sohu.inputmethod.settings.internet.notify.NetNotifyReceiver;

public class SendRequestTask implements Runnable{
    final String url;
    final String fileName;
    final NetNotifyReceiver receiver;

    public SendRequestTask(NetNotifyReceiver netnotifyreceiver, String s,
            String s1) {
        receiver = netnotifyreceiver;
        url = s;
        fileName = s1;
    }

    public void run() {
        if(url != null){
            new NetNotifyDao(NetNotifyReceiver.getContext(receiver)).updateDeleteCount(fileName, url);
        }
    }
}
