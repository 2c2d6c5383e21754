/*
 * Writes a given bitmap to preview.jpg on a worker thread, then points the crop view at that
 * file's path under the OCR directory, so the view's source matches the saved image.
 */
package unnamed;

import android.graphics.Bitmap;

import com.evrovan.ocrplugin.CameraActivity;

class BitmapSaveTask implements Runnable {
    final CameraMessageHandler handler;
    final Bitmap bitmap;

    BitmapSaveTask(CameraMessageHandler handler, Bitmap bitmap) {
        this.handler = handler;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageFileUtil.saveBitmap(handler.activity.getApplicationContext(), bitmap, "preview.jpg");
        CameraActivity.getCropImageView(handler.activity).setSrcFilePath(ImageFileUtil.getOcrDir(handler.activity.getApplicationContext()) + "preview.jpg");
    }
}
