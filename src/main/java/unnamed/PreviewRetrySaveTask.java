/*
 * Saves the activity's current picked bitmap as preview.jpg in the OCR directory on a worker
 * thread and gives that path to the crop view; code 16 starts it after replacing the bitmap with
 * the crop.
 */
package unnamed;

import com.evrovan.ocrplugin.CameraActivity;

class PreviewRetrySaveTask implements Runnable {
    final CameraMessageHandler handler;

    PreviewRetrySaveTask(CameraMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ImageFileUtil.saveBitmap(handler.activity.getApplicationContext(), CameraActivity.getPickedBitmap(handler.activity), "preview.jpg");
        CameraActivity.getCropImageView(handler.activity).setSrcFilePath(ImageFileUtil.getOcrDir(handler.activity.getApplicationContext()) + "preview.jpg");
    }
}
