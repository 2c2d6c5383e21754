/*
 * On a share tap it bumps the share counter and requests the item named by content. It then starts
 * the clip animation by posting a what=4 message to the medal handler. Each tap starts a new
 * animation chain.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.sohu.inputmethod.account.MyCenterMedalActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class MedalShareListener implements View.OnClickListener {
  final MyCenterMedalActivity activity;
  final String content;
  final View imageView;
  public MedalShareListener(MyCenterMedalActivity activity, String content, View imageView){
    this.activity = activity;
    this.content = content;
    this.imageView = imageView;
  }
  @Override public void onClick(View v) {
    StatisticsData.getInstance(activity.getApplicationContext()).medalShareClickCount++;
    AccountManager2.getInstance(activity.getApplicationContext())
      .requestItem(content);
    Message msg = MyCenterMedalActivity.getHandler(activity).obtainMessage(4);
    // The handler casts this object to ClipDrawable, so the view's background must be one.
    msg.obj = imageView.getBackground();
    MyCenterMedalActivity.getHandler(activity).sendMessage(msg);
  }
}
