/*
 * Runs a full-screen wallpaper picker that lets the user take a photo, pick an image, or open a
 * wallpaper app. It routes the chosen image through validation and cropping before handing it to a
 * preview screen. onCreate chooses between the wallpaper-app branch and the thumbnail strip, and
 * wires the buttons to helper listener objects built with this Activity. Results come back through
 * onActivityResult, keyed by request code. Camera use first goes through the runtime permission
 * flow, which ends in openCamera writing the photo to captureFilePath.
 */
package com.sohu.inputmethod.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.settings.warning.RequestPermissionWarningDialog;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.util.SystemPropertiesReflect;

import java.io.File;
import java.util.ArrayList;

import unnamed.ThemeManagerHandler;
import unnamed.ThirdPartyWallpaperClickListener;
import unnamed.ThemeTouchListener;
import unnamed.GalleryPickClickListener;
import unnamed.CameraPermissionClickListener;
import unnamed.PreviewClickListener2;
import unnamed.BitmapUtils2;
import unnamed.WallpaperListConnection;
import unnamed.WallpaperInfo;
import unnamed.ThemeBitmapCache;

/**
 * 皮肤主界面，用于显示预览图，并提供拍照和相册两种换肤方式
 * Activity class for Theme main UI. Provide a area to show preview images.
 * Two new themes changing methods are included: open camera, and pick
 * image from gallery.
 */

public class WallpaperThemeManager extends Activity{
	// 从相册中取得的图片文件类型
	// File type of the image fetched from gallery
	private final String imageMimeType = "image/*";

	// 存放拍摄图片的文件路径
	// Absolute path for the image file shot by camera
	private String captureFilePath;

	// 用于皮肤预览图加载的部分（Bitmap缓存）
	private ThemeBitmapCache bitmapLoader;
	// 主界面的消息处理
	Handler uiHandler = new ThemeManagerHandler(this);

	// 用于显示预览图的横条部分
	private RelativeLayout bottomPanel;
	// 主界面顶部的标题栏
	private RelativeLayout topPanel;
	// 横条部分内的LinearLayout对象，用于添加subitems
	private LinearLayout thumbnailContainer;
	// Shown over the thumbnails while they are pressed
	private View pressedOverlay;
	// 相册按钮
	private Button cameraButton;
	// 开启相机按钮
	private Button applyButton;
	// 跳转到壁纸应用
	private Button downloadButton;
	// Activity 层面的Toast
	private Toast toast;

	// 读取壁纸列表xml
	private WallpaperListConnection wallpaperXmlReader;
	/**
	 * Entries parsed from the wallpaper list XML; loaded once and then reused, and only the first
	 * three are read when building thumbnails.
	 */
	private ArrayList<WallpaperInfo> wallpaperList;

	// 默认预览图的大小
	// Height for default thumbnail
	private int itemHeight;
	/**
	 * Drawable names for the fallback thumbnails; getDefaultThumbnail indexes this array modulo
	 * its length, so any position maps to one of these three.
	 */
	private String[] thumbnailResNames = new String[] {
		"sogouwallpaper_1",
		"sogouwallpaper_2",
		"sogouwallpaper_3",
	};

	// 处理OnClickListener的对象
	private View.OnClickListener clickListener = new PreviewClickListener2(this);

	/**
	 * These static accessors expose private fields and methods to code outside this class, which
	 * cannot reach the private members directly.
	 */
	public static RelativeLayout getBottomPanel(WallpaperThemeManager manager){
		return manager.bottomPanel;
	}

	public static void callLoadThumbnails(WallpaperThemeManager manager){
		manager.loadThumbnails();
	}

	public static void callShowToast(WallpaperThemeManager manager, CharSequence message){
		manager.showToast(message);
	}

	public static void callRequestPermission(WallpaperThemeManager manager, String permission){
		manager.requestPermission(permission);
	}

	public static View getPressedOverlay(WallpaperThemeManager manager){
		return manager.pressedOverlay;
	}

	public static RelativeLayout getTopPanel(WallpaperThemeManager manager){
		return manager.topPanel;
	}

	public static void callOpenCamera(WallpaperThemeManager manager){
		manager.openCamera();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_themes);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTitle(null);

		// Scales the 84-unit height by the base density; with a density of 2.0 this gives 168
		// pixels.
		itemHeight = (int)(84.0F * Environment.FRACTION_BASE_DENSITY);
		bottomPanel = (RelativeLayout) findViewById(R.id.wallpaper_preview_panel);
		thumbnailContainer = (LinearLayout) findViewById(R.id.wallpaper_preview_item);
		pressedOverlay = findViewById(R.id.wallpaper_preview_pressed);
		downloadButton = (Button) findViewById(R.id.wallpaper_download_btn);
		topPanel = (RelativeLayout) findViewById(R.id.wallpaper_top_panel);

		// When Environment.isAppInstalled reports the wallpaper app, the thumbnail strip is hidden
		// and the download button gets a dedicated listener; any installer file left at the
		// download path is deleted.
		if(Environment.isAppInstalled(getApplicationContext(), "com.evrovan.wallpaper", 18)){		// 壁纸应用已安装
			downloadButton.setText(getApplicationContext().getResources().getString(R.string.wallpaper_local_shop));
			thumbnailContainer.setVisibility(View.GONE);
			bottomPanel.setVisibility(View.VISIBLE);

			downloadButton.setOnClickListener(new ThirdPartyWallpaperClickListener(this));
			File tempWallpaperApkFile = new File(Environment.FILE_DOWNLOAD_PATH + Environment.SOGOU_WALLPAPER_APK_NAME);
			if(tempWallpaperApkFile.exists()){
				tempWallpaperApkFile.delete();
			}
		} else {									// 壁纸应用未安装
			downloadButton.setText(getApplicationContext().getResources().getString(R.string.wallpaper_download));
			bottomPanel.setVisibility(View.VISIBLE);
			// Otherwise the strip is shown with the shared click listener and a touch listener,
			// and message 3 is posted to uiHandler for ThemeManagerHandler to act on.
			thumbnailContainer.setVisibility(View.VISIBLE);
			thumbnailContainer.setOnClickListener(clickListener);
			downloadButton.setOnClickListener(clickListener);

			thumbnailContainer.setOnTouchListener(new ThemeTouchListener(this));

			uiHandler.sendEmptyMessage(3);
		}
		cameraButton = (Button) findViewById(R.id.wallpaper_camera_button);
		applyButton = (Button) findViewById(R.id.wallpaper_apply_btn);

		// The capture path must be set before openCamera runs, because both the camera intent's
		// output file and the request-code 1 result use this same path.
		captureFilePath = Environment.WALLPAPER_THEME_CAPTURE_CACHE_PATH + Environment.WALLPAPER_THEME_CAPTURE_CACHE_FILE_NAME;
		cameraButton.setOnClickListener(new GalleryPickClickListener(this));
		applyButton.setOnClickListener(new CameraPermissionClickListener(this));
	}

	/**
	 * Returns true for every event, so the Activity consumes all touches that reach it; a finger
	 * lift that no child view handled closes the screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// 触摸抬起时结束Activity
		if (MotionEvent.ACTION_UP == event.getAction()) {
			finish();
		}
		return true;
	}

	/**
	 * 裁剪图片
	 * This method is to do image cropping.
	 * Parameters:
	 * -imageUri:Image file to crop
	 * -isFromSelectedFromSogouWallpaper: A boolean value whether image is from the wallpaper app
	 * Return: N/A
	 */
	private void startCrop(Uri imageUri, boolean isFromSelectedFromSogouWallpaper) {
		// An invalid image finishes this Activity instead of cropping. isValidImage queues an
		// error message for a null Uri, a missing file or an unreadable size, but not for an
		// unresolvable path.
		boolean validImage = isValidImage(imageUri);
		if(validImage == false){
			this.finish();
		}else{
			Intent intent = new Intent(getApplicationContext(), CropImage.class);
			intent.setDataAndType(imageUri, imageMimeType);
			intent.putExtra("goback", false);
			// 标记图片是否来自壁纸应用
			intent.putExtra("fromSogouWallpaper", isFromSelectedFromSogouWallpaper);
			intent.putExtra("fromMyCenter", getIntent().getBooleanExtra("fromMyCenter", false));
			// Request code 4 makes a successful crop close this Activity in onActivityResult.
			startActivityForResult(intent, 4);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri uri = null;
		// Request codes 0 (picked image) and 1 (camera capture) both lead to cropping. Codes 4 and
		// 2 handle crop results, and code 3 handles a return from the wallpaper app.
		switch (requestCode) {
		// 返回相册，并选择图片
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				// 对文件进行裁剪
				// Crop already-selected image
				uri = data.getData();
				startCrop(uri, false);
			}
			break;
			// 裁剪完毕，结束界面
		case 4:
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
			break;
			// 通过照相机获得图片
		case 1:
			// The camera wrote the photo to captureFilePath through EXTRA_OUTPUT in openCamera, so
			// the file is read from there rather than from data.
			if (resultCode == Activity.RESULT_OK) {
				// 拍摄的图片保存在captureFilePath中
				uri = Uri.fromFile(new File(captureFilePath));
				// 对从摄像机中取得的图片进行裁剪
				// If result is OK, start cropping
				startCrop(uri, false);
			}
			break;
			case 2:
				// 图片裁剪完毕，显示预览效果
				if (resultCode == Activity.RESULT_OK) {
					// 获取裁剪图片的存储地址
					String path = data.getExtras().getString("filepath");
					// 以裁剪后的图片作为新的输入文件
					Uri newUri = Uri.fromFile(new File(path));

					// Passes the cropped file as data and the capture path as oriFilePath, then
					// finishes so this screen leaves the back stack.
					Intent intent = new Intent();
					// 跳到ZUI预览界面
					intent.setClass(this, WallpaperThemePreview.class);
					// 保存新的裁剪图片及原始路径信息
					intent.setData(newUri);
					intent.putExtra("oriFilePath",captureFilePath);
					startActivity(intent);
					finish();
				}
			break;
			// 返回壁纸应用的相册
			case 3:
				// Only a non-null data Uri leads to cropping, with the wallpaper-app flag true.
				// Result code 5 closes this Activity, and any other code is ignored.
				if(Activity.RESULT_OK == resultCode){
					if(data != null){
						// 选择了图片进入编辑版面
						if(data.getData() != null){
							uri = data.getData();
							startCrop(uri, true);
						}
					}
				}else if(5 == resultCode){
					finish();
				}
				break;
		}
	}

	/**
	 * Resolves the Uri to a file path and accepts it only if the file exists and its size can be
	 * read. content Uris use the MediaStore DATA column, except the Google Photos authority, whose
	 * last path segment is taken as the path. file Uris use their path, and any other scheme
	 * leaves the path null. A null path or any exception returns false with no message.
	 */
	private boolean isValidImage(Uri uri){
		boolean result = false;
		String bitmapPath = null;
		File bitmapFile = null;
		if(null == uri){
			showMessage(R.string.wallpaper_corrupted_pic);
			result = false;
		}else{
			try{
				String fileSchema = "content://";
				if(uri.toString().startsWith(fileSchema)){

					// Google照片的Uri直接取最后一段路径，不查询_data字段
					boolean isSpecialCase = false;
					if("com.google.android.apps.photos.content".equals(uri.getAuthority())){
						bitmapPath = uri.getLastPathSegment();
						isSpecialCase = true;
					}

					if(!isSpecialCase){
						String[] filePathColumn = {MediaStore.Images.Media.DATA};
						// managedQuery ties the cursor's lifecycle to this Activity.
						Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);
						int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						bitmapPath = cursor.getString(columnIndex);
					}
				}else{
					fileSchema = "file://";
					if(uri.toString().startsWith(fileSchema)){
						bitmapPath = uri.getPath();
					}
				}

				if(null == bitmapPath){
					return false;
				}
			}catch(Exception ex){
				return false;
			}
			bitmapFile = new File(bitmapPath);
			if(bitmapFile.exists() == false){
				showMessage(R.string.wallpaper_corrupted_pic);
				result = false;
			}else{
				// 尝试读取Bitmap，若读取失败则重新选择图片
				int[] bitmapWidthHeight = new int[2];
				// readImageSize fills both slots of the array; -1 in either one counts as an
				// unreadable image.
				BitmapUtils2.readImageSize(bitmapFile, bitmapWidthHeight);
				if(-1 == bitmapWidthHeight[0] || -1 == bitmapWidthHeight[1]){
					showMessage(R.string.wallpaper_corrupted_pic);
					result = false;
				}else{
					result = true;
				}
			}
		}
		return result;
	}

	private void showMessage(int messageId){
		// Posts the resolved text as the obj of message 1 to uiHandler rather than showing it
		// directly.
		Message msg = uiHandler.obtainMessage(1);
		msg.obj = this.getApplicationContext().getString(messageId);
		uiHandler.sendMessage(msg);
	}

	/**
	 * Reuses a single Toast so new text replaces the current one. Below SDK 11 the old toast is
	 * cancelled before it is shown again, and the first call creates it.
	 */
	private void showToast(CharSequence message) {
		if (toast != null) {
			// Android 3.0以下先取消旧的Toast
			if (SystemPropertiesReflect.getSdkVersion() < 11) {
				toast.cancel();
			}
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setText(message);
			toast.show();
		} else {
			toast = Toast.makeText(getApplicationContext(), message,
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * 添加预览图，若有缓存文件则直接读取
	 * */
	private void loadThumbnails(){
		// Always adds three thumbnails. Without network all three are defaults. Otherwise message
		// 4 is posted, the reader and list are created once, and a null list or one shorter than
		// three falls back to defaults. Each of the first three entries uses its cached preview
		// file if it exists and is non-empty, checked first in the memory cache and then decoded
		// from disk. A null or recycled bitmap falls back to that position's default.
		if(thumbnailContainer != null){

			// With a density of 2.0, each item is 160 pixels wide and 168 tall.
			int imageWidth = (int)(80.0F * Environment.FRACTION_BASE_DENSITY);
			int itemHeight = (int)(84.0F * Environment.FRACTION_BASE_DENSITY);

			// 设置display的宽度与高度
			LinearLayout.LayoutParams displayParams = new LinearLayout.LayoutParams(imageWidth, itemHeight);
			Drawable defaultDrawable = null;

			if(!Environment.isNetworkAvailable(getApplicationContext())){
				for(int i = 0; i < 3; i++){
					defaultDrawable = getDefaultThumbnail(i);
					addThumbnail(i, thumbnailContainer ,displayParams, defaultDrawable);
				}
			}else{
				// 读取壁纸列表xml中的信息
				uiHandler.sendEmptyMessage(4);

				if(wallpaperXmlReader == null){
					wallpaperXmlReader = new WallpaperListConnection(getApplicationContext(), Environment.FILES_DIR + Environment.SOGOU_WALLPAPER_XML_FILE_NAME);
				}
				if(wallpaperList == null){
					wallpaperList = wallpaperXmlReader.loadWallpapers();
				}

				if(wallpaperList == null || wallpaperList.size() < 3){
					for(int i = 0; i < 3; i++){
						defaultDrawable = getDefaultThumbnail(i);
						addThumbnail(i, thumbnailContainer, displayParams, defaultDrawable);
					}
				}else{
					String resourceDir = Environment.SOGOU_WALLPAPER_RES_PATH;
					String previewFileName = null;
					for(int i = 0; i < 3; i++){
						// The preview URL is mapped to a cache key that also serves as the file
						// name under the resource directory.
						previewFileName = ThemeBitmapCache.toCacheKey(wallpaperList.get(i).previewUrl);

						if(bitmapLoader == null){
							bitmapLoader = new ThemeBitmapCache();
						}
						// 在缓存中寻找
						File previewCacheFile = new File(resourceDir + previewFileName);
						if(previewCacheFile.exists() && previewCacheFile.length() > 0){

							Bitmap previewImage = bitmapLoader.getCachedBitmap(previewFileName);
							if(previewImage == null){
								previewImage = bitmapLoader.loadBitmapFile(resourceDir + previewFileName, previewFileName);
							}

							if(previewImage == null || previewImage.isRecycled()){
								defaultDrawable = getDefaultThumbnail(i);
								addThumbnail(i, thumbnailContainer , displayParams, defaultDrawable);
							}else{
								Drawable srcLoadedDrawable = new BitmapDrawable(this.getApplicationContext().getResources(), previewImage);
								addThumbnail(i, thumbnailContainer, displayParams, srcLoadedDrawable);
							}
						}else{
							// 缓存不存在，使用默认预览图
							defaultDrawable = getDefaultThumbnail(i);
							addThumbnail(i, thumbnailContainer , displayParams, defaultDrawable);
						}
					}
				}
			}
		}
	}
	private Drawable getDefaultThumbnail(int position){
		int defaultThemeId = 0;
		// For example, position 4 becomes 4 % 3 = 1, giving the second name, whose id is then
		// looked up in the app's drawable resources.
		position = position % thumbnailResNames.length;
		defaultThemeId = getResources().getIdentifier(thumbnailResNames[position], "drawable", "com.sohu.inputmethod.sogou.zui");
		return getResources().getDrawable(defaultThemeId);
	}
	private void addThumbnail(int position, LinearLayout parentContainer, LinearLayout.LayoutParams displayParams, Drawable previewImageDrawable){
		// Inflated with no parent, so the item's size comes only from the displayParams passed to
		// addView. A null drawable falls back to this position's default.
		RelativeLayout previewImageDisplay = (RelativeLayout)LayoutInflater.from(getApplicationContext()).inflate(R.layout.wallpaper_preview_item, null, false);
		ImageView previewImage = (ImageView)previewImageDisplay.findViewById(R.id.wallpaper_preview_image);
		if(previewImageDrawable != null){
			previewImage.setImageDrawable(previewImageDrawable);
		}else{
			previewImage.setImageDrawable(getDefaultThumbnail(position));
		}
		parentContainer.addView(previewImageDisplay, displayParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 删除wallpaperXmlReader以及UI组件
		if(wallpaperXmlReader != null){
			// Calls notifyStart on the reader before dropping it, and clears the bitmap cache, so
			// the destroyed Activity no longer holds either.
			wallpaperXmlReader.notifyStart();
			wallpaperXmlReader = null;
		}
		if(thumbnailContainer != null){
			thumbnailContainer = null;
		}
		if(bitmapLoader != null){
			bitmapLoader.clearCache();
			bitmapLoader = null;
		}
	}


	// 6.0系统权限控制，相机
	private void requestPermission(String permission){
		// Only the camera permission gets request code 5000, which onRequestPermissionsResult
		// handles; any other permission uses -1. If the permission is already granted, openCamera
		// runs at once. Otherwise a warning dialog is shown when a rationale is due, or else the
		// system request is made.
		int requestCode = -1;
		if(Manifest.permission.CAMERA.equals(permission)){
			requestCode = 5000;
		}
		if(checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
			if(shouldShowRequestPermissionRationale(permission)){
				RequestPermissionWarningDialog dialog = new RequestPermissionWarningDialog(this,permission,requestCode);
				dialog.showWarningDialog();
			}else{
				requestPermissions(new String[]{permission},requestCode);
			}
		}else{
			openCamera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		switch (requestCode){
			case 5000:
				// An empty result array, as happens when the request is interrupted, re-runs the
				// request if the camera is still not granted.
				if(grantResults != null && grantResults.length == 0){
					if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
						requestPermission(Manifest.permission.CAMERA);
					}
				}else if(grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					openCamera();
				}else{
					// On denial, no rationale means further prompts are blocked, so the warning
					// dialog is shown without a request code. If a rationale is still due, the
					// Activity finishes.
					if(!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)){
						RequestPermissionWarningDialog dialog = new RequestPermissionWarningDialog(this,Manifest.permission.CAMERA);
						dialog.showWarningDialog();
					}else{
						this.finish();
					}
				}
				break;
		}
	}

	private void openCamera(){
		// The counter is raised before anything else, so it rises even when no camera app
		// launches.
		StatisticsData.getInstance(this.getApplicationContext()).ix++;
		try {
			File filePath = new File(Environment.WALLPAPER_THEME_CAPTURE_CACHE_PATH);
			if (!filePath.exists()) {
				// mkdir creates only the last directory level, so its parent must already exist.
				filePath.mkdir();
			}
			Intent intent = new Intent();
			// 设置Action
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// 保存图片的路径
			File file = new File(captureFilePath);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			// The capture starts only when some activity can handle the intent. Otherwise, and on
			// any exception, the method returns without feedback.
			if (Environment.isIntentAvailable(getApplicationContext(), intent, null)) {
				startActivityForResult(intent, 1);
			}
		} catch (Exception ex) {
		}
	}

}
