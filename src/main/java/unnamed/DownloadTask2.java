/*
 * Background job that downloads the file at url into the net-notify folder and reports the outcome
 * to the receiver's handler. A downloadFile result of 24 sends message 15 carrying the saved path,
 * and any other result sends 16 with the path. NetNotifyHandler2 then shows the notice with or
 * without the picture. If the receiver has no handler, nothing is sent.
 */
package unnamed;

import android.os.Message;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.internet.notify.NetNotifyReceiver;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;

public class DownloadTask2 implements Runnable{

    final String url;
    final NetNotifyReceiver receiver;

    public DownloadTask2(NetNotifyReceiver netnotifyreceiver, String s1) {

        receiver = netnotifyreceiver;
        url = s1;
    }

    public void run() {
        // Any exception ends the task with code 16.
        try{
            File netNotifyPath = new File(Environment.NETNOTIFY_FILE_PATH);
            // mkdir creates only the last folder level, and the download is still tried if mkdir
            // fails.
            if(!netNotifyPath.exists())
                netNotifyPath.mkdir();

            String fileName =  url.substring(url.lastIndexOf("/"));
            String filePath = Environment.NETNOTIFY_FILE_PATH + fileName;
            InternetConnection ic = new InternetConnection(NetNotifyReceiver.getContext(receiver), Environment.MESSAGE_FILE_PATH);
            int nRet = ic.downloadFile(url, filePath);
            if(nRet == 24){
                if(NetNotifyReceiver.getHandler(receiver) != null){
                    Message msg = NetNotifyReceiver.getHandler(receiver).obtainMessage();
                    msg.what = 15;
                    msg.obj = filePath;
                    NetNotifyReceiver.getHandler(receiver).sendMessage(msg);
                }
            }else{
                if(NetNotifyReceiver.getHandler(receiver) != null){
                    Message msg = NetNotifyReceiver.getHandler(receiver).obtainMessage();
                    msg.what = 16;
                    msg.obj = filePath;
                    NetNotifyReceiver.getHandler(receiver).sendMessage(msg);
                }
            }
        }catch(Exception e){
            if(NetNotifyReceiver.getHandler(receiver) != null){
                Message msg = NetNotifyReceiver.getHandler(receiver).obtainMessage();
                msg.what = 16;
                NetNotifyReceiver.getHandler(receiver).sendMessage(msg);
            }
        }

    }

}
