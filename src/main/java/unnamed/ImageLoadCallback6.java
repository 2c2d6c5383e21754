package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.sohu.inputmethod.settings.hotdict.HotdictImageView;

public class ImageLoadCallback6 implements ImageLoadListener {
  
  final HotdictPageManager manager;
  
  public ImageLoadCallback6(HotdictPageManager paramHotdictPageManager) {
      this.manager = paramHotdictPageManager;
  }

  @Override
  public void onImageLoaded(HotdictImageView paramHotdictImageView, Bitmap paramBitmap) {
      Message localMessage = this.manager.handler.obtainMessage();
      localMessage.what = 107;
      localMessage.obj = paramHotdictImageView;
      localMessage.getData().putParcelable("3", paramBitmap);
      this.manager.handler.sendMessageDelayed(localMessage, 500L);
  }
}
