/*
 * Rotates the activity's picked bitmap by 90 degrees off the UI thread, stores the result, and
 * sends code 11 so the camera handler redraws the crop view with it.
 */
package unnamed;

import com.evrovan.ocrplugin.CameraActivity;

class ImageRotateTask implements Runnable {
    final MenuActionListener owner;

    ImageRotateTask(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CameraActivity.triggerLog(owner.activity, "=========rotate image=========");
        CameraActivity.setPickedBitmap(owner.activity, BitmapUtil.rotate(CameraActivity.getPickedBitmap(owner.activity), 90.0F));
        CameraActivity.getHandler(owner.activity).sendEmptyMessage(11);
    }
}
