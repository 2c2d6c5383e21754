/*
 * Dispatches the manager's UI work by message code on its Looper's thread: page display, button
 * and image skinning, download start, a simulated download progress loop and a retried popup.
 * Threads and listeners in this package fill in a Message and post it here, so views are touched
 * from one thread. Shared state lives on the manager: context, notification id, the static
 * download button map and the handler, which several cases use to schedule more messages.
 */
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
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.util.CommonUtil;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class MessageHandler extends Handler {
    
    final HotdictPageManager manager;
    
    MessageHandler(HotdictPageManager manager) {
        this.manager = manager;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        default:
            break;
        // Posted by TickTask on each timer run.
        case 103:
            this.manager.initHotdictDisplay();
            break;
        // Expects the normal and pressed bitmaps under keys "1" and "2". Pressed and focused
        // states share the pressed image, and the plain enabled state is the fallback. A
        // StateListDrawable picks the first matching entry, so the general one must be added last.
        case 104:
            if (msg.obj != null && (msg.obj instanceof ImageButton)) {
                ImageButton button = (ImageButton)msg.obj;
                StateListDrawable background = new StateListDrawable();
                Bitmap normalBitmap = (Bitmap)msg.getData().getParcelable("1");
                Bitmap pressedBitmap = (Bitmap)msg.getData().getParcelable("2");
                BitmapDrawable normalDrawable = new BitmapDrawable(normalBitmap);
                BitmapDrawable pressedDrawable = new BitmapDrawable(pressedBitmap);
                background.addState(new int[] {
                          android.R.attr.state_enabled, android.R.attr.state_pressed
                        }, pressedDrawable);
                background.addState(new int[] {
                          android.R.attr.state_enabled, android.R.attr.state_focused
                        }, pressedDrawable);
                background.addState(new int[] {
                    android.R.attr.state_enabled
                }, normalDrawable);
                button.setBackgroundDrawable(background);
                button.setVisibility(View.VISIBLE);
            }
            break;
        // Filled in by ImageLoadCallback6. A null bitmap shows a placeholder: the small one by
        // default, or the large one when the image type is "2".
        case 107:
            Bitmap bitmap = (Bitmap)msg.getData().getParcelable("3");
            HotdictImageView imageView = (HotdictImageView)msg.obj;
            if (imageView != null)
              if (bitmap != null) {
                if (imageView.isStretched()) {
                  imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                if (imageView.usesDrawable()) {
                  Drawable tempDrawable = this.manager.buildBitmapDrawable(bitmap, imageView.getImageType());
                  imageView.setImageDrawable(tempDrawable);
                } 
                else {
                  imageView.setImageBitmap(bitmap);
                }
              } 
              else {
                int placeholderId = R.drawable.temp_no_img_s;
              
                if ("2".equals(imageView.getImageType())) {
                    placeholderId = R.drawable.temp_no_img_b;
                }
                if (imageView.usesDrawable()) {
                    imageView.setImageDrawable(this.manager.getSingleImageDrawable(placeholderId));
                }
                else {
                  imageView.setImageResource(placeholderId);
                }
              }
            break;
        case 101:
            // With arg1 1, a confirm dialog replaces the page: its positive button runs the
            // upgrade check and its negative button shows a retry page for this same Message.
            // Otherwise the view carried in obj is shown, if there is one.
            if (msg.arg1 == 1) {
                this.manager.hidePopups();
                AlertDialog dialog = SettingManager.getInstance(this.manager.appContext).createAlertDialog(this.manager.context);
                dialog.setMessage(this.manager.context.getString(R.string.login_handler_023d));
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, this.manager.context.getString(R.string.login_handler_002f), new ConfirmClickListener(this));
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, this.manager.context.getString(R.string.login_handler_0030),
                        new RetryClickListener3(this, msg));
                dialog.show();
            } else if ((msg.obj != null) && ((msg.obj instanceof View)))
                this.manager.displayPage(msg, (View) msg.obj);
            break;
        case 102:
            // The page view is built here on the handler's thread, unlike ViewCreateThread, which
            // builds it in the background.
            View pageView = this.manager.createViewForMessage(msg);
            this.manager.displayPage(msg, pageView);
            break;
        case 108:
            // obj is the key into the static button map. The label is set only when it differs,
            // and a missing map or button is ignored.
            if (HotdictPageManager.downloadButtons != null) {
                Button button = (Button) HotdictPageManager.downloadButtons.get((String) msg.obj);
                if (button != null && !manager.context.getString(R.string.message_handler_01c1).equals(button.getText()))
                    button.setText(manager.context.getString(R.string.message_handler_01c1));
            }
            break;
        // Posted by DownloadClickListener; unpacks its bundle into startApkDownload.
        case 109:
            this.manager.startApkDownload(msg.getData().getString("sogouime:action_download"),
                    msg.getData().getString("sogouime:dialog_title"), msg
                            .getData().getString("sogouime:file_type"), msg.getData()
                            .getString("sogouime:file_name"),
                    msg.getData().getInt("key_ad_type"));
            break;
        case 110:
            // Simulated progress: each pass shows arg1 percent, then posts a fresh Message with
            // arg1 plus 5 after 150 ms, rebuilding the bundle. Starting at 0 it shows 0, 5 and so
            // on up to 95 over 20 steps, about 3 seconds. At 100 it cancels the notification,
            // counts a completion and installs the file.
            Bundle data = msg.getData();
            String fileName = data.getString("sogouime:file_name");
            String title = data.getString("sogouime:dialog_title");
            if (msg.arg1 >= 100) {
                ((NotificationManager) this.manager.context
                        .getSystemService("notification")).cancel(this.manager.notificationId);
                StatisticsData.getInstance(this.manager.context).pseudoDownloadCompleteTimes++;
                CommonUtil.installApk(this.manager.context, Environment.FILE_DOWNLOAD_PATH + fileName);
            } else {
                // When obj is not a ProgressNotifier, nothing is shown but the loop still
                // advances.
                if ((msg.obj instanceof ProgressNotifier)) {
                    // A paused notifier cancels the notification and breaks without reposting,
                    // which ends the loop.
                    if (((ProgressNotifier)msg.obj).isPaused()) {
                        ((NotificationManager) this.manager.context
                                .getSystemService("notification")).cancel(this.manager.notificationId);
                        break;
                    }
                    else
                        ((ProgressNotifier) msg.obj).showProgress(
                                this.manager.notificationId, 100, msg.arg1 , title, title);
                }
                Message next = this.manager.handler.obtainMessage(110);
                next.obj = msg.obj;
                next.arg1 = (msg.arg1 + 5);
                Bundle nextData = new Bundle();
                nextData.putString("sogouime:dialog_title", title);
                nextData.putString("sogouime:file_name", fileName);
                next.setData(nextData);
                sendMessageDelayed(next, 150L);
            }
            break;
        case 105:
            // Fallback skin using the button_orange resource in place of case 104's bitmaps.
            if (msg.obj != null && (msg.obj instanceof ImageButton)) {
                ImageButton button = (ImageButton)msg.obj;
                button.setBackgroundResource(R.drawable.button_orange);
                button.setVisibility(View.VISIBLE);
            }
            break;
        case 106:
            if (msg.obj != null && (msg.obj instanceof View))
                this.manager.displayPage(msg, (View) msg.obj);
            break;
        case 111:
            // Pending 111 messages are dropped so only one retry chain runs. While the activity is
            // not ready the check repeats every 50 ms, and a null activity ends the chain.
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
