/*
 * Forwards a ready bitmap to the activity's handler as code 10, which switches the screen to the
 * crop view with that bitmap; Message.obtain reuses a pooled message.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.evrovan.ocrplugin.CameraActivity;

public class CaptureCallbackImpl implements BitmapCallback3 {
    final CameraActivity activity;

    public CaptureCallbackImpl(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        Message message = Message.obtain();
        message.obj = bitmap;
        message.what = 10;
        CameraActivity.getHandler(activity).sendMessage(message);
    }
}
