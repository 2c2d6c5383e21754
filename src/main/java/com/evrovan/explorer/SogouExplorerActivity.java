/*
 * Hosts a title-less screen that acts on one of four intent actions: sharing content, or
 * downloading a theme, an expression package or a wallpaper. Each onResume copies the starting
 * intent's extras into fields and then posts a numbered message to the handler built from
 * ExplorerHandler, delayed by 20 ms. The handler, the theme receiver and the image threads reach
 * this activity's private state through the static accessors at the end. Share data goes through
 * parseShareIntent into imagePath and the image bytes, and then into the popup built by
 * showSharePopup.
 */
package com.evrovan.explorer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;

import com.evrovan.theme.ThemeItemInfo;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.wapdownload.BrowserDownloadManager;
import com.sohu.util.FileOperator;

import java.io.File;

import unnamed.ExpressionInfo;
import unnamed.ExplorerHandler;
import unnamed.ExplorerPopupDismissListener;
import unnamed.SaveBitmapThread;
import unnamed.SharePopup;
import unnamed.ShareHelper2;
import unnamed.ThemeDownloadReceiver;
import unnamed.UrlDownloadThread;

public class SogouExplorerActivity extends Activity {

	private SharePopup sharePopup;
	private LinearLayout rootLayout;
	private String shareContent;
	private String shareTitle;
	private String shareUrl;

	/**
	 * Image bytes taken from the share intent when it carries no image URL; exposed through
	 * getShareImageBytes for the thread started alongside them, and dropped in onDestroy.
	 */
	private byte[] shareImageBytes;
	/**
	 * Target file for the share image, a fresh timestamped .jpg under the share store directory;
	 * it is set in parseShareIntent before either image thread starts, and it is the image handed
	 * to the popup.
	 */
	private String imagePath;

	/**
	 * Filled in from outside through setWeixinImageBytes; showSharePopup uses it as the thumbnail
	 * only when it is non-null and a specific package is installed.
	 */
	private byte[] weixinImageBytes;

	private String shareImageUrl;
	private ShareHelper2 shareHelper;
	private BrowserDownloadManager downloadManager;
	private SogouExplorerActivity activity;

	/**
	 * These four hold the data of the latest matching intent and are rebuilt on every resume, so
	 * the handler reads whatever the last resume produced.
	 */
	private ThemeItemInfo themeInfo;
	private ExpressionInfo expressionSkin;
	private String wallpaperUrl;
	private String wallpaperName;

	/**
	 * Receives "theme_wapdownload" broadcasts from the registration in onCreate until onDestroy
	 * unregisters it.
	 */
	private BroadcastReceiver themeReceiver = new ThemeDownloadReceiver(this);

	/**
	 * The message codes 100 to 105 posted in this class must match what this handler processes.
	 */
	private Handler handler = new ExplorerHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sogou_explorer_main);
		// Anchor view for the share popup, so showSharePopup depends on onCreate having run.
		rootLayout = (LinearLayout) findViewById(R.id.shareLayout);
		activity = this;
		// Register theme download broadcast receiver.
		IntentFilter themeFilter = new IntentFilter();
		themeFilter.addAction("theme_wapdownload");
		// Registered in onCreate rather than onResume, so broadcasts arrive for the whole lifetime
		// of the activity, even while it is paused or stopped.
		registerReceiver(themeReceiver, themeFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Remove share message in Handler.
		handler.removeMessages(101);
		handler.removeMessages(102);
		handler.sendEmptyMessage(102);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses the intent that started the activity, so every resume, including a return from
		// another screen, repeats the action and posts its message again; an intent with no action
		// does nothing.
		if (getIntent() != null && getIntent().getAction() != null) {
			String action = getIntent().getAction();

			if ("com.evrovan.explorer.action.share".equals(action)) {
				// Get intent data of share.
				handler.removeMessages(100);
				handler.sendEmptyMessageDelayed(100, 20);

				// Rebuilt on every share resume; showSharePopup later hands it to the popup as its
				// listener.
				shareHelper = new ShareHelper2(activity);
			} else if ("com.evrovan.explorer.action.download.theme".equals(action)) {
				// Get intent data of theme
				String fullPath = getIntent().getStringExtra("hotwords.download.theme.fullPath");
				String showName = getIntent().getStringExtra("hotwords.download.theme.showName");
				String author = getIntent().getStringExtra("hotwords.download.theme.author");
				// isNetTheme defaults to true when the extra is missing; the String values stay
				// null when absent.
				boolean isNetTheme = getIntent().getBooleanExtra("hotwords.download.theme.isNetTheme", true);
				String ssfDownloadUrl = getIntent().getStringExtra("hotwords.download.theme.ssfDownloadUrl");
				String skinId = getIntent().getStringExtra("hotwords.download.theme.skinId");
				String engName = getIntent().getStringExtra("hotwords.download.theme.engName");
				String squarePreviewImage = getIntent().getStringExtra("hotwords.download.theme.squarePreviewImage");
				String candidatePreviewImage = getIntent().getStringExtra("hotwords.download.theme.candidatePreviewImage");

				themeInfo = new ThemeItemInfo();
				themeInfo.fullPath = fullPath;
				themeInfo.showName = showName;
				themeInfo.author = author;
				themeInfo.isNetTheme = isNetTheme;
				themeInfo.ssfDownloadUrl = ssfDownloadUrl;
				themeInfo.skinId = skinId;
				themeInfo.engName = engName;
				themeInfo.squarePreviewImage = squarePreviewImage;
				themeInfo.candidatePreviewImage = candidatePreviewImage;

				// Same remove-then-post pattern as the share case, so only one 103 is ever
				// pending.
				handler.removeMessages(103);
				handler.sendEmptyMessageDelayed(103, 20);
			} else if ("com.evrovan.explorer.action.download.expression".equals(action)) {
				// Get intent data of expression.
				String title = getIntent().getStringExtra("hotwords.download.skin.title");
				String downloadUrl = getIntent().getStringExtra("hotwords.download.skin.downloadUrl");
				String count = getIntent().getStringExtra("hotwords.download.skin.count");
				String previewImages = getIntent().getStringExtra("hotwords.download.skin.previewImages");
				String fileName = getIntent().getStringExtra("hotwords.download.skin.fileName");
				String authorNew = getIntent().getStringExtra("hotwords.download.skin.authorNew");
				// status and progress default to 0, isExclusive to true and isGif to false when
				// their extras are absent; each String field is null if missing.
				int status = getIntent().getIntExtra("hotwords.download.skin.status", 0);
				int progress = getIntent().getIntExtra("hotwords.download.skin.progress", 0);
				String packageDesc = getIntent().getStringExtra("hotwords.download.skin.packageDesc");
				String authorDesc = getIntent().getStringExtra("hotwords.download.skin.authorDesc");
				String authorPicUrl = getIntent().getStringExtra("hotwords.download.skin.authorPicUrl");
				String authorSinaWeibo = getIntent().getStringExtra("hotwords.download.skin.authorSinaWeibo");
				String authorWeixin = getIntent().getStringExtra("hotwords.download.skin.authorWeixin");
				String authorWeixinNumber = getIntent().getStringExtra("hotwords.download.skin.authorWeixinNumber");
				String authorQQWeibo = getIntent().getStringExtra("hotwords.download.skin.authorQQWeibo");
				String previewBgUrl = getIntent().getStringExtra("hotwords.download.skin.previewBgUrl");
				String authorTitle = getIntent().getStringExtra("hotwords.download.skin.authorTitle");
				boolean isExclusive = getIntent().getBooleanExtra("hotwords.download.skin.isExclusive", true);
				boolean isGif = getIntent().getBooleanExtra("hotwords.download.skin.isGif", false);

				expressionSkin = new ExpressionInfo();
				expressionSkin.title = title;
				expressionSkin.downloadUrl = downloadUrl;
				expressionSkin.count = count;
				expressionSkin.previewImages = previewImages;
				expressionSkin.fileName = fileName;
				expressionSkin.authorNew = authorNew;
				expressionSkin.status = status;
				expressionSkin.progress = progress;
				expressionSkin.packageDesc = packageDesc;
				expressionSkin.authorDesc = authorDesc;
				expressionSkin.authorPicUrl = authorPicUrl;
				expressionSkin.authorSinaWeibo = authorSinaWeibo;
				expressionSkin.authorWeixin = authorWeixin;
				expressionSkin.authorWeixinNumber = authorWeixinNumber;
				expressionSkin.authorQQWeibo = authorQQWeibo;
				expressionSkin.previewBgUrl = previewBgUrl;
				expressionSkin.authorTitle = authorTitle;
				expressionSkin.isExclusive = isExclusive;
				expressionSkin.isGif = isGif;

				handler.removeMessages(104);
				handler.sendEmptyMessageDelayed(104, 20);
			} else if ("com.evrovan.explorer.action.download.wallpaper".equals(action)) {
				// Get intent data of wallpaper.
				wallpaperUrl = getIntent().getStringExtra("hotwords.download.Wallpaper.downloadUrl");
				wallpaperName = getIntent().getStringExtra("hotwords.download.Wallpaper.pictureName");

				handler.removeMessages(105);
				handler.sendEmptyMessageDelayed(105, 20);
			}
		}
	}

	private void showSharePopup(String imageFile) {
		// Dismisses any earlier popup before building a new one. The constructor's description
		// joins the title and the URL with no separator: with shareTitle null and shareUrl set it
		// is the URL alone, and with both null it is an empty string.
		dismissSharePopup();
		String title = shareTitle == null ? "" : shareTitle;
		String description = shareUrl != null ? title + shareUrl : title;
		sharePopup = new SharePopup(this, description, imagePath, true);
		sharePopup.setTitle(shareTitle);
		sharePopup.setUrl(shareUrl);
		sharePopup.setDescription(shareContent);

		sharePopup.setListener(shareHelper);
		sharePopup.setOnDismissListener(new ExplorerPopupDismissListener(this));

		// The thumbnail is attached only when bytes were supplied and Environment.isAppInstalled
		// reports the named package as present; otherwise the popup has none.
		if (weixinImageBytes != null && Environment.isAppInstalled(this, "com.tencent.mm")) {
			sharePopup.setThumbnail(weixinImageBytes);
		}

		try {
			// Showing a popup on the window of a finishing activity fails, so that case is
			// skipped; any other exception from showAtLocation is printed and the popup just stays
			// hidden.
			if (!isFinishing()) {
				sharePopup.getPopup().showAtLocation(rootLayout, Gravity.TOP | Gravity.LEFT, 0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dismissSharePopup() {
		// Keeps the sharePopup reference after dismissing it; the next showSharePopup replaces it.
		if (sharePopup != null) {
			sharePopup.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Remove-then-send leaves a single 102 queued even if one was still pending; onStop
		// repeats the same pair.
		handler.removeMessages(102);
		handler.sendEmptyMessage(102);

		if (downloadManager != null) {
			// Acts only when a manager was installed through setDownloadManager; otherwise pausing
			// has no effect on downloads.
			downloadManager.dismissParentActivity();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the byte arrays drops this activity's references to them so they can be garbage
		// collected.
		weixinImageBytes = null;
		shareImageBytes = null;

		if (themeReceiver != null) {
			unregisterReceiver(themeReceiver);
		}
		// Nulling the field after unregistering means the guard skips unregisterReceiver on any
		// later pass.
		themeReceiver = null;

		if (downloadManager != null) {
			// Gives the manager a last look at its popups before the reference is cleared.
			downloadManager.checkAllPopupWindow();
		}
		downloadManager = null;
	}

	private void parseShareIntent() {
		// Reads the share extras first, because the path set-up and the choice of thread below
		// depend on shareImageUrl.
		if (getIntent() != null) {
			shareUrl = getIntent().getStringExtra("hotwords.share.content.url");
			shareContent = getIntent().getStringExtra("hotwords.share.content");
			shareTitle = getIntent().getStringExtra("hotwords.share.title");
			shareImageUrl = getIntent().getStringExtra("hotwords.share.img.url");
		}

		// The directory must exist before either thread writes the image into it.
		FileOperator.createDirectory(Environment.IMAGE_SHARE_STORE_PATH, true, false);

		// The name is the store directory plus the current milliseconds plus .jpg, so at 12345 ms
		// it ends in 12345.jpg; an existing file with that name is deleted so the thread writes a
		// fresh one.
		imagePath = Environment.IMAGE_SHARE_STORE_PATH + System.currentTimeMillis() + ".jpg";
		File file = new File(imagePath);
		if (file.exists()) {
			file.delete();
		}

		// With an image URL, UrlDownloadThread takes over and message 101 is posted at once;
		// without one, the raw bytes from the intent (null if absent) go to SaveBitmapThread and
		// no 101 is sent. The fields are set before start(), so the thread sees them.
		if (shareImageUrl != null) {
			UrlDownloadThread downloadThread = new UrlDownloadThread(this);
			downloadThread.start();
			handler.sendEmptyMessage(101);
		} else {
			shareImageBytes = getIntent().getByteArrayExtra("hotwords.share.img.byte");
			SaveBitmapThread bitmapThread = new SaveBitmapThread(this);
			bitmapThread.start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key goes to the manager first, but its answer is ignored: the return value always
		// comes from the default Activity handling.
		if (downloadManager != null) {
			downloadManager.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Static accessors through which the helper classes (handler, receiver, image threads) reach
	 * this activity's private state and methods.
	 */
	public static Handler getHandler(SogouExplorerActivity activity) {
		return activity.handler;
	}

	public static void parseShareIntent(SogouExplorerActivity activity) {
		activity.parseShareIntent();
	}

	public static void showSharePopup(SogouExplorerActivity activity, String imageFile) {
		activity.showSharePopup(imageFile);
	}

	public static void dismissSharePopup(SogouExplorerActivity activity) {
		activity.dismissSharePopup();
	}

	public static String getImagePath(SogouExplorerActivity activity) {
		return activity.imagePath;
	}

	public static String getShareImageUrl(SogouExplorerActivity activity) {
		return activity.shareImageUrl;
	}

	public static byte[] getShareImageBytes(SogouExplorerActivity activity) {
		return activity.shareImageBytes;
	}

	/**
	 * showSharePopup reads this value as the popup thumbnail.
	 */
	public static void setWeixinImageBytes(SogouExplorerActivity activity, byte[] bytes) {
		activity.weixinImageBytes = bytes;
	}

	public static BrowserDownloadManager getDownloadManager(SogouExplorerActivity activity) {
		return activity.downloadManager;
	}

	/**
	 * The only place downloadManager is assigned; until a helper calls it, the null checks in
	 * onPause, onDestroy and onKeyDown skip the manager.
	 */
	public static void setDownloadManager(SogouExplorerActivity activity, BrowserDownloadManager manager) {
		activity.downloadManager = manager;
	}

	public static ThemeItemInfo getThemeInfo(SogouExplorerActivity activity) {
		return activity.themeInfo;
	}

	public static ExpressionInfo getExpressionSkin(SogouExplorerActivity activity) {
		return activity.expressionSkin;
	}

	public static String getWallpaperUrl(SogouExplorerActivity activity) {
		return activity.wallpaperUrl;
	}

	public static String getWallpaperName(SogouExplorerActivity activity) {
		return activity.wallpaperName;
	}
}
