/*
 * Shutter callback passed to Camera.takePicture by CameraController; it only calls the
 * controller's no-op log.
 */
package unnamed;

import android.hardware.Camera;

class ShutterListener implements Camera.ShutterCallback {
	final CameraController controller;

	ShutterListener(CameraController controller) {
		this.controller = controller;
	}

	@Override
	public void onShutter() {
		controller.log("myShutterCallback:onShutter...");
	}
}
