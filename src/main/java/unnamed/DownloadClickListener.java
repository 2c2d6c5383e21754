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

    DownloadClickListener(HotdictPageManager paramHotdictPageManager, AdInfo paramAdInfo) {
        this.manager = paramHotdictPageManager;
        this.item = paramAdInfo;
    }

    public void onClick(View paramView) {
        this.manager.adPromptDialog.setClicked(true);
        this.manager.adPromptDialog.dismiss();
        
        StatisticsData.getInstance(this.manager.context).adDialogDownloadTimes++;
        
        if (this.item.isDownloadAction())
          if (new File(Environment.FILE_DOWNLOAD_PATH + this.item.getFileName()).exists()) {
            Toast.makeText(this.manager.context, R.string.download_click_listener_01bc, Toast.LENGTH_SHORT).show();
            Message localMessage = this.manager.handler.obtainMessage(110);
            ProgressNotifier nf = new ProgressNotifier(this.manager.context, "sogou.action.cancel.pseudo.downloading");
            nf.setTitle(this.item.getDialogTitle());
            localMessage.obj = nf;
            localMessage.arg1 = 0;
            Bundle localBundle = new Bundle();
            localBundle.putString("sogouime:dialog_title", this.item.getDialogTitle());
            localBundle.putString("sogouime:file_name", this.item.getFileName());
            this.manager.notificationId = CommonUtil.generateNotificationId();
            localMessage.setData(localBundle);
            localMessage.sendToTarget();
          } else{
            Message localMessage = this.manager.handler.obtainMessage(109);
            Bundle localBundle = new Bundle();
            localBundle.putString("sogouime:action_download", this.item.getActionDownload());
            localBundle.putString("sogouime:dialog_title", this.item.getDialogTitle());
            localBundle.putString("sogouime:file_type", this.item.getFileType());
            localBundle.putString("sogouime:file_name", this.item.getFileName());
            localBundle.putInt("key_ad_type", 2);
            localMessage.setData(localBundle);
            localMessage.sendToTarget();
          }
        else if (this.item.isWwwAction()) {
          this.manager.openUrl(this.item.getActionWww(), manager.browserPackage, manager.browserClass);
        }
    }
}
