/*
 * Runs the camera screen: a full-screen preview whose surface callbacks open and stop the camera
 * through the CameraController singleton, plus a crop view and top and bottom toolbars wired to
 * listener objects. Those listeners, the capture callback and the lifecycle methods post numbered
 * messages to a shared handler. Helpers reach the private fields through the static accessors at
 * the end, so they share state such as the picked bitmap, previewStarted and finishOnLeave.
 * Surface callbacks can only arrive after onCreate, because setupSurfaceCallback registers them;
 * onDestroy releases the camera, views, bitmap and listener registration set up along the way.
 */
package com.evrovan.ocrplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.evrovan.ocrplugin.view.CameraSurfaceView;
import com.evrovan.ocrplugin.view.CropImageView;
import com.evrovan.ocrplugin.view.CropPageBottomView;
import com.evrovan.ocrplugin.view.CropPageBottomViewGroup;
import com.evrovan.ocrplugin.view.CropPageTopView;
import com.evrovan.ocrplugin.view.CropPageTopViewGroup;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.util.FileOperator;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;

import unnamed.BitmapCallback3;
import unnamed.CameraController;
import unnamed.CameraMessageHandler;
import unnamed.CaptureCallbackImpl;
import unnamed.ConnectionCallback;
import unnamed.ImageFileUtil;
import unnamed.ImageUtils3;
import unnamed.KeyboardFeatureToggle;
import unnamed.MenuActionListener;
import unnamed.NetRequestSender;
import unnamed.OcrManager;
import unnamed.OcrNavigationListener;
import unnamed.PanelStateListener;
import unnamed.SafePopupWindow;
import unnamed.ScreenUtils2;
import unnamed.ToggleListener;
import unnamed.ActionMenuListener;
import unnamed.ToolbarClickListener2;
import unnamed.ToolbarListener;

/**
 * The OCR camera activity.
 * Show camera preview. After takes photo, user can rotate, crop and recognize the
 * result image here.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Request codes matched in onActivityResult: 100 loads a picked image, and 101 handles a
	 * returned input bundle.
	 */
	private static final int REQUEST_SELECT_IMAGE = 100;
	private static final int REQUEST_SHOW_SOFT_INPUT = 101;

	/**
	 * Image decoded from a picked file; helpers replace it through setPickedBitmap, and onDestroy
	 * recycles it.
	 */
	private Bitmap pickedBitmap;

	private View cameraOverlay;
	private View frameOverlay;
	private FrameLayout cameraContainer;

	private CameraSurfaceView cameraSurfaceView = null;
	private CropImageView cropImageView;
	private CropPageTopViewGroup topViewGroup;
	private CropPageTopView topView;
	private CropPageBottomViewGroup bottomViewGroup;
	private CropPageBottomView bottomView;

	private PopupWindow tipWindow;

	private int screenWidth;
	private int screenHeight;
	
	/**
	 * Stays -1 until initViews reads it from ScreenUtils2; surfaceCreated passes it to
	 * startPreview, which is safe because onCreate runs initViews before it registers the surface
	 * callback.
	 */
	float cameraAngle = -1.0F;

	/**
	 * Refreshed on every resume and passed to setSingleShot.
	 */
	private boolean hasStorage = false;

	private float density;
	
	/**
	 * Cleared each time surfaceCreated starts a new preview; helpers read and set it through the
	 * accessors.
	 */
	private boolean previewStarted = false;
	
	/**
	 * False from onCreate until the first onResume, so the first-use tip is queued once per
	 * activity instance rather than on every resume.
	 */
	private boolean firstResume = false;
	/**
	 * When true, leaving the screen by user choice finishes the activity; onResume resets it to
	 * true, so a helper that clears it affects only the next leave.
	 */
	private boolean finishOnLeave = true;
	private Handler handler = new CameraMessageHandler(this);
	
	private ToggleListener touchListener = new PanelStateListener(this);
	private ActionMenuListener bottomButtonListener = new MenuActionListener(this);
	private ToolbarClickListener2 topButtonListener = new ToolbarListener(this);
	private BitmapCallback3 cameraCallback = new CaptureCallbackImpl(this);
	private ConnectionCallback eventListener = new OcrNavigationListener(this);

	@Override
	/**
	 * Activity on create.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log("=============onCreate==========");

		firstResume = false;
		previewStarted = false;
		// Hide the status bar, and display in full screen.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		KeyboardFeatureToggle featureToggle = KeyboardFeatureToggle.getInstance(getApplicationContext());
		// Paired with removeListener in onDestroy; both calls use the instance for the application
		// context.
		featureToggle.addListener(eventListener);
		OcrManager ocrManager = OcrManager.getInstance(getApplicationContext());
		ocrManager.resetAll();
		
		OcrManager.clearInstance();
		// The layout must be inflated before initViews looks up its views, and initViews must run
		// before setupSurfaceCallback, which uses cameraSurfaceView.
		setContentView(R.layout.ocr_activity_camera);
		initViews();
		setupSurfaceCallback();
		ensureCacheDir();
	}

	private void ensureCacheDir() {
		// Each activity creation starts with an empty OCR directory: an existing one has its
		// contents cleared with no filter, and a missing one is created along with its parents.
		String OCR_DIR = ImageFileUtil.getOcrDir(getApplicationContext());
		File dir = new File(OCR_DIR);
		if (dir != null) {
			if (dir.exists()) {
				FileOperator.clearDirectory(dir, (FileFilter) null);
			} else {
				dir.mkdirs();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses a tip that is still showing and then drops every pending handler message; when
		// no tip is showing, queued messages survive the stop.
		if (tipWindow != null && tipWindow.isShowing()) {
			tipWindow.dismiss();
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {  
	    super.onConfigurationChanged(newConfig);  
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Message 14 carries the first-use tip layout and fires 1000 ms later; surfaceCreated
		// cancels it if the camera fails to open.
		if(!firstResume) {
			Message msg = handler.obtainMessage();
			msg.what = 14;
			msg.arg1 = R.layout.ocr_first_use_tip_layout;
			handler.sendMessageDelayed(msg, 1000);
		}
		
		firstResume = true;
		finishOnLeave = true;
		// Storage is checked again on each resume, so single-shot mode follows any change since
		// the last resume.
		hasStorage = Environment.hasStorage(getApplicationContext());

		OcrManager.getInstance(getApplicationContext()).setSingleShot(hasStorage);
		
		try {
			// Sends request 108 with a query built from the host package and the candidate index,
			// for example "&a=<package>&b=3" for index 3. Any exception, including one from a null
			// SogouIME.instance, is ignored so that resume continues.
			NetRequestSender.getInstance(getApplicationContext()).sendRequest(
					108,
					"&a=" + SogouIME.instance.getHostPackage() + "&b=" + 
							SogouIME.instance.getCandidateIndex());
		} catch(Exception e) {
			
		}
	}
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// The platform calls this when the user moves away by choice, so by default the camera
		// screen does not stay in the background.
		if (finishOnLeave) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		log( "============onActivityResult=========requestCode=" + requestCode + ",  resultCode="
				+ resultCode);
		// Only successful results are handled; a cancelled pick or input leaves the screen as it
		// is.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_SELECT_IMAGE) {
				// Import image from local storage.
				Uri uri = data.getData();
				// A decoded bitmap triggers message 12; a null result, from an unsupported URI or
				// an unreadable file, shows the load-error layout through message 19 after 500 ms.
				pickedBitmap = loadBitmapFromUri(uri, getApplicationContext());
				if (pickedBitmap != null) {
					handler.sendEmptyMessage(12);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 19;
					msg.arg1 = R.layout.ocr_load_image_error_layout;
					handler.sendMessageDelayed(msg, 500);
				}
			} else if (requestCode == REQUEST_SHOW_SOFT_INPUT){
				// If input result is get, just finish current camera activity and back to request ime.
				if (data != null && data.getBundleExtra("input") != null) {
					if (SogouIME.instance != null) {
						String content = data.getBundleExtra("input").getString("content");
						SogouIME.instance.onComposingChanged(content);
					}
					finish();
				} else if (cropImageView != null){
					cropImageView.resetCrop();
					bottomView.setHaveSelectRectValue(false);
				}
			}
		}
	}

	/**
	 * Callback of SurfaceView.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		log( "===========surfaceCreated==========");
		int retVal = initCameraForSurface(holder);
		
		// A return of -1 from initCameraForSurface means the camera failed to open: message 20 is
		// posted and the pending first-use tip is cancelled. Otherwise the preview starts with
		// cameraAngle and the screen size, the capture callback is attached, and previewStarted is
		// cleared for the new preview.
		if (retVal == -1) {
			handler.sendEmptyMessage(20);
			handler.removeMessages(14);
		} else {
			CameraController.getInstance().startPreview(holder, cameraAngle, ScreenUtils2.getScreenSize(this));
			CameraController.getInstance().setBitmapCallback(cameraCallback);
			previewStarted = false;
		}
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		log( "===========surfaceDestroyed==========");
		// The flash indicator is reset and the callback removed so that no capture result reaches
		// the activity after its surface is gone; onDestroy stops the camera again.
		CameraController.getInstance().stopCamera();
		if (topView != null) {
			topView.setFlashOpen(false);
		}
		CameraController.getInstance().setBitmapCallback(null);
	}

	private void setupSurfaceCallback() {
		SurfaceHolder holder = cameraSurfaceView.getHolder();
		holder.addCallback(this);
		// Push-buffer type is needed for camera preview on older platform versions; newer ones set
		// it automatically.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (cropImageView != null) {
			cropImageView.recycleMaskBitmap();
		}
		CameraController.getInstance().stopCamera();
		if (topView != null) {
			topView.setFlashOpen(false);
		}
		
		Environment.unbindDrawablesAndRecyle(cropImageView);
		Environment.releaseView(cameraSurfaceView);
		if (pickedBitmap != null) {
			pickedBitmap.recycle();
			pickedBitmap = null;
		}
		
		// Removing every callback and message keeps queued work from touching the views and bitmap
		// released above.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		OcrManager.getInstance(getApplicationContext()).setCameraActivity((CameraActivity) null);
		KeyboardFeatureToggle.getInstance(getApplicationContext()).removeListener(eventListener);
	}

	/**
	 * Initializing views.
	 */
	private void initViews() {
		// Density and screen size are cached here for the helpers, which read them through
		// getDensity, getScreenWidth and getScreenHeight.
		density = getResources().getDisplayMetrics().density;
		
		cameraSurfaceView = (CameraSurfaceView) this.findViewById(R.id.camera_surface);
		cameraContainer = (FrameLayout) findViewById(R.id.camera_view);

		cropImageView = (CropImageView) findViewById(R.id.camera_crop_image);
		bottomViewGroup = (CropPageBottomViewGroup) findViewById(R.id.capture_bottom_view_group);
		bottomView = (CropPageBottomView) findViewById(R.id.capture_bottom_view);
		topViewGroup = (CropPageTopViewGroup) findViewById(R.id.capture_top_view_group);
		topView = (CropPageTopView) findViewById(R.id.capture_top_view);
		
		cameraOverlay = findViewById(R.id.camera_overlay);
		frameOverlay = findViewById(R.id.frame_overlay);

		// Wires the listener objects created with the fields, so touches and button presses reach
		// the handler classes from here on.
		cropImageView.setTouchListener(touchListener);
		bottomView.setButtonClikListener(bottomButtonListener);
		cameraSurfaceView.setVisibility(View.VISIBLE);
		cameraOverlay.setVisibility(View.VISIBLE);
		frameOverlay.setVisibility(View.VISIBLE);

		topView.setButtonClickListener(topButtonListener);
	
		cameraAngle = ScreenUtils2.getCameraAngle(this);
		Point p = ScreenUtils2.getScreenSize(this);
		screenWidth = p.x;
		screenHeight = p.y;
		log("=====mScreenWidth=" + screenWidth + ", mScreenHeight=" + screenHeight);

	}

	/**
	 * Load bitmap from uri.
	 */
	private Bitmap loadBitmapFromUri(Uri uri, Context context) {

		Bitmap bitmap = null;

		String picturePath = null;
		if (uri.toString().startsWith("content://")) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// managedQuery ties the cursor's lifetime to the activity, so it is not closed here.
			Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);
			if (cursor != null) {
				int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column_index != -1 && cursor.moveToFirst()) {
					picturePath = cursor.getString(column_index);
				}
			}
		} else if (uri.toString().startsWith("file://")) {
			picturePath = uri.getPath();
		} else {
			picturePath = null;
		}

		if (picturePath != null) {
			Point p = ScreenUtils2.getScreenSize(getApplicationContext());
			// Decoding sampled to the screen size limits memory use for large photos.
			bitmap = ImageUtils3.decodeSampledBitmap(picturePath,
					p.x, p.y);
		}

		return bitmap;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back while the tip is visible closes both the tip and the activity and consumes the key;
		// every other case falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tipWindow != null && tipWindow.isShowing()) {
				tipWindow.dismiss();
				finish();
				handled = true;
			}
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private void showTipWindow(int layoutId, int width, int height, int gravity, int x, int y) {
		log("====showFirstUseTipWindow======y=" + y);
		// Builds a passive popup: not touchable, not focusable and without a background, so
		// touches reach the camera views below it. Each call replaces the tipWindow reference that
		// onStop and onKeyDown check.
		View contentView = View.inflate(this, layoutId, null);
		tipWindow = new SafePopupWindow(this);
		tipWindow.setBackgroundDrawable(null);
		tipWindow.setContentView(contentView);
		tipWindow.setOutsideTouchable(false);
		tipWindow.setTouchable(false);
		tipWindow.setFocusable(false);
		tipWindow.setWidth(width);
		tipWindow.setHeight(height);
		tipWindow.update();
		tipWindow.showAtLocation(cameraSurfaceView, gravity, x, y);
	}

	/**
	 * Opens the camera for the surface.
	 */
	private int initCameraForSurface(SurfaceHolder holder) {

		Display display = getWindowManager().getDefaultDisplay();
		log("============rotation="+getDisplayRotation(display)+", or="+this.getResources().getConfiguration().orientation);
		// The display rotation is handed to openCamera; the reflective lookup above only feeds the
		// log.
		int rotation = display.getRotation();

		return CameraController.getInstance().openCamera(holder, rotation);
	}

	private int getDisplayRotation(Display display) {
		try {
			// Reflection returns 0 when getRotation cannot be found or invoked.
			Method method = display.getClass().getMethod("getRotation");
			if (method != null) {
				return (Integer)method.invoke(display);
			}
		} catch (Exception e) {
			return 0;
		}
		return 0;
	}
	
	// Logging is disabled.
	// Accessors for the handler and listener classes that work on this activity.
	public static Bitmap getPickedBitmap(CameraActivity activity) { return activity.pickedBitmap; }
	public static void setPickedBitmap(CameraActivity activity, Bitmap b) { activity.pickedBitmap = b; }
	public static View getCameraOverlay(CameraActivity activity) { return activity.cameraOverlay; }
	public static View getFrameOverlay(CameraActivity activity) { return activity.frameOverlay; }
	public static CameraSurfaceView getCameraSurfaceView(CameraActivity activity) { return activity.cameraSurfaceView; }
	public static CropImageView getCropImageView(CameraActivity activity) { return activity.cropImageView; }
	public static CropPageTopViewGroup getTopViewGroup(CameraActivity activity) { return activity.topViewGroup; }
	public static CropPageTopView getTopView(CameraActivity activity) { return activity.topView; }
	public static CropPageBottomViewGroup getBottomViewGroup(CameraActivity activity) { return activity.bottomViewGroup; }
	public static CropPageBottomView getBottomView(CameraActivity activity) { return activity.bottomView; }
	public static PopupWindow getTipWindow(CameraActivity activity) { return activity.tipWindow; }
	public static int getScreenWidth(CameraActivity activity) { return activity.screenWidth; }
	public static int getScreenHeight(CameraActivity activity) { return activity.screenHeight; }
	public static float getDensity(CameraActivity activity) { return activity.density; }
	public static boolean getPreviewStarted(CameraActivity activity) { return activity.previewStarted; }
	/**
	 * setPreviewStarted and setFinishOnLeave are the only ways helpers change these flags;
	 * surfaceCreated and onResume also reset them.
	 */
	public static void setPreviewStarted(CameraActivity activity, boolean v) { activity.previewStarted = v; }
	public static void setFinishOnLeave(CameraActivity activity, boolean v) { activity.finishOnLeave = v; }
	public static Handler getHandler(CameraActivity activity) { return activity.handler; }
	public static void triggerLog(CameraActivity activity, String msg) { activity.log(msg); }
	public static void triggerShowTipWindow(CameraActivity activity, int layoutId, int width, int height, int gravity, int x, int y) {
		activity.showTipWindow(layoutId, width, height, gravity, x, y);
	}

	/**
	 * Call sites still build their message strings before this empty method discards them.
	 */
	private void log(String str) {
	}

}
