/*
 * Turns download-state callbacks into messages on the receiver's handler. In silent mode every
 * callback, finished included, posts message 14, which NetNotifyHandler2 uses to show the current
 * net notice. Otherwise cancel posts 12 to clear notification arg1, connect failure posts 13 and
 * error posts 11 with the text, and finish posts nothing. Without a handler each call does
 * nothing.
 */
package unnamed;

import android.os.Message;

import com.sohu.inputmethod.settings.internet.notify.NetNotifyReceiver;

public class NetNotifyCallback2 implements DownloadStateListener{
    final NetNotifyReceiver receiver;
    private boolean silent;

    public NetNotifyCallback2(NetNotifyReceiver netnotifyreceiver, boolean flag) {
        silent = false;
        receiver = netnotifyreceiver;
        silent = flag;
    }

    public void onCancelled(int i, String s) {
        if(!silent){
            // Sent only when s is non-null, and the cancel message carries only the id in arg1.
            if(NetNotifyReceiver.getHandler(receiver) != null && s != null){
                Message message = NetNotifyReceiver.getHandler(receiver).obtainMessage();
                message.arg1 = i;
                message.what = 12;
                NetNotifyReceiver.getHandler(receiver).sendMessage(message);
            }
        }else{
            if(NetNotifyReceiver.getHandler(receiver) != null)
                NetNotifyReceiver.getHandler(receiver).sendEmptyMessage(14);
        }
    }

    public void onConnectFailed(int i, String s) {
        if(!silent){
            // arg1 is the notification id, and obj is the text that case 13 of NetNotifyHandler2
            // shows with its waiting string.
            if(NetNotifyReceiver.getHandler(receiver) != null && s != null){
                Message message = NetNotifyReceiver.getHandler(receiver).obtainMessage();
                message.arg1 = i;
                message.obj = s;
                message.what = 13;
                NetNotifyReceiver.getHandler(receiver).sendMessage(message);
            }
        }else{
            if(NetNotifyReceiver.getHandler(receiver) != null)
                NetNotifyReceiver.getHandler(receiver).sendEmptyMessage(14);
        }
    }

    public void onError(int i, String s) {
        if(!silent){
            if(NetNotifyReceiver.getHandler(receiver) != null && s != null){
                Message message = NetNotifyReceiver.getHandler(receiver).obtainMessage();
                message.arg1 = i;
                message.obj = s;
                // Case 11 of NetNotifyHandler2 formats s into its download-success string.
                message.what = 11;
                NetNotifyReceiver.getHandler(receiver).sendMessage(message);
            }
        }else{
            if(NetNotifyReceiver.getHandler(receiver) != null)
                NetNotifyReceiver.getHandler(receiver).sendEmptyMessage(14);
        }
    }

    public void onFinished() {
        if(silent && NetNotifyReceiver.getHandler(receiver) != null)
            NetNotifyReceiver.getHandler(receiver).sendEmptyMessage(14);
    }
}
