/*
 * Updates the medal screen from messages posted to this handler by the screen's listeners and
 * callbacks, choosing the work by msg.what. Case 1 shows a bitmap in the activity's preview view.
 * Case 2 sets a bitmap on the HotdictImageView that MedalImageCallback packed into the message.
 * Case 3 picks between the default medal and a refreshed medal display. Case 4 is a self-reposting
 * clip animation started by MedalShareListener.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sohu.inputmethod.account.MyCenterMedalActivity;
import com.sohu.inputmethod.settings.hotdict.HotdictImageView;

public class MedalActivityHandler extends Handler {
  final MyCenterMedalActivity activity;

  public MedalActivityHandler(MyCenterMedalActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        Bitmap imgBmp = (Bitmap) msg.obj;
        // Both null checks and the recycled check guard the draw, since Android throws when a
        // recycled bitmap is drawn.
        if (MyCenterMedalActivity.getPreviewImage(activity) != null && imgBmp != null
          && !imgBmp.isRecycled()) {
          MyCenterMedalActivity.getPreviewImage(activity).setImageDrawable(new BitmapDrawable(imgBmp));
        }
        break;
      case 2:
          // The bundle key has to match the one MedalImageCallback writes.
          Bitmap drawableObj = (Bitmap) msg.getData().getParcelable("KEY_SET_IMG");
        HotdictImageView imgView = (HotdictImageView)msg.obj;
        if (imgView != null && drawableObj != null) {
          imgView.setImageDrawable(new BitmapDrawable(drawableObj));
        }
        break;
      case 3:
        // An arg1 of 78 or 83 falls back to the default medal, and any other value refreshes the
        // display.
        if (msg.arg1 == 78) {
          MyCenterMedalActivity.showDefaultMedal(activity);
        } else if(msg.arg1 == 83){
          MyCenterMedalActivity.showDefaultMedal(activity);
        } else {
          MyCenterMedalActivity.updateMedalDisplay(activity);
        }
        break;
      case 4:
        // 每50毫秒降低一次剪裁级别，降到0时结束动画
        ClipDrawable drawable = (ClipDrawable)msg.obj ;
        final int level = drawable.getLevel();
        if(level <=0){
          Toast.makeText(activity.getApplicationContext(),R.string.share_successful_two,Toast.LENGTH_SHORT).show();
          // Clears every queued step, so a second chain started by another share tap stops here as
          // well.
          MyCenterMedalActivity.getHandler(activity).removeMessages(4);
          MyCenterMedalActivity.onPlayFinished(activity);
          return;
        }
        // Each step lowers the level by 2000. From level 10000 it takes five reposts at 50 ms each
        // to reach 0, and the sixth message then finishes the animation. A level that is not a
        // multiple of 2000 goes negative, which the <= 0 test also catches.
        drawable.setLevel(level - 2000);
        Message message = MyCenterMedalActivity.getHandler(activity).obtainMessage(4);
        message.obj = drawable;
        MyCenterMedalActivity.getHandler(activity).sendMessageDelayed(message, 50);
        break;
      default:
        break;
    }
  }
}
