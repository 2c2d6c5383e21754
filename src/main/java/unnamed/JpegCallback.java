/*
 * Receives the captured picture for CameraController and delivers at most one bitmap to its
 * BitmapCallback3. A stored preview frame takes priority and is converted through
 * convertYuvToBitmap. Only when there is none is the JPEG data decoded and rotated by the display
 * orientation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

class JpegCallback implements Camera.PictureCallback {
	final CameraController controller;

	JpegCallback(CameraController controller) {
		this.controller = controller;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		controller.log("myJpegCallback:onPictureTaken...");
		// prefer the last preview frame over the captured JPEG
		if (controller.pendingFrame != null) {
			// Conversion runs before stopCamera because it reads the preview size from the
			// still-open camera. A null bitmap from a failed conversion is delivered as well.
			Bitmap bitmap = controller.convertYuvToBitmap(controller.pendingFrame, camera);
			controller.pendingFrame = null;
			if (controller.bitmapCallback != null) {
				controller.bitmapCallback.onBitmapReady(bitmap);
			}
			controller.stopCamera();
			controller.previewing = false;
		} else {
			Bitmap bitmap = null;
			if (data != null) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				controller.previewing = false;
			}
			// If the JPEG cannot be decoded, nothing is delivered and the camera is left open.
			if (bitmap != null) {
				bitmap = BitmapUtil.rotateBitmap(bitmap, controller.displayOrientation);
				controller.stopCamera();
				if (controller.bitmapCallback != null) {
					controller.bitmapCallback.onBitmapReady(bitmap);
				}
				controller.previewing = false;
			}
		}
	}
}
