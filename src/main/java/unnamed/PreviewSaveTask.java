/*
 * Runs on a worker thread started by code 10: writes the newly picked bitmap to preview.jpg in the
 * OCR directory, then gives the crop view that file's path.
 */
package unnamed;

import com.evrovan.ocrplugin.CameraActivity;

class PreviewSaveTask implements Runnable {
    final CameraMessageHandler handler;

    PreviewSaveTask(CameraMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ImageFileUtil.saveBitmap(handler.activity.getApplicationContext(), CameraActivity.getPickedBitmap(handler.activity), "preview.jpg");
        CameraActivity.getCropImageView(handler.activity).setSrcFilePath(ImageFileUtil.getOcrDir(handler.activity.getApplicationContext()) + "preview.jpg");
    }
}
