/*
 * Moves a finished image load onto the medal screen's handler as a what=2 message. The message
 * carries the target view in obj and the bitmap in its data bundle. The view is therefore updated
 * on the handler's looper thread rather than on the thread that called onImageLoaded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.sohu.inputmethod.account.MyCenterMedalActivity;
import com.sohu.inputmethod.settings.hotdict.HotdictImageView;

public class MedalImageCallback implements ImageLoadListener {
  final MyCenterMedalActivity activity;
  public MedalImageCallback(MyCenterMedalActivity activity){
    this.activity = activity;
  }
  @Override
  public void onImageLoaded(HotdictImageView imgView,
                            Bitmap imgBmp) {
    final Message msg = MyCenterMedalActivity.getHandler(activity).obtainMessage();
    msg.what = 2;
    msg.obj = imgView;
    // The key has to match the one MedalActivityHandler reads in case 2.
    msg.getData().putParcelable("KEY_SET_IMG", imgBmp);
    MyCenterMedalActivity.getHandler(activity).sendMessage(msg);

  }
}
