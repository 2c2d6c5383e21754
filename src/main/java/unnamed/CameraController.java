/*
 * Runs the device camera for capture. openCamera opens it, attaches the preview surface and sets
 * the display rotation. startPreview then picks picture and preview sizes through
 * CameraSizeSelector, sets focus and starts storing frames in pendingFrame. takePicture starts a
 * capture whose JpegCallback turns the newest preview frame, or the JPEG if there is none, into a
 * rotated bitmap for the BitmapCallback3 and stops the camera. The camera, its cached parameters,
 * screenSize and displayOrientation are set by the earlier calls and read by the later ones, so
 * the calls must run in the order open, startPreview, takePicture.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.evrovan.ocrplugin.view.CameraSurfaceView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.List;

public class CameraController {
	private static CameraController instance;
	private Camera camera;
	private Camera.Parameters parameters;

	private CameraController() {
	}

	/**
	 * Lazily creates the one shared controller; synchronized so two concurrent first calls cannot
	 * each build one.
	 */
	public static synchronized CameraController getInstance() {
		if (instance == null) {
			instance = new CameraController();
		}
		return instance;
	}

	public int openCamera(SurfaceHolder holder, int degrees) {
		// Returns 1 when no exception is thrown and -1 otherwise. The orientation is computed from
		// camera 0 before the null check, and the surface is attached only if open returned a
		// camera.
		int ret = -1;
		try {
			camera = Camera.open();
			displayOrientation = calcDisplayOrientation(degrees);
			if (camera != null) {
				camera.setPreviewDisplay(holder);
				// Rotation is applied only from API level 8 up.
				if (Build.VERSION.SDK_INT > 7) {
					applyDisplayOrientation(camera, displayOrientation);
				}
			}
			ret = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	protected void applyDisplayOrientation(Camera camera, int degrees) {
		// Calls setDisplayOrientation(int) through reflection and swallows any failure, so where
		// the method is missing the preview keeps its default rotation.
		try {
			Class<? extends Camera> clazz = camera.getClass();
			Method sdo = clazz.getMethod("setDisplayOrientation", new Class[] { Integer.TYPE });
			if (sdo != null) {
				sdo.invoke(camera, new Object[] { degrees });
			}
		} catch (Exception e) {
		}
	}

	private int calcDisplayOrientation(int rotation) {
		// Turns a Surface.ROTATION_* constant into degrees, with any other value counting as 0,
		// and combines it with camera 0's mounting angle. A back camera mounted at 90 with
		// ROTATION_0 gives (90 - 0 + 360) % 360 = 90.
		int displayOrientation = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(0, info);
		switch (rotation) {
			case Surface.ROTATION_90:
				displayOrientation = 90;
				break;
			case Surface.ROTATION_180:
				displayOrientation = 180;
				break;
			case Surface.ROTATION_270:
				displayOrientation = 270;
				break;
		}
		// The front camera mirrors, so the angles are added and the sum is then reversed: mounted
		// at 270 with ROTATION_90 gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			displayOrientation = (info.orientation + displayOrientation) % 360;
			displayOrientation = (360 - displayOrientation) % 360;
		} else {
			displayOrientation = (info.orientation - displayOrientation + 360) % 360;
		}
		return displayOrientation;
	}

	/**
	 * Target size of every bitmap made by convertYuvToBitmap; set by startPreview, which must run
	 * first.
	 */
	private Point screenSize;

	/**
	 * Set by startPreview; takePicture starts no capture while this is false.
	 */
	boolean previewing = false;

	private float aspectRate = -1f;

	/**
	 * th is the wanted width / height ratio. If preview is already running, this call stops it,
	 * configures again and restarts it.
	 */
	public void startPreview(SurfaceHolder holder, float th, Point screenSize) {
		// The screen width is the minimum width for both size choices, e.g. 1080 on a 1080x1920
		// screen. Nothing below runs when no camera is open.
		this.screenSize = screenSize;
		if (previewing) {
			camera.stopPreview();
		}
		if (camera != null) {
			parameters = camera.getParameters();
			parameters.setPictureFormat(ImageFormat.JPEG);
			Camera.Size psize = CameraSizeSelector.getInstance().selectPictureSize(parameters.getSupportedPictureSizes(), th, screenSize.x, screenSize);
			parameters.setPictureSize(psize.width, psize.height);
			psize = CameraSizeSelector.getInstance().selectPreviewSize(parameters.getSupportedPreviewSizes(), th, screenSize.x, screenSize);
			log("==========previewSize.w=" + psize.width + ",  previewSize.h=" + psize.height);
			parameters.setPreviewSize(psize.width, psize.height);
			// Continuous-picture focus is preferred and auto focus is the fallback; if neither is
			// supported, the camera's current focus mode is kept.
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			} else {
				if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				}
			}

			camera.setParameters(parameters);
			try {
				// From here on each preview frame overwrites pendingFrame, which the picture
				// callback prefers over the captured JPEG.
				Camera.PreviewCallback pcb = new PreviewFrameCallback(this);
				camera.setPreviewCallback(pcb);
				camera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
			previewing = true;
			aspectRate = th;
		}
	}

	public void setFlash(boolean isOn) {
		if (camera != null) {
			// Turning on tries torch, then on, then auto; turning off applies only where off is
			// supported. Supported modes are read from the parameters cached by startPreview, and
			// any exception is swallowed, which leaves the flash unchanged.
			Camera.Parameters p = camera.getParameters();
			try {
				List<String> list = parameters.getSupportedFlashModes();
				if (isOn) {
					if (list.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
						p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					} else if (list.contains(Camera.Parameters.FLASH_MODE_ON)) {
						p.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
					} else if (list.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
						p.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
					}
				} else {
					if (list.contains(Camera.Parameters.FLASH_MODE_OFF)) {
						p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					}
				}
				camera.setParameters(p);
			} catch (Exception e) {
			}
		}
	}

	public void stopCamera() {
		try {
			// The preview callback is cleared before stopping so no frame reaches pendingFrame
			// afterwards. The flags are reset, and the camera is released and set to null so a
			// later openCamera starts fresh; failures are swallowed.
			if (camera != null) {
				setFlash(false);
				camera.setPreviewCallback(null);
				camera.stopPreview();
				previewing = false;
				aspectRate = -1f;
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Both capture callbacks are built once per controller and reused for every takePicture.
	 */
	Camera.ShutterCallback shutterCallback = new ShutterListener(this);
	Camera.PictureCallback pictureCallback = new JpegCallback(this);

	public void takePicture() {
		// The view flag is raised even when no capture starts because preview is off.
		CameraSurfaceView.takingPicture = true;
		try {
			if (previewing && camera != null)
				camera.takePicture(shutterCallback, null, pictureCallback);
		} catch (Exception e) {
		}
	}

	/**
	 * Newest raw preview frame, written by PreviewFrameCallback, read as NV21 by
	 * convertYuvToBitmap and cleared by JpegCallback after use.
	 */
	byte[] pendingFrame;

	BitmapCallback3 bitmapCallback;

	public void setBitmapCallback(BitmapCallback3 bitmapCallback) {
		this.bitmapCallback = bitmapCallback;
	}

	public Bitmap convertYuvToBitmap(byte[] data, Camera camera) {
		byte[] bytes = data;
		// The preview size comes from the controller's own camera, not the camera argument, and is
		// read outside the try. The camera must therefore still be open, which is why JpegCallback
		// converts before it calls stopCamera.
		Camera.Size size = this.camera.getParameters().getPreviewSize();
		YuvImage image = null;
		Bitmap returnedBitmap = null;
		try {
			image = new YuvImage(bytes, ImageFormat.NV21, size.width, size.height, null);
			if (image != null && size != null) {
				// Quality depends on the raw frame size: 1920x1080 NV21 is 3,110,400 bytes, or
				// 3037 KB, giving 80; 960x540 is 759 KB, giving 90; 640x480 is 450 KB and keeps
				// 100.
				int quality = 100;
				int kbSize = data.length / 1024;
				if (kbSize > 1000) {
					quality = 80;
				} else if (kbSize > 490) {
					quality = 90;
				}
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compressToJpeg(new Rect(0, 0, size.width, size.height), quality, stream);
				Bitmap noRotatedBitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
				stream.close();
				// The rotated frame is stretched to the exact screen size; its aspect ratio is not
				// kept.
				int width = screenSize.x;
				int height = screenSize.y;
				returnedBitmap = Bitmap.createScaledBitmap(BitmapUtil.rotateBitmap(noRotatedBitmap, displayOrientation), width, height, true);
			}
		} catch (Exception e) {
			// Any failure yields null, and JpegCallback passes that null on to the bitmap
			// callback.
			e.printStackTrace();
			returnedBitmap = null;
		}
		return returnedBitmap;
	}

	/**
	 * Degrees from calcDisplayOrientation, used both for the preview rotation and to rotate
	 * captured bitmaps.
	 */
	int displayOrientation;

	/**
	 * Discards its message, so all logging in the camera classes does nothing.
	 */
	void log(String string) {}
}
