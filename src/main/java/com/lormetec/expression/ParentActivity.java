/*
 * Base activity for the expression screens, which sets up shared state in onCreate and tears it
 * down in onDestroy. Subclasses supply setPageNo, which runs first so that pageNo and cachPath are
 * in place for the image fetcher's cache directory and for the visit pingback. Every pingback is a
 * PingbackThread started on a new thread. Each is tagged with pageNo, a type code, the device
 * identifier, the app version and flag_time. The activity also hides the soft keyboard on touches
 * outside a focused EditText and clears the image memory cache on trim and on destroy.
 */
package com.lormetec.expression;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lormetec.bitmap.util.ImageCache.ImageCacheParams;
import com.lormetec.bitmap.util.ImageFetcher;
import com.lormetec.constant.BundleConstant;
import com.lormetec.database.MytabOperate;
import com.lormetec.util.AppUtils;
import com.lormetec.util.KeyBoardUtils;
import com.lormetec.util.LogUtils;
import com.lormetec.util.PingbackThread;
import com.lormetec.util.TGLResource;
import com.lormetec.util.TGLUtils;
import com.lormetec.util.ViewUtil;

/**
 * 表情的基类
 */
@SuppressLint("NewApi")
public abstract class ParentActivity extends FragmentActivity implements BundleConstant {
	/**
	 * Default cache suffix when setPageNo leaves it unset; the directory is IMAGE_CACHE_DIR plus
	 * this value, e.g. "lormetec_default".
	 */
	protected String cachPath = "default";
	protected ImageFetcher mImageFetcher;
	/**
	 * 缩略图的尺寸
	 */
	private int mImageThumbSize;
	/**
	 * Set once in onCreate to the creation time in milliseconds and sent as a string with every
	 * pingback from this screen.
	 */
	protected long flag_time;
	protected String pageNo;
	/**
	 * Reset to 0 on create and reported by sendHasOperationPingback when the screen is destroyed.
	 */
	protected int hasOperation = 0;

	private String IMAGE_CACHE_DIR = "lormetec_";

	/**
	 * 数据库操作
	 */
	protected MytabOperate myTabOperate;

	abstract void setPageNo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasOperation = 0;
		flag_time = System.currentTimeMillis();
		// Must stay before initImageFetcher, which builds the cache directory "lormetec_" +
		// cachPath, and before sendVisitPingback, which reports pageNo.
		setPageNo();
		initImageFetcher();
		sendVisitPingback();
		LogUtils.d("IMAGE_CACHE_DIR", IMAGE_CACHE_DIR);
		// statusBarTop is shared static state; only a screen that finds no positive value computes
		// it, and later screens reuse it.
		if (TGLUtils.statusBarTop <= 0) {
			TGLUtils.statusBarTop = AppUtils.getStatusBarHeight(getApplicationContext());
		}
	}
	/***发送页面访问的pingback*****/
	private void sendVisitPingback() {
		// Type code "1" marks a page visit; the request runs on a new thread rather than on the UI
		// thread.
		PingbackThread thread = new PingbackThread(pageNo, "1", "1.04",
				AppUtils.getdeviceIdentification(getApplicationContext()),
				AppUtils.getVersionName(getApplicationContext()), flag_time + "");
		thread.setPlatform_version(AppUtils.getPlateformVersion());
		thread.setPhone(AppUtils.getMobileName());
		new Thread(thread).start();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Checked only on ACTION_DOWN, so one tap hides the keyboard once rather than on every
		// move event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, event)) {
				KeyBoardUtils.closeKeybord(v.getWindowToken(),
						getApplicationContext());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 判断当前事件是否需要隐藏虚拟键盘
	 */
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		boolean isShould = false;
		// Nothing is hidden unless the focused view is an EditText; a null focus returns false.
		if (v != null && v instanceof EditText) {
			int[] leftTop = { 0, 0 };
			// Bounds come from the view's position in the window. For example, an EditText at
			// (20,100) sized 200x40 keeps the keyboard only for touches with 20<x<220 and
			// 100<y<140, with the edges excluded.
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 触屏位于当前布局内，不允许隐藏键盘
				isShould = false;
			} else {
				// Focus is cleared as well as the keyboard hidden, so the field does not keep
				// focus after the outside tap.
				v.clearFocus();
				isShould = true;
			}
		}
		return isShould;
	}

	/**
	 * 发送页面跳转Pingback
	 */
	protected void sendPageTurnPingBack(String pageNo, String subsortId,
			String subsortName) {
		// Type "5" is a page turn; the subsort name is set only when a subsort id is given.
		PingbackThread thread = new PingbackThread(pageNo, "5", "1.04",
				AppUtils.getdeviceIdentification(getApplicationContext()),
				AppUtils.getVersionName(getApplicationContext()), flag_time
						+ "");
		if (subsortId != null) {
			thread.setSubsort_id(subsortId);
			thread.setSubsort_name(subsortName);
		}
		new Thread(thread).start();
	}

	/**
	 * 发送图片相关的Pingback
	 */
	protected void sendPicPingBack(String pageNo, String subsortId,
			String picId, String picType, String sendType, String sendResult,
			String search, int position, String url) {
		PingbackThread thread = new PingbackThread(pageNo, "4", "1.04",
				AppUtils.getdeviceIdentification(getApplicationContext()),
				AppUtils.getVersionName(getApplicationContext()), flag_time
						+ "");
		thread.setSubsort_id(subsortId);
		thread.setPic_id(picId);
		thread.setPic_type(picType);
		thread.setSend_type(sendType);
		thread.setSend_result(sendResult);
		thread.setSearch(search);
		// Position is sent 1-based, so adapter position 0 reports "1".
		thread.setPic_position((position + 1) + "");
		thread.setPic_url(url);
		new Thread(thread).start();
	}

	/**
	 * 发送是否有操作的Pingback
	 */
	protected void sendHasOperationPingback(String pageNo) {
		// A missing page or page "1" is treated as "4". Only page "2" then sends the type "8"
		// pingback with hasOperation, so every other page sends nothing here.
		if ((null == pageNo) || ("1".equals(pageNo))) {
			pageNo = "4";
		}
		if ((pageNo.equals("2"))) {
			PingbackThread thread = new PingbackThread(pageNo, "8",
					"1.04", AppUtils
							.getdeviceIdentification(getApplicationContext()),
					AppUtils.getVersionName(getApplicationContext()), flag_time
							+ "");
			thread.setHasOperation(hasOperation + "");
			new Thread(thread).start();
		}
	}

	/**
	 * Launches intent with no intent extra messages.
	 * 
	 * @param intentClass
	 *            The new activity.
	 */
	protected void openActivity(Class<?> intentClass) {
		openActivity(intentClass, null, 0);
	}

	/**
	 * Launches intent with an optional data bundle.
	 * 
	 * @param intentClass
	 *            The new activity.
	 * @param bundle
	 *            Optional extras.
	 */
	protected void openActivity(Class<?> intentClass, Bundle bundle) {
		openActivity(intentClass, bundle, 0);
	}

	/**
	 * Launches intent with an optional data bundle. If an identifier is passed
	 * in as well then this intent will be called with startActivityForResult.
	 * 
	 * @param intentClass
	 *            The new activity.
	 * @param bundle
	 *            Optional extras.
	 * @param identifier
	 *            An arbitrary identifier.
	 */
	public void openActivity(Class<?> intentClass, Bundle bundle,
			int identifier) {
		Intent intent = new Intent(this, intentClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}

		// 0 means no result is expected, so 0 can never be used as a request code through this
		// method.
		if (identifier == 0) {
			startActivity(intent);
		} else {
			startActivityForResult(intent, identifier);
		}
	}

	private void initImageFetcher() {
		// Resources are looked up by name through TGLResource rather than R, so these names must
		// exist in the host app's resources.
		mImageThumbSize = getResources().getDimensionPixelSize(
				TGLResource.getIdByName(getApplication(), "dimen",
						"tgl_grid_image_thumbnail_size"));

		ImageCacheParams cacheParams = new ImageCacheParams(
				getApplicationContext(), IMAGE_CACHE_DIR + cachPath);
		LogUtils.d("cachPath", IMAGE_CACHE_DIR + cachPath);
		cacheParams.setMemCacheSizePercent(0.25f);

		mImageFetcher = new ImageFetcher(getApplicationContext(),
				mImageThumbSize);
		mImageFetcher.setLoadingImage(TGLResource.getIdByName(getApplication(),
				"drawable", "tgl_error_image"));
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);

	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.d("Activity", "onResume");
		// Lets the fetcher run its tasks again each time the screen returns to the foreground.
		mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.d("Activity", "onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtils.d("Activity", "onStop");
		long start = System.currentTimeMillis();
		LogUtils.d("Lormetec", "onStop() start=" + start);
		long end = System.currentTimeMillis();
		LogUtils.d("Lormetec", "onStop() end=" + end);
		LogUtils.d("Lormetec", "onStop() time=" + (end - start));
	}

	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		switch (level) {
		// Only these two levels clear the memory cache; every level, including these, still
		// reaches super.onTrimMemory.
		case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
		case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
			// Clear the memory cache
			if (mImageFetcher != null) {
				mImageFetcher.clearMemCache();
			}
			break;
		}
		super.onTrimMemory(level);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.d("Activity", "onDestroy");
		// Sent before the fetcher and database are released; it reads pageNo and hasOperation.
		sendHasOperationPingback(pageNo);

		ViewUtil.unbindDrawablesAndRecyle(getWindow().getDecorView());

		if (mImageFetcher != null) {
			LogUtils.d("Activity", "onDestroy_clearMemCache");
			mImageFetcher.clearMemCache();
			// The memory cache is cleared and then the cache closed; after this, mImageFetcher
			// must not be used.
			mImageFetcher.closeCache();
		}
		if (null != myTabOperate) {
			myTabOperate.closeDatabase();
			// Set to null after closing, so a second pass cannot close the database twice.
			myTabOperate = null;
		}
	}

}
