/*
 * Keeps only the newest preview frame on the controller, overwriting the previous one, for
 * JpegCallback to convert.
 */
package unnamed;

import android.hardware.Camera;

class PreviewFrameCallback implements Camera.PreviewCallback {
	final CameraController controller;

	PreviewFrameCallback(CameraController controller) {
		this.controller = controller;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		controller.pendingFrame = data;
	}
}
