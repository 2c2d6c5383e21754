/*
 * Runs the image-cropping screen. It takes an image URI from the launching intent, resolves it to
 * a file path, decodes a scaled bitmap and reads the EXIF orientation. The bitmap is then shown in
 * CropImageView and the layout task runs. The confirm and save buttons, the handler and that task
 * are separate classes that reach this activity's private state through the static accessors. The
 * back key can return to WallpaperThemePreview with the crop cache path, rectangle, rotation and
 * source flags. onDestroy drops pending messages and recycles the bitmap.
 */
package com.sohu.inputmethod.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

import unnamed.ApplyCropClickListener;
import unnamed.BitmapUtils2;
import unnamed.CropHandler;
import unnamed.CropHighlightView;
import unnamed.CropLayoutRunnable;
import unnamed.SaveCropClickListener;

public class CropImage extends Activity {

	/**
	 * Set to 0, 90, 180 or 270 from the EXIF orientation tag; any other tag value leaves 0.
	 */
	private int rotationDegrees;
	private Bitmap sourceBitmap;
	/**
	 * Cleared in onCreate; after that it is only read and written through isBusy and setBusy.
	 */
	private boolean busy;
	private final Handler handler;
	private CropImageView cropView;

	private Button confirmButton;
	private Button cancelButton;

	public CropHighlightView cropCallback;

	private Uri sourceUri;
	
	private boolean goBack;
	private String cropCachePath;
	private int[] cropRect;
	
	private boolean fromSogouWallpaper = false;
	public int cropMode = 0;

	public CropImage() {
		// The handler is made in the constructor, so it exists before onCreate and is always there
		// for the removal in onDestroy.
		handler = new CropHandler(this);
	}

	Runnable loadTask = new CropLayoutRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		busy = false;

		// The cache path is set before the intent check, so it is filled even when onCreate
		// returns early.
		cropCachePath = Environment.WALLPAPER_THEME_CAPTURE_CACHE_PATH + Environment.WALLPAPER_THEME_CROP_CACHE_FILE_NAME;			
		
		// Without intent data, the activity returns without a content view and without calling
		// finish.
		if(getIntent() == null || getIntent().getData() == null) {
			return;
		}
		
		sourceUri = getIntent().getData();
		// goBack defaults to its current value, which is false.
		goBack = getIntent().getBooleanExtra("goback", goBack);
		fromSogouWallpaper = getIntent().getBooleanExtra("fromSogouWallpaper", false);
		// Per the Intent API, this is null when the extra is absent.
		cropRect = getIntent().getIntArrayExtra("cropRect");
		
		// The activity finishes at once if no bitmap could be decoded.
		loadBitmap(sourceUri);
		if (sourceBitmap != null) {
			setContentView(R.layout.wallpaper_cropimage);
			initViews();
			showImage();
		} else {
			finish();
			return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 2 closes the activity, whatever the request code.
		if(resultCode == 2){
			//结束自己
			this.finish();
		}
	}
	
	private void loadBitmap(Uri srcuri) {
		String filePath = null;
		// content URIs are resolved through the MediaStore DATA column and file URIs through their
		// path. Any other scheme leaves the path null, so no bitmap is loaded.
		if(srcuri.toString().startsWith("content://")) {
			Uri uri = srcuri;
			Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			int columnIndex = cursor != null ? cursor.getColumnIndex(MediaStore.Images.Media.DATA) : -1;
			if (columnIndex >= 0 && cursor.moveToFirst()) {
				filePath = cursor.getString(columnIndex);
			}
		}else if(srcuri.toString().startsWith("file://")){
			filePath = srcuri.getPath();
		}

		ExifInterface exifInterface = null;
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				// The bitmap is decoded at the app's base fraction. If reading the EXIF data
				// throws an IOException, rotationDegrees stays 0.
				sourceBitmap = BitmapUtils2.decodeFileScaled(file, Environment.getFractionBase(getApplicationContext()));
		        try {
					exifInterface = new ExifInterface(filePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
		        if (exifInterface != null) {
			        int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0) ;
			        switch(rotation){
			        case ExifInterface.ORIENTATION_ROTATE_90:
			        	rotationDegrees = 90;
			        	break;
			        case ExifInterface.ORIENTATION_ROTATE_180:
			        	rotationDegrees = 180;
			        	break;
			        case ExifInterface.ORIENTATION_ROTATE_270:
			        	rotationDegrees = 270;
			        	break;
			        default:
			        	rotationDegrees = 0;
			        	break;
			        }
		        }
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			// The extras use the keys the preview expects, including "digree" for the rotation,
			// and the fromMyCenter flag is passed on unchanged.
			if(goBack){
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), WallpaperThemePreview.class);
				intent.setData(sourceUri);
				intent.putExtra("cropImagePath", cropCachePath);
				intent.putExtra("cropRect", cropRect);
				intent.putExtra("digree", rotationDegrees);
				intent.putExtra("fromSogouWallpaper", fromSogouWallpaper);
				intent.putExtra("fromMyCenter", getIntent().getBooleanExtra("fromMyCenter", false));
				startActivity(intent);
				
				finish();
			}
			else
			{
				finish();
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private void initViews() {
		cropView = (CropImageView) findViewById(R.id.image_view);

		// setLayerType is found by reflection, so it is only called where that method exists. Any
		// exception is swallowed and the default layer type stays.
		setLayerTypeCompat(cropView, View.LAYER_TYPE_SOFTWARE, null);
		cropView.cropImage = this;
		// The view is given this activity, and cropMode is copied from the view.
		cropMode = cropView.cropMode;

		confirmButton = (Button) findViewById(R.id.apply);
		confirmButton.setOnClickListener(new ApplyCropClickListener(this));

		// The cancelButton field is bound to the save view and gets the save listener.
		cancelButton = (Button) findViewById(R.id.save);
		cancelButton.setOnClickListener(new SaveCropClickListener(this));
	}

	private void setLayerTypeCompat(ImageView view, int layerType, Paint paint) {
		try {
			Method m = view.getClass().getMethod("setLayerType", int.class, Paint.class);
			if (m != null) { 
				m.invoke(view, layerType, paint);
			}
		} catch (Exception e) {
		}
	}

	private void showImage() {
		// Nothing is shown once the activity is finishing. The image is centred only when its
		// scale is exactly 1, and then the layout task runs on the calling thread.
		if (!isFinishing()) {
			cropView.setImage(sourceBitmap, true, rotationDegrees);
			if (cropView.getScale() == 1F) {
				cropView.centerImage(true, true);
			}
			loadTask.run();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending handler messages are removed before the fields they use are cleared.
		handler.removeCallbacksAndMessages(null);
		if (cropView != null) {
			cropView.setImageBitmap(null);
			cropView = null;
		}
		// The recycle check avoids recycling the bitmap twice.
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}
		sourceBitmap = null;
		loadTask = null;
		cropCallback = null;
	}
	/*
	 * @see
	 * android.app.Activity#onUserLeaveHint()
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	// Accessors used by the crop helpers.
	public static Bitmap getSourceBitmap(CropImage c) { return c.sourceBitmap; }
	public static CropImageView getCropView(CropImage c) { return c.cropView; }
	public static int getRotationDegrees(CropImage c) { return c.rotationDegrees; }
	public static int[] getCropRect(CropImage c) { return c.cropRect; }
	public static Handler getHandler(CropImage c) { return c.handler; }
	public static boolean isGoBack(CropImage c) { return c.goBack; }
	public static Uri getSourceUri(CropImage c) { return c.sourceUri; }
	public static String getCropCachePath(CropImage c) { return c.cropCachePath; }
	public static boolean isFromSogouWallpaper(CropImage c) { return c.fromSogouWallpaper; }
	public static boolean isBusy(CropImage c) { return c.busy; }
	/**
	 * Apart from the reset in onCreate, this is the only place busy is written.
	 */
	public static void setBusy(CropImage c, boolean busy) { c.busy = busy; }
	public static void showImage(CropImage c) { c.showImage(); }
}
