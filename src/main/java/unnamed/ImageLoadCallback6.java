/*
 * Forwards a loaded image to the UI handler as message 107, 500 ms later. The view goes in obj and
 * the bitmap under key "3"; MessageHandler shows the image, or a placeholder when the bitmap is
 * null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.sohu.inputmethod.settings.hotdict.HotdictImageView;

public class ImageLoadCallback6 implements ImageLoadListener {
  
  final HotdictPageManager manager;
  
  public ImageLoadCallback6(HotdictPageManager manager) {
      this.manager = manager;
  }

  @Override
  public void onImageLoaded(HotdictImageView imageView, Bitmap bitmap) {
      Message msg = this.manager.handler.obtainMessage();
      msg.what = 107;
      msg.obj = imageView;
      msg.getData().putParcelable("3", bitmap);
      this.manager.handler.sendMessageDelayed(msg, 500L);
  }
}
