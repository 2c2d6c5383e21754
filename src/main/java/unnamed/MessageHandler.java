package unnamed;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.hotdict.HotdictImageView;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.CommonUtil;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class MessageHandler extends Handler {
    
    final HotdictPageManager manager;
    
    MessageHandler(HotdictPageManager paramHotdictPageManager) {
        this.manager = paramHotdictPageManager;
    }

    public void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
        default:
            break;
        case 103:
            this.manager.initHotdictDisplay();
            break;
        case 104:
            if (paramMessage.obj != null && (paramMessage.obj instanceof ImageButton)) {
                ImageButton localImageButton2 = (ImageButton)paramMessage.obj;
                StateListDrawable localStateListDrawable = new StateListDrawable();
                Bitmap localBitmap1 = (Bitmap)paramMessage.getData().getParcelable("1");
                Bitmap localBitmap2 = (Bitmap)paramMessage.getData().getParcelable("2");
                BitmapDrawable localBitmapDrawable1 = new BitmapDrawable(localBitmap1);
                BitmapDrawable localBitmapDrawable2 = new BitmapDrawable(localBitmap2);
                localStateListDrawable.addState(new int[] {
                          16842910, 16842919
                        }, localBitmapDrawable2);
                localStateListDrawable.addState(new int[] {
                          16842910, 16842908
                        }, localBitmapDrawable2);
                localStateListDrawable.addState(new int[] {
                    16842910
                }, localBitmapDrawable1);
                localImageButton2.setBackgroundDrawable(localStateListDrawable);
                localImageButton2.setVisibility(0);
            }
            break;
        case 107:
            Bitmap localBitmap = (Bitmap)paramMessage.getData().getParcelable("3");
            HotdictImageView localHotdictImageView = (HotdictImageView)paramMessage.obj;
            if (localHotdictImageView != null)
              if (localBitmap != null) {
                if (localHotdictImageView.isStretched()) {
                  localHotdictImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                if (localHotdictImageView.usesDrawable()) {
                  Drawable tempDrawable = this.manager.buildBitmapDrawable(localBitmap, localHotdictImageView.getImageType());
                  localHotdictImageView.setImageDrawable(tempDrawable);
                } 
                else {
                  localHotdictImageView.setImageBitmap(localBitmap);
                }
              } 
              else {
                int i = 2130838807;
              
                if ("2".equals(localHotdictImageView.getImageType())) {
                    i = 2130838806;
                }
                if (localHotdictImageView.usesDrawable()) {
                    localHotdictImageView.setImageDrawable(this.manager.getSingleImageDrawable(i));
                }
                else {
                  localHotdictImageView.setImageResource(i);
                }
              }
            break;
        case 101:
            if (paramMessage.arg1 == 1) {
                this.manager.hidePopups();
                AlertDialog localAlertDialog = SettingManager.getInstance(this.manager.appContext).createAlertDialog(this.manager.context);
                localAlertDialog.setMessage(this.manager.context.getString(2131493437));
                localAlertDialog.setButton(-1, this.manager.context.getString(2131492911), new ConfirmClickListener(this));
                localAlertDialog.setButton(-2, this.manager.context.getString(2131492912),
                        new RetryClickListener3(this, paramMessage));
                localAlertDialog.show();
            } else if ((paramMessage.obj != null) && ((paramMessage.obj instanceof View)))
                this.manager.displayPage(paramMessage, (View) paramMessage.obj);
            break;
        case 102:
            View localView = this.manager.createViewForMessage(paramMessage);
            this.manager.displayPage(paramMessage, localView);
            break;
        case 108:
            if (HotdictPageManager.downloadButtons != null) {
                Button localButton = (Button) HotdictPageManager.downloadButtons.get((String) paramMessage.obj);
                if (localButton != null && !manager.context.getString(2131493313).equals(localButton.getText()))
                    localButton.setText(manager.context.getString(2131493313));
            }
            break;
        case 109:
            this.manager.startApkDownload(paramMessage.getData().getString("sogouime:action_download"),
                    paramMessage.getData().getString("sogouime:dialog_title"), paramMessage
                            .getData().getString("sogouime:file_type"), paramMessage.getData()
                            .getString("sogouime:file_name"),
                    paramMessage.getData().getInt("key_ad_type"));
            break;
        case 110:
            Bundle localBundle = paramMessage.getData();
            String str1 = localBundle.getString("sogouime:file_name");
            String str2 = localBundle.getString("sogouime:dialog_title");
            if (paramMessage.arg1 >= 100) {
                ((NotificationManager) this.manager.context
                        .getSystemService("notification")).cancel(this.manager.notificationId);
                StatisticsData.getInstance(this.manager.context).pseudoDownloadCompleteTimes++;
                CommonUtil.installApk(this.manager.context, Environment.FILE_DOWNLOAD_PATH + str1);
            } else {
                if ((paramMessage.obj instanceof ProgressNotifier)) {
                    if (((ProgressNotifier)paramMessage.obj).isPaused()) {
                        ((NotificationManager) this.manager.context
                                .getSystemService("notification")).cancel(this.manager.notificationId);
                        break;
                    }
                    else
                        ((ProgressNotifier) paramMessage.obj).showProgress(
                                this.manager.notificationId, 100, paramMessage.arg1 , str2, str2);
                }
                Message localMessage = this.manager.handler.obtainMessage(110);
                localMessage.obj = paramMessage.obj;
                localMessage.arg1 = (paramMessage.arg1 + 5);
                Bundle localBundle2 = new Bundle();
                localBundle2.putString("sogouime:dialog_title", str2);
                localBundle2.putString("sogouime:file_name", str1);
                localMessage.setData(localBundle2);
                sendMessageDelayed(localMessage, 150L);
            }
            break;
        case 105:
            if (paramMessage.obj != null && (paramMessage.obj instanceof ImageButton)) {
                ImageButton localImageButton1 = (ImageButton)paramMessage.obj;
                localImageButton1.setBackgroundResource(2130837576);
                localImageButton1.setVisibility(0);
            }
            break;
        case 106:
            if (paramMessage.obj != null && (paramMessage.obj instanceof View))
                this.manager.displayPage(paramMessage, (View) paramMessage.obj);
            break;
        case 111:
            this.manager.handler.removeMessages(111);
            if (this.manager.hotdictActivity != null) {
                // 可以显示时弹出热词弹条，否则延时重试
                if (this.manager.hotdictActivity.isReadyForPopup()) {
                    HotwordsController.showHotwordsListPopup(manager.appContext);
                }
                else {
                    manager.handler.sendEmptyMessageDelayed(111, 50);
                }
            }
            break;
        }
    }
    
}
