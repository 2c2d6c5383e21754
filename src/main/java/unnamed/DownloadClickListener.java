/*
 * Handles a click in the ad prompt dialog by marking it clicked, dismissing it, counting the click
 * and then acting on the ad item. For a download action, a file already present gets a simulated
 * progress run (message 110); otherwise a real download is requested (message 109). A web action
 * opens the URL in the manager's chosen browser.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.CommonUtil;

import java.io.File;

/**
 * 下载广告的下载
 * 
 */
class DownloadClickListener implements View.OnClickListener {
    
    final HotdictPageManager manager;
    final AdInfo item;

    DownloadClickListener(HotdictPageManager manager, AdInfo item) {
        this.manager = manager;
        this.item = item;
    }

    public void onClick(View view) {
        // The flag is set before dismissing so the dismiss listener sees the click when it reads
        // isClicked.
        this.manager.adPromptDialog.setClicked(true);
        this.manager.adPromptDialog.dismiss();
        
        StatisticsData.getInstance(this.manager.context).adDialogDownloadTimes++;
        
        if (this.item.isDownloadAction())
          if (new File(Environment.FILE_DOWNLOAD_PATH + this.item.getFileName()).exists()) {
            Toast.makeText(this.manager.context, R.string.download_click_listener_01bc, Toast.LENGTH_SHORT).show();
            // An existing file skips the network. Message 110 with arg1 0 starts MessageHandler's
            // stepped progress loop, which installs the file at 100.
            Message msg = this.manager.handler.obtainMessage(110);
            ProgressNotifier nf = new ProgressNotifier(this.manager.context, "sogou.action.cancel.pseudo.downloading");
            nf.setTitle(this.item.getDialogTitle());
            msg.obj = nf;
            msg.arg1 = 0;
            Bundle data = new Bundle();
            data.putString("sogouime:dialog_title", this.item.getDialogTitle());
            data.putString("sogouime:file_name", this.item.getFileName());
            // The new id is stored on the manager because MessageHandler shows and cancels the
            // progress notification under it.
            this.manager.notificationId = CommonUtil.generateNotificationId();
            msg.setData(data);
            msg.sendToTarget();
          } else{
            Message msg = this.manager.handler.obtainMessage(109);
            Bundle data = new Bundle();
            data.putString("sogouime:action_download", this.item.getActionDownload());
            data.putString("sogouime:dialog_title", this.item.getDialogTitle());
            data.putString("sogouime:file_type", this.item.getFileType());
            data.putString("sogouime:file_name", this.item.getFileName());
            // The ad type is forwarded to startApkDownload through the bundle.
            data.putInt("key_ad_type", 2);
            msg.setData(data);
            msg.sendToTarget();
          }
        else if (this.item.isWwwAction()) {
          this.manager.openUrl(this.item.getActionWww(), manager.browserPackage, manager.browserClass);
        }
    }
}
