/*
 * A fixed-size popup view that previews a downloadable keyboard theme and downloads, checks and
 * installs its .ssf package. setTheme or downloadTheme stores the current ThemeItemInfo, which the
 * install button, share button and result callback all read later. A download runs as a
 * WebViewDownloadTask queued through BackgroundService, and its two listeners report progress and
 * outcome to the parent Handler as numbered messages. When a download finishes, or the file
 * already exists, the package is extracted to a temp file and handed to InstallThemeService by
 * intent. recycle frees the bitmaps and drops the views and context, so it must be the last call.
 */
package com.sohu.inputmethod.sogou.zui.wapdownload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.theme.ThemeItemInfo;
import com.evrovan.theme.ThemeListUtil;
import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.InstallThemeService;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.io.IOException;

import unnamed.DeviceInfo3;
import unnamed.IconLoadListener2;
import unnamed.NetTask;
import unnamed.NetTaskFactory;
import unnamed.ThemeIconLoader;
import unnamed.ThemePackageExtractor;
import unnamed.TransferListener;

public class ThemeDownloadPreviewContainer extends LinearLayout {

	private static final String TAG = "ThemeTabPreviewContainer";
	private static final boolean DEBUG = false;

	public static float POPUP_WIDTH = 311;
	public static float POPUP_HEIGHT = 270;

	Context mContext;

	private Button mStartButton;
	private Button mShareButton;
	private Bitmap mCandidatePreviewImage;
	private Bitmap mIconPreviewImage;
	private Bitmap mIconPreviewNormal;
	private Bitmap mDimCodeBitmap;

	private LinearLayout mPreviewWindow;
	public ImageView mIconImageView;
	private TextView mThemeName;
	private TextView mThemeAuthor;
	ImageView mPreviewImageView;
	String mFileName;

	public ThemeIconLoader mThemeBitmapSyncLoader;
	public boolean isDimCode;

	public String mCurrentInstallThemeName;

	BrowserDownloadManager mBrowserDownLoadManager;
	Handler mParentHandler;
	ThemeItemInfo mThemeItemInfo;

	NetTask mRequest;
	private WebViewDownloadTask mTask;

	/**
	 * The task of the download most recently started by the install button or downloadTheme;
	 * cancelDownload cancels through it.
	 */
	WebViewDownloadTask mWebViewDownloadController;
	
	/**
	 * Set by cancelDownload so the result callback sends message 8 instead of the failure message
	 * 19; the callback clears it again.
	 */
	public boolean isCanceled;
	
	WebViewDownloadTask.ResultListener mResultListener = new WebViewDownloadTask.ResultListener() {

		@Override
		public void onResult(int result) {
			if (mParentHandler != null) {
				if (result == 24) {
					mParentHandler.sendEmptyMessage(20);

					if (mThemeItemInfo == null) {
						return;
					}

					// Points filePath at the downloaded file in the scan directory before the
					// compatibility check and the install read it.
					modifyThemeItemInfo(mThemeItemInfo, mFileName);
					boolean installEnable = themeInstallEnable(mThemeItemInfo);

					if (!(installEnable)) {
						// 当前手机不适用
						return;
					}
					themeInstall(mThemeItemInfo, true);
				} else {
					if (!isCanceled) {
						Message msg = mParentHandler.obtainMessage(19);
						msg.arg1 = 0;
						mParentHandler.sendMessage(msg);
					} else {
						// 取消在回调时发一次消息
						mParentHandler.sendEmptyMessage(8);
					}
				}
				isCanceled = false;
			}
		}
	};

	/**
	 * Fraction of the current download last reported; it throttles progress messages.
	 */
	double mProgress;

	TransferListener mTransferListener = new TransferListener() {

		@Override
		public void onTransfer(int current, int total) {
			LOGD("=========tr=" + current + ", to=" + total);
			// Progress is sent only after a rise of more than one percent. With total 1000:
			// current 5 gives 0.005, and nothing is sent; current 11 gives 0.011, so message 12 is
			// sent and the next message needs more than 0.021.
			double p = (double) (current) / total;
			if (p > mProgress + 0.01) {
				mProgress = p;
				Message msg = Message.obtain(mParentHandler, 12);
				msg.arg1 = total;
				msg.arg2 = current;

				if (mParentHandler != null) {
					mParentHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public void onStartTransfer(int total) {
			LOGD("===========onStartTransfer=========");
			// Resetting here makes the throttle start again from zero for each new transfer.
			mProgress = 0;
			Message msg = Message.obtain(mParentHandler, 9);
			msg.arg1 = total;
			msg.arg2 = 0;

			if (mParentHandler != null) {
				mParentHandler.sendMessage(msg);
			}
		}

		@Override
		public void onFinishTransfer(int current, int total) {
			LOGD("============onFinishTransfer===========");
			Message msg = Message.obtain(mParentHandler, 10);
			msg.arg1 = total;
			msg.arg2 = total;

			if (mParentHandler != null) {
				mParentHandler.sendMessage(msg);
			}

		}
	};

	public ThemeDownloadPreviewContainer(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		mThemeBitmapSyncLoader = new ThemeIconLoader(Environment.THEME_NET_RES_PATH);
		isCanceled = false;
	}

	public void setParentHandler(Handler handler) {
		mParentHandler = handler;
	}

	/**
	 * Must run after the layout is inflated and before setTheme, because updatePreview uses
	 * mPreviewImageView without a null check. The share and install buttons are optional, and
	 * without an install button no click handling is set up for it.
	 */
	public void initViews() {
		mPreviewWindow = (LinearLayout) findViewById(R.id.theme_preview_window);
		mIconImageView = (ImageView) findViewById(R.id.theme_icon);
		mThemeName = (TextView) findViewById(R.id.theme_name);
		mThemeAuthor = (TextView) findViewById(R.id.theme_author);
		mPreviewImageView = (ImageView) findViewById(R.id.theme_view);

		mPreviewWindow.setOnClickListener(clickListener);
		mIconImageView.setOnClickListener(clickListener);
		mThemeName.setOnClickListener(clickListener);
		mPreviewImageView.setOnClickListener(clickListener);

		mShareButton = (Button) findViewById(R.id.popup_share_button);
		if (null != mShareButton) {
			mShareButton.setFocusable(false);
			mShareButton.setOnClickListener(clickListener);
		}

		mStartButton = (Button) findViewById(R.id.install_button);
		if (null == mStartButton) {
			return;
		}
		mStartButton.setFocusable(false);
		mStartButton.setOnClickListener(clickListener);
	}

	public void setService(BrowserDownloadManager manager) {
		mBrowserDownLoadManager = manager;
	}

	/**
	 * 取消下载
	 */
	public void cancelDownload() {
		// Does nothing unless a download was started through this view, since both the request and
		// its controller are needed.
		if (mRequest == null || mWebViewDownloadController == null) return;
		isCanceled = true;
		mWebViewDownloadController.cancel();
	}

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// The install branch reads mThemeItemInfo without a null check, so setTheme or
			// downloadTheme must have run first.
			switch (view.getId()) {
			case R.id.popup_share_button:
				if (mThemeItemInfo != null) {
					mBrowserDownLoadManager.shareTheme(mThemeItemInfo);
				}
				break;
			case R.id.install_button:
				// Checks the SD card first (message 18), then the network (message 17); either
				// failure stops before anything is written.
				if (!(Environment.isCanUseSdCard())) {
					if (mParentHandler != null) {
						mParentHandler.sendEmptyMessage(18);
					}
					return;
				}

				boolean isConnected = Environment.isNetworkAvailable(mContext);
				if (!isConnected) {
					if (mParentHandler != null) {
						mParentHandler.sendEmptyMessage(17);
					}
					return;
				}

				String url = mThemeItemInfo.ssfDownloadUrl;

				String fileName = null;
				// File name from the URL: "…/x/t.ssf" gives "t.ssf"; "…/x/t.ssf?id=12" cuts at
				// ".ssf" and gives "t.ssf" (taking SYSTEM_PATH_SPLIT as "/"); a URL with
				// "skin_id=42" and no ".ssf" gives "42_.ssf".
				if (url.endsWith(".ssf")) {
					fileName = url.substring(url.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1);
				} else if (url.contains(".ssf")) {// 防止url中包含了参数,如 xxx.ssf?id=12
					int end = url.indexOf(".ssf") + 4;
					String start = url.substring(0, end - 4);
					int begin = start.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1;
					fileName = url.substring(begin, end);
				} else {
					String id = "";
					if (url.contains("skin_id=")) {
						id = url.substring(url.indexOf("skin_id=") + 8);
					}
					fileName = id + "_.ssf";
				}
				fileName = toLocalFileName(fileName);

				// 确保下载目录存在
				File file = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD);
				if (!(file.exists())) {
					file.mkdirs();
				}
				mFileName = fileName;
				isCanceled = false;
				mWebViewDownloadController = new WebViewDownloadTask(url, Environment.SYSTEM_THEME_SCAN_PATH_SD
						+ fileName, mContext);
				mWebViewDownloadController.setResultListener(mResultListener);
				mWebViewDownloadController.setTransferListener(mTransferListener);

				// The controller is wrapped in a NetTask and queued only if BackgroundService does
				// not already have it pending. Message 7 then tells the parent that the download
				// has started.
				mRequest = NetTaskFactory.createTask(78, null, null, null,
						mWebViewDownloadController, null, false);
				mRequest.activate(false);
				if (BackgroundService.getInstance(mContext).indexInPendingList(mRequest) == -1) {
					BackgroundService.getInstance(mContext).addRequest(mRequest);
				}

				Message msg = Message.obtain(mParentHandler, 7);
				msg.sendToTarget();

				break;
			}
		}
	};

	private String path;
	IconLoadListener2 iconLoadListener = new IconLoadListener2() {

		// Applies the bitmap only when the key equals the current theme's previewUrl, so a load
		// that finishes after another theme was set is not shown.
		public void onIconLoad(String cachekey, Integer iconId, Bitmap b) {
			if (mThemeItemInfo != null && cachekey.equals(mThemeItemInfo.previewUrl)
					&& mPreviewImageView != null) {
				if (b != null) {
					mPreviewImageView.setImageDrawable(new BitmapDrawable(mContext.getResources(), b));
				}
			}
		}

		public void onError(Integer iconId) {
		}
	};

	/**
	 * Loads the icon from filePath + fileName. A missing file, a directory or a failed decode
	 * falls back to the selector background. The old icon bitmap is recycled before the new one is
	 * decoded.
	 */
	private void updateIconPreview(ImageView iconView, ThemeItemInfo themeInfo) {

		if (iconView != null) {
			String iconName = themeInfo.filePath + themeInfo.fileName;
			File file = new File(iconName);
			if (file.isDirectory() || !(file.exists())) {
				iconView.setBackgroundResource(R.drawable.toggle_background_selector);
				return;
			}
			if (mIconPreviewImage != null && !mIconPreviewImage.isRecycled()) {
				mIconPreviewImage.recycle();
			}
			mIconPreviewImage = BitmapFactory.decodeFile(iconName);
			if (mIconPreviewImage != null) {
				iconView.setImageBitmap(mIconPreviewImage);
			} else {
				iconView.setImageBitmap(null);
				iconView.setBackgroundResource(R.drawable.toggle_background_selector);
			}
		}
	}

	/**
	 * Takes ownership of the given bitmap: the previous one is recycled here, and this one is
	 * recycled on the next call or in recycle().
	 */
	private void updateIconPreview(ImageView iconView, Bitmap preview) {

		if (iconView != null) {
			if (mDimCodeBitmap != null && !mDimCodeBitmap.isRecycled()) {
				mDimCodeBitmap.recycle();
			}
			mDimCodeBitmap = preview;

			iconView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), preview));
		}
	}

	public void setTheme(ThemeItemInfo itemInfo) {
		mThemeItemInfo = itemInfo;
		if (mPreviewWindow != null) {
			mPreviewWindow.setVisibility(View.VISIBLE);
		}
		// The local icon is loaded only when the theme's filePath is a prefix of
		// SYSTEM_THEME_PATH, the same test that isDefaultTheme makes.
		if (Environment.SYSTEM_THEME_PATH.startsWith(mThemeItemInfo.filePath)) {
			updateIconPreview(mIconImageView, mThemeItemInfo);
		}
		File file = new File(Environment.THEME_NET_RES_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		updatePreview(mPreviewImageView, mThemeItemInfo,mThemeItemInfo.previewUrl);
		updateThemeInfo(mThemeItemInfo);
	}

	/**
	 * Download Theme
	 */
	public void downloadTheme(ThemeItemInfo itemInfo) {
		// Unlike the install button, this path checks neither SD card nor network and sends no
		// start message 7.
		Environment.init(mContext);
		mThemeItemInfo = itemInfo;
		String url = mThemeItemInfo.ssfDownloadUrl;

		String fileName = null;
		if (url.endsWith(".ssf")) {
			fileName = url.substring(url.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1);
		} else if (url.contains(".ssf")) {// 防止url中包含了参数,如 xxx.ssf?id=12
			int end = url.lastIndexOf(".ssf");
			String start = url.substring(url.lastIndexOf("/") + 1, end);
			
			fileName = start + ".ssf";
		} else {
			String id = "temp";
			if (url.contains("skin_id=")) {
				id = url.substring(url.indexOf("skin_id=") + 8);
			} else {
				// A URL with no "/" makes substring(-1) throw; the exception is swallowed and the
				// id stays "temp", giving "temp_.ssf".
				try {
					int index = url.lastIndexOf("/");
					id = url.substring(index);
				} catch (Exception e) {
				}
			}
			fileName = id + "_.ssf";
		}
		fileName = toLocalFileName(fileName);

		// 确保下载目录存在
		File file = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD);
		if (!(file.exists())) {
			file.mkdirs();
		}
		mFileName = fileName;
		File zipFile = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD + fileName);
		// An existing file is not downloaded again. If its name without ".ssf" (for example "t"
		// for "t.ssf") equals the saved backup-path setting, message 22 is sent. Otherwise the
		// result callback is called with 24, which installs the local file.
		if (zipFile != null && zipFile.exists()) {
			String stringSp = PreferenceManager.getDefaultSharedPreferences(mContext).getString(mContext.getString(R.string.setting_key_text_backup_path),"");
			String backup = fileName.substring(0, fileName.length() - ".ssf".length());
			if (stringSp != null && stringSp.equals(backup)) {
				//应用当前主题
				if (mParentHandler != null) {
					mParentHandler.sendEmptyMessage(22);
				}
			} else if (mResultListener != null) {
				//应用下载过本地存在的主题
				mResultListener.onResult(24);
			}
		} else {
			isCanceled = false;
			// Counts only real downloads; reusing an existing file does not increase
			// downloadCount.
			StatisticsData.getInstance(mContext).downloadCount++;

			mWebViewDownloadController = new WebViewDownloadTask(url, Environment.SYSTEM_THEME_SCAN_PATH_SD
					+ fileName, mContext);
			mWebViewDownloadController.setResultListener(mResultListener);
			mWebViewDownloadController.setTransferListener(mTransferListener);

			mRequest = NetTaskFactory.createTask(78, null, null, null,
					mWebViewDownloadController, null, false);
			mRequest.activate(false);
			if (BackgroundService.getInstance(mContext).indexInPendingList(mRequest) == -1) {
				BackgroundService.getInstance(mContext).addRequest(mRequest);
			}
		}
	}

	/**
	 * Update installer window at runtime
	 */
	public void updateThemeInfo(ThemeItemInfo themeInfo) {
		// 更新主题名称
		if (mThemeName != null) {
			// A null or empty name or author clears the text, so the view never keeps values from
			// the previous theme.
			if (themeInfo.themeName != null && !themeInfo.themeName.equals("")) {
				mThemeName.setText(themeInfo.themeName);
			} else {
				mThemeName.setText("");
			}
		}
		// 更新主题作者
		if (mThemeAuthor != null) {
			if (themeInfo.author != null && !themeInfo.author.equals("")) {
				String authorMsg = mContext.getString(R.string.setting_theme_author)
						+ themeInfo.author;
				mThemeAuthor.setText(authorMsg);
			} else {
				mThemeAuthor.setText("");
			}
		}
	}

	/**
	 * Update installer window at runtime
	 */
	public void updatePreview(ImageView previewView, ThemeItemInfo themeInfo, String url) {
		// A bitmap already in the memory cache is shown at once. Otherwise the selector
		// placeholder is shown, and iconLoadListener replaces it when the async load for this
		// view's id finishes.
		String cacheKey = ThemeIconLoader.toCacheKey(url);
		if (this.mThemeBitmapSyncLoader != null) {
			Bitmap b = this.mThemeBitmapSyncLoader.getMemoryBitmap(cacheKey);
			if (b != null) {
				previewView.setImageDrawable(new BitmapDrawable(mContext.getResources(), b));
			} else {
				previewView.setImageResource(R.drawable.toggle_background_selector);
				this.mThemeBitmapSyncLoader.loadIconAsync(Integer
						.valueOf(previewView.getId()), url, themeInfo.themeName, iconLoadListener);
			}
		}
	}

	/**
	 * 释放内存
	 */
	public void recycle() {
		// Dereferences both buttons and all views, so initViews must have found every one of them.
		// Afterwards the context and views are null, and onMeasure and the other methods would
		// fail, so the view must not be used again.
		mPreviewImageView.setBackgroundDrawable(null);
		mIconImageView.setBackgroundDrawable(null);
		mIconImageView.setImageBitmap(null);
		if (mCandidatePreviewImage != null && !mCandidatePreviewImage.isRecycled()) {
			mCandidatePreviewImage.recycle();
		}
		if (mIconPreviewImage != null && !mIconPreviewImage.isRecycled()) {
			mIconPreviewImage.recycle();
		}
		if (mIconPreviewNormal != null && !mIconPreviewNormal.isRecycled()) {
			mIconPreviewNormal.recycle();
		}
		if (mDimCodeBitmap != null && !mDimCodeBitmap.isRecycled()) {
			mDimCodeBitmap.recycle();
		}
		setBackgroundDrawable(null);

		mShareButton.setBackgroundDrawable(null);
		mStartButton.setBackgroundDrawable(null);

		mCandidatePreviewImage = null;
		mIconPreviewImage = null;
		mIconPreviewNormal = null;
		mDimCodeBitmap = null;
		mPreviewWindow = null;
		mIconImageView = null;
		mThemeName = null;
		mThemeAuthor = null;
		mPreviewImageView = null;
		mStartButton = null;
		mShareButton = null;
		mContext = null;
		mThemeItemInfo = null;
		Environment.collectGarbage();
	}

	/** 动态调整window大小 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size ignores the parent's specs and is always POPUP_WIDTH by POPUP_HEIGHT in dp. At
		// density 2.0 that is 622 by 540 pixels. The static fields are read on each measure.
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		final int popupHeight = (int) (POPUP_HEIGHT * metrics.density);
		final int popupWidth = (int) (POPUP_WIDTH * metrics.density);

		int heightMeasureSpecTemp = MeasureSpec.makeMeasureSpec(popupHeight, MeasureSpec.EXACTLY);
		int widthMeasureSpecTemp = MeasureSpec.makeMeasureSpec(popupWidth, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpecTemp, heightMeasureSpecTemp);
	}

	/**
	 * 清空图标
	 */
	public void setIconImageView() {
		mIconImageView.setImageBitmap(null);
		mIconImageView.setBackgroundDrawable(null);
		mPreviewImageView.setBackgroundDrawable(null);
	}

	public void setDimCodeBitmap(Bitmap bitmap) {
		updateIconPreview(mIconImageView, bitmap);
	}

	/**
	 * 判断是否是系统主题
	 */
	public boolean isDefaultTheme(ThemeItemInfo themeInfo) {
		// A null path counts as a system theme. Otherwise the test is whether the theme path is a
		// prefix of SYSTEM_THEME_PATH: with a system path "/a/b/", filePath "/a/" returns true.
		path = themeInfo.filePath;
		if (path != null) {
			return Environment.SYSTEM_THEME_PATH.startsWith(path);
		}
		return true;
	}

	/**
	 * Marks the item as local so that later steps treat it as the downloaded file.
	 */
	final void modifyThemeItemInfo(ThemeItemInfo info, String fileName) {
		if (info != null) {
			// 修改数据
			info.filePath = Environment.SYSTEM_THEME_SCAN_PATH_SD + fileName;// 主题文件路径;
			info.isRemote = false;
		}
	}

	/**
	 * 判断适用性
	 */
	public boolean themeInstallEnable(ThemeItemInfo themeItemInfo) {
		// Without phoneType every theme is allowed. With it, large-screen mode rejects the theme,
		// and a versionCode that is missing, empty, not numeric ("abc" throws and returns false)
		// or above 10000 ("10001") also rejects it. Finally the device code, as text, must be in
		// deviceIds.
		String filePath = themeItemInfo.filePath;
		if (themeItemInfo.phoneType != null) {
			if (Environment.LARGE_SCREEN_MODE_ENABLE) {
				return false;
			} else {
				try {
					// 版本号为空或大于10000时不适用
					if (themeItemInfo.versionCode != null && !themeItemInfo.versionCode.equals("")) {
						int version = Integer.parseInt(themeItemInfo.versionCode);
						if (version > 10000) {
							return false;
						}
					} else {
						return false;
					}
				} catch (Exception e) {
					return false;
				}
				// 通过设备列表确认能否使用
				int deviceCode = DeviceInfo3.getDeviceCode(mContext);
				return themeItemInfo.deviceIds != null
						&& themeItemInfo.deviceIds.contains(String.valueOf(deviceCode));
			}
		} else {
			return true;
		}
	}

	/**
	 * 复制android pc主题到临时目录，并安装
	 */
	public void themeInstall(ThemeItemInfo mThemeItemInfo, boolean startRecommendTheme) {
		// A null path sends message 23. A path without ".ssf" is ignored, and a failed extraction
		// sends nothing, so the parent gets no result in those two cases.
		String filePath = mThemeItemInfo.filePath;
		if (filePath == null) {
			mParentHandler.sendEmptyMessage(23);
			return;
		}

		boolean isSsfTheme = filePath.lastIndexOf(".ssf") != -1;
		if (isSsfTheme) {
			boolean pcTheme = copyPCThemeToTmp(filePath);
			if (pcTheme) {
				// Theme name is the text between the last separator and ".ssf": ".../t.ssf" gives
				// "t".
				mCurrentInstallThemeName = filePath.substring(filePath.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1,
						filePath.lastIndexOf(".ssf"));
				if (mBrowserDownLoadManager != null) {
					mBrowserDownLoadManager.setCurrentThemeName(mCurrentInstallThemeName);
				}
				Intent intent = new Intent(mContext, InstallThemeService.class);
				intent.setAction("theme_wapdownload");

				String deploypath = null;
				// Always true here because isSsfTheme already checked the same substring, so
				// deploypath is never null. phoneType is read from the extracted copy if it is
				// unknown, before it is put in the intent.
				if (filePath.contains(".ssf")) {
					deploypath = Environment.SYSTEM_THEME_SCAN_PATH_SD_TMP
							+ "android_pc_theme.ssf";
					if (mThemeItemInfo.phoneType == null) {
						mThemeItemInfo.phoneType = ThemeListUtil.loadPhoneType(deploypath, mContext);
					}
				}

				intent.putExtra("targetpath", Environment.CUSTOM_THEME_PATH);
				intent.putExtra("resolution", Environment.SYSTEM_RESOLUTION);
				intent.setDataAndType(Uri.parse(deploypath), "install");
				intent.putExtra("index", 0);
				intent.putExtra("startRecommendTheme", startRecommendTheme);
				intent.putExtra("phone_type", mThemeItemInfo.phoneType);

				if (!mThemeItemInfo.assets) {
					intent.putExtra("assets", false);
				} else {
					intent.putExtra("assets", true);
				}
				mContext.startService(intent);
				// Records the source .ssf path, not the temp copy, as the theme being installed.
				SettingManager.getInstance(mContext).setInstallingThemePath(filePath);
			}
		}

	}

	/**
	 * 拷贝android平台的主题到临时目录
	 * 
	 * @param filePath
	 *            主题文件的路径
	 */
	private boolean copyPCThemeToTmp(String filePath) {
		// Every theme goes to the same temp file, so it is deleted first and the directory is
		// created if needed. The extractor's result is returned, and a path without ".ssf" gives
		// false.
		String tmpPath = null;
		if (filePath.contains(".ssf")) {
			tmpPath = Environment.SYSTEM_THEME_SCAN_PATH_SD_TMP + "android_pc_theme.ssf";
		}

		boolean result = false;
		if (tmpPath != null) {
			File tmp = new File(tmpPath);
			if (tmp.exists()) {
				tmp.delete();
			}
			tmp = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD_TMP);
			if (!(tmp.exists())) {
				tmp.mkdirs();
			}

			result = ThemePackageExtractor.getInstance(mContext).extract(filePath, tmpPath); 
		}

		return result;
	}

	final void LOGD(String s) {
	}

	/**
	 * Keeps a name whose canonical path stays inside the scan directory. Otherwise, or on an
	 * IOException, only the last name component is used, so "../t.ssf" becomes "t.ssf".
	 */
	private String toLocalFileName(String fileName) {
		File dir = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD);
		try {
			String base = dir.getCanonicalPath() + File.separator;
			if (new File(dir, fileName).getCanonicalPath().startsWith(base)) {
				return fileName;
			}
		} catch (IOException e) {
		}
		return new File(fileName).getName();
	}

}
