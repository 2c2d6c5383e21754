/*
 * Runs the in-browser download, preview, share and install flow for themes, expressions and
 * wallpapers inside a SogouExplorerActivity. Callers and the preview containers post MSG_* codes
 * to mHandler, whose handleMessage shows or updates the progress dialog, preview popups, error and
 * result dialogs, and applies an installed theme through resetThemeSelect. A theme preview needs a
 * QR bitmap: createDimCode either loads a cached PNG or sends an encode Intent to a QrCodeEncoder,
 * which replies with MSG_SHOW_THEME_PREVIEW_WINDOW. Many paths end in dismissParentActivity, which
 * cancels downloads, dismisses and releases every window and nulls mHandler before finishing the
 * activity, so the manager cannot be used again afterwards.
 */
package com.sohu.inputmethod.sogou.zui.wapdownload;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.evrovan.explorer.SogouExplorerActivity;
import com.evrovan.theme.ThemeItemInfo;
import com.evrovan.theme.ThemeListUtil;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.ui.AlertProgressDialog;
import com.sohu.util.CoreString;
import com.sohu.util.FileOperator;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import unnamed.GradeCalculator;
import unnamed.QrCodeEncoder;
import unnamed.ExpressionInfo;
import unnamed.ThemeResourceHelper;
import unnamed.UserThemeManager;
import unnamed.ThemeManager;
import unnamed.WallpaperBgCache;
import unnamed.BitmapUtils2;
import unnamed.ThemeIconLoader;

public class BrowserDownloadManager{

	public static final String PC_THEME_TMP_NAME = "android_pc_theme";
	public static final String HOTWORDS_SKIN_TITLE = "hotwords.download.skin.title";
	public static final String HOTWORDS_SKIN_AUTHORTITLE = "hotwords.download.skin.authorTitle";
	public static final String HOTWORDS_SKIN_AUTHORDESC = "hotwords.download.skin.authorDesc";
	public static final String HOTWORDS_SKIN_AUTHORNEW = "hotwords.download.skin.authorNew";
	public static final String HOTWORDS_SKIN_AUTHORPICURL = "hotwords.download.skin.authorPicUrl";
	public static final String HOTWORDS_SKIN_AUTHORQQWEIBO = "hotwords.download.skin.authorQQWeibo";
	public static final String HOTWORDS_SKIN_AUTHORWEIXIN = "hotwords.download.skin.authorWeixin";
	public static final String HOTWORDS_SKIN_AUTHORSINAWEIBO = "hotwords.download.skin.authorSinaWeibo";
	public static final String HOTWORDS_SKIN_PACKAGEDESC = "hotwords.download.skin.packageDesc";
	public static final String HOTWORDS_SKIN_PREVIEWIMAGES = "hotwords.download.skin.previewImages";
	public static final String HOTWORDS_SKIN_FILENAME = "hotwords.download.skin.fileName";
	public static final String HOTWORDS_SKIN_PROGRESS = "hotwords.download.skin.progress";
	public static final String HOTWORDS_SKIN_STATUS = "hotwords.download.skin.status";
	public static final String HOTWORDS_SKIN_ISEXCLUSIVE = "hotwords.download.skin.isExclusive";
	public static final String HOTWORDS_SKIN_COUNT = "hotwords.download.skin.count";
	public static final String HOTWORDS_SKIN_DOWNLOADURL = "hotwords.download.skin.downloadUrl";
	public static final String HOTWORDS_SKIN_AUTHORWEIXINNUMBER = "hotwords.download.skin.authorWeixinNumber";
	public static final String HOTWORDS_SKIN_PREVIEWBGURL = "hotwords.download.skin.previewBgUrl";
	public static final String HOTWORDS_SKIN_ISGIF = "hotwords.download.skin.isGif";
	public static final String HOTWORDS_THEME_SSFDOWNLOADURL = "hotwords.download.theme.ssfDownloadUrl";
	public static final String HOTWORDS_THEME_AUTHOR = "hotwords.download.theme.author";
	public static final String HOTWORDS_THEME_SQUAREPREVIEWIMAGE = "hotwords.download.theme.squarePreviewImage";
	public static final String HOTWORDS_THEME_SHOWNAME = "hotwords.download.theme.showName";
	public static final String HOTWORDS_THEME_FULLPATH = "hotwords.download.theme.fullPath";
	public static final String HOTWORDS_THEME_CANDIDATEPREVIEWIMAGE = "hotwords.download.theme.candidatePreviewImage";
	public static final String HOTWORDS_THEME_ENGNAME = "hotwords.download.theme.engName";
	public static final String HOTWORDS_THEME_ISNETTHEME = "hotwords.download.theme.isNetTheme";
	public static final String HOTWORDS_THEME_SKINID = "hotwords.download.theme.skinId";
	public static final String HOTWORDS_WALLPAPER_DOWNLOADURL = "hotwords.download.Wallpaper.downloadUrl";
	public static final String HOTWORDS_WALLPAPER_PICTURENAME = "hotwords.download.Wallpaper.pictureName";
	public static final String RESOLUTION_KEY = "resolution";
	/**
	 * RESULT_KEY, RESULT_DETAIL and INSTALL_INDEX are the extra names that themeInstallResult
	 * reads from the installer's result Intent.
	 */
	public static final String RESULT_KEY = "result";
	public static final String ISSTARTRECOMMONDTHEME = "startRecommendTheme" ;
	public static final String RESULT_DETAIL = "result_detail";
	public static final String TARGET_PATH_KEY = "targetpath";
	// 分享主题和下载主题的手机类型区别
	public static final String PHONE_THEME_TYPE = "phone_type";
	/**
	 * Bundle keys that createDimCode fills for the QR encoder: theme name, author, the id string
	 * from createDownloadInfo, and the .ssf base name.
	 */
	public static final String THEMENAME = "themeName";
	public static final String THEMEAUTHOR = "themeAuthor";
	public static final String THEMEID = "themeID";
	public static final String THEMEFILENAME = "themeFileName";
	public static final String THEME_WAP_UI = "theme_wapdownload";
	public static final String THEMEURL = "themeURL";

	public static final String INSTALL_TYPE = "install"; // 安装方式
	public static final String INSTALL_INDEX = "index";

	public static final String IN_ASSETS = "assets"; // asset 中的主题
	/**
	 * Message codes for mHandler, matched on msg.what in handleMessage; arg1 and arg2 carry the
	 * total length, progress, install index or download type that each case reads.
	 */
	public static final int MSG_SHOW_THEME_PREVIEW_WINDOW = 0x01;
	/**
	 * Passed to the encoder as the failure code; handleMessage has no case for it, so such a reply
	 * does nothing there.
	 */
	public static final int MSG_THEME_ENCODE_FAIL = 0x02;
	public static final int MSG_INSTALL_THEME_SUCCESS = 0x03;
	public static final int MSG_INSTALL_EXPRESSION_SUCCESS = 0x04;
	public static final int MSG_SHOW_EXPRESSION_PREVIEW_WINDOW = 0x05;
	public static final int MSG_DISMISS_EXPRESSION_PREVIEW_WINDOW = 0x06;
	public static final int MSG_DISMISS_THEME_PREVIEW_WINDOW = 0x07;
	public static final int MSG_DISMISS_PARENT_ACTIVITY = 0x08;
	public static final int MSG_SHOW_DIALOG = 0x09;
	public static final int MSG_DISMISS_DIALOG = 0x0A;
	public static final int MSG_STARTDOWNLOAD_DIALOG = 0x0B;
	public static final int MSG_DOWNLOADING_DIALOG = 0x0C;
	public static final int MSG_FINISHDOWNLOAD_DIALOG = 0x0D;
	public static final int MSG_DOWNLOAD_ERRO = 0x0E;
	public static final int MSG_EXPRESSION_INSTALLD_SUCCESS = 0x0F;
	public static final int MSG_EXPRESSION_INSTALLD_FAIL = 0x10;
	public static final int MSG_NETWORK_ERROR = 0x11;
	public static final int MSG_WITHOUT_SD = 0x12;
	public static final int MSG_DOWNLOAD_FAIL = 0x13;
	public static final int MSG_THEME_INSTALLING = 0x14;
	public static final int MSG_EXPRESSION_INSTALLD_TIP = 0x15;
	public static final int MSG_THEME_INSTALLD_TIP = 0x16;
	public static final int MSG_INSTALL_THEME_FAILED = 0x17;
	
	/**
	 * Download type values kept in current_download_type and compared with the arg1 of
	 * MSG_DOWNLOAD_FAIL; they choose the progress dialog text and which component the cancel
	 * button stops.
	 */
	public static final int DOWNLOADTHEME = 0;
	public static final int DOWNLOADEXPRESSION = 1;
	public static final int DOWNLOADWALLPAPER = 2;
	private static final String TAG = "BrowserDownloadManager";
	/**
	 * Static, so every manager instance shares it; it is written only by setCurrentDownloadType
	 * and read when the progress dialog's cancel button is pressed.
	 */
	static int current_download_type = 0;
	public static String ISSHARETHEME = "ISSHARETHEME";

	/**
	 * Theme preview popup size in dp. showFloatPreviewWindow and mThemePopupTouchListener both
	 * multiply it by density and must stay in step when it changes. Example: at density 2 the
	 * popup is 622x540 px.
	 */
	public static float POPUP_WIDTH = 311;
	public static float POPUP_HEIGHT = 270;

	/**
	 * Expression panel bounds in pixels, scaled by Environment.FRACTION_BASE_DENSITY;
	 * createExpressionPreviewWindow reads them to size the box that the touch tests use.
	 */
	private static final int POPUP_DEFAULT_HEIGHT = (int) (390 * Environment.FRACTION_BASE_DENSITY);
	private static final int POPUP_DEFAULT_WIDTH = (int) (300 * Environment.FRACTION_BASE_DENSITY);
	private static final int POPUP_DEFAULT_PADDING_BOTTOM = (int) (15 * Environment.FRACTION_BASE_DENSITY);

	/**
	 * Experience popup height in dp; its width is always the full screen width.
	 */
	public static float EXPERIENCE_POPUP_HEIGHT = 102;

	private AlertDialog mErrorDialog;
	AlertProgressDialog mProgressDialog = null;
	private LinearLayout mLinearLayout;
	private LayoutInflater mInflater = null;
	private PopupWindow mFloatOverlayWindow;
	String dialogTitle = null;
	String dialogMessage = null;
	SogouExplorerActivity mActivity;
	PopupWindow mFloatPreviewWindow = null;
	ThemeDownloadPreviewContainer mThemePreviewContainer = null;
	// 分享主题
	boolean isShare = false;
	/**
	 * Latest QR bitmap from the encoder; handleMessage recycles the previous one, unless it is
	 * already recycled, before it stores a new one.
	 */
	Bitmap mDimcodePreview;
	/**
	 * Theme that shareTheme last acted on, for a share request whose QR code is still being
	 * encoded.
	 */
	ThemeItemInfo shareThemeItem;

	ExpressionDownloadPreviewContainer mExpressionPreviewContainer = null;
	PopupWindow mExpressionPreviewWindow = null;

	WallPaperDownloadManager mWallPaperDownloadManager = null;

	public static ExpressionInfo downloadingExpressionInfoItemInfo;
	public static ThemeItemInfo downloadingThemeItemInfo;
	private QrCodeEncoder mQrCodeEnCoder;
	private PopupWindow mExperiencePopupWindow = null;
	/** * SharedPreferences 文件 */
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	/** 当前下载的主题Item信息 */
	private ThemeItemInfo mThemeItem = null;

	ExpressionInfo mExpressionInfo = null;

	private String fileName = "";

	private String mLocalExpressionPackPath = Environment.EXPRESSION_PACK_CACHED_PATH;

	/**
	 * Evaluated during field initialisation while fileName is still empty, so a later change to
	 * fileName does not change it.
	 */
	final String sourcePath = mLocalExpressionPackPath + fileName + ".sge";

	public AlertDialog mInstallDialog = null;

	/**
	 * Theme that saveCurrentThemeSelect switches to; set through setCurrentThemeName and cleared
	 * to empty when an install fails.
	 */
	public String mCurrentInstallThemeName = "";

	private ThemeItemInfo mThemeItemInfo = null;

	/**
	 * Estimated status bar height in pixels (20 dp), set in iniEnv; the expression panel bounds
	 * and its touch test subtract it.
	 */
	int statusBarHeight;

	/**
	 * Raw screen coordinates of the latest touch and whether the gesture began inside the popup;
	 * both popup touch listeners share them to decide on ACTION_UP whether a tap landed outside.
	 */
	int mTouchY, mTouchX;
	/**
	 * Expression panel size in pixels, chosen in createExpressionPreviewWindow;
	 * isInPopupWindowRange and mExpressionPopupTouchListener rebuild the same bounds from it.
	 */
	int mPopupRealWidth, mPopupRealHeight;
	boolean mTouchFromRange;

	/**
	 * Each time the expression popup closes, releases the container's resources through
	 * recycleContainer and then calls collectPopupWindowNoOperationTimes.
	 */
	PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			if (mExpressionPreviewContainer != null) {
				mExpressionPreviewContainer.recycleContainer();
				mExpressionPreviewContainer.collectPopupWindowNoOperationTimes();
			}
		}

	};

	/**
	 * Bound to the looper of the thread that constructs the manager, so download, encode and
	 * install callbacks posted here do their UI work on that thread.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			Context context = mActivity.getApplicationContext();
			// Messages that arrive once the activity is finishing are dropped.
			if( mActivity == null || mActivity.isFinishing()){
				return;
			}
			switch (msg.what) {
			case MSG_SHOW_THEME_PREVIEW_WINDOW: {
				// removeMessages drops queued copies of the same code, so a burst of posts shows
				// the window only once.
				removeMessages(MSG_SHOW_THEME_PREVIEW_WINDOW);
				if (msg.obj != null) {
					if (mDimcodePreview != null && mDimcodePreview.isRecycled() == false) {
						mDimcodePreview.recycle();
					}
					mDimcodePreview = (Bitmap) msg.obj;
					// A normal preview shows the popup; when shareTheme has set isShare, the
					// bitmap goes to the share Intent instead, flagged as not merged.
					if (!isShare) {
						if (context != null) {
							showThemePreviewWindow(mDimcodePreview);
						}
					} else {
						sharedDimcodeTheme(shareThemeItem, mDimcodePreview, false);
					}
				}
				break;
			}
			case MSG_INSTALL_THEME_SUCCESS: {

				removeMessages(MSG_INSTALL_THEME_SUCCESS);
				// arg1 is the install index from themeInstallResult, -1 when the Intent had none.
				// With -1 and a non-null name only the theme is applied and the windows stay;
				// otherwise every window closes, and portrait shows the experience popup while
				// landscape finishes the page.
				if (mCurrentInstallThemeName != null
						&& msg.arg1 == -1) {
					resetThemeSelect();
				} else {
					resetThemeSelect();
					dismissProgressDialog();

					dismissThemeInstallingWindow();

					if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						showExperienceThemePopupWindow();
					} else {
						dismissParentActivity();
					}
				}

				break;
			}

			case MSG_INSTALL_EXPRESSION_SUCCESS: {
				removeMessages(MSG_INSTALL_EXPRESSION_SUCCESS);
				dismissProgressDialog();
				break;
			}

			case MSG_SHOW_EXPRESSION_PREVIEW_WINDOW: {
				removeMessages(MSG_SHOW_EXPRESSION_PREVIEW_WINDOW);
				showExpressionPreview(mExpressionInfo);
				break;
			}
			case MSG_DISMISS_EXPRESSION_PREVIEW_WINDOW: {
				removeMessages(MSG_DISMISS_EXPRESSION_PREVIEW_WINDOW);
				dismissExpressionPreviewWindow();
				break;
			}
			case MSG_DISMISS_THEME_PREVIEW_WINDOW: {
				dismissFloatPreviewWindow();
				break;
			}
			case MSG_DISMISS_PARENT_ACTIVITY: {
				dismissProgressDialog();
				dismissParentActivity();
				break;
			}
			// arg1 is the total length. The dialog is rebuilt each time at progress 0, using the
			// title and message chosen by setCurrentDownloadType.
			case MSG_SHOW_DIALOG: {
				removeMessages(MSG_SHOW_DIALOG);
				dismissProgressDialog();
				downloadProgressDialog(msg.arg1, 0,
						dialogTitle, dialogMessage);
				if (mActivity != null && !mActivity.isFinishing()) {
					mProgressDialog.show();
				}
				break;
			}
			case MSG_DISMISS_DIALOG: {
				dismissProgressDialog();
				break;
			}

			// Only updates a dialog that is already showing, so MSG_SHOW_DIALOG has to be handled
			// first; arg1 is the new maximum.
			case MSG_STARTDOWNLOAD_DIALOG: {
				removeMessages(MSG_STARTDOWNLOAD_DIALOG);
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.setMax(msg.arg1);
				}
				break;
			}
			// Progress comes from arg2 here, while the finish case reads arg1.
			case MSG_DOWNLOADING_DIALOG: {
				removeMessages(MSG_DOWNLOADING_DIALOG);
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.setProgress(msg.arg2);
				}
				break;
			}
			case MSG_FINISHDOWNLOAD_DIALOG: {
				removeMessages(MSG_FINISHDOWNLOAD_DIALOG);
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.setProgress(msg.arg1);
				}
				break;
			}
			// Switches the bar to indeterminate instead of closing the dialog.
			case MSG_DOWNLOAD_ERRO: {
				removeMessages(MSG_DOWNLOAD_ERRO);
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.setIndeterminate(true);
				}
				break;
			}
			case MSG_EXPRESSION_INSTALLD_SUCCESS: {
				removeMessages(MSG_EXPRESSION_INSTALLD_SUCCESS);
				showExpressionInstalldSuccessDialog(context
						.getString(R.string.express_installd_success_tip));
				break;
			}
			case MSG_EXPRESSION_INSTALLD_FAIL: {
				removeMessages(MSG_EXPRESSION_INSTALLD_FAIL);
				showExpressionInstalldSuccessDialog(context
						.getString(R.string.express_installd_fail_tip));
				break;
			}
			// The error dialog closes every popup first and finishes the page when it is
			// dismissed; see showErrorDialog.
			case MSG_NETWORK_ERROR: {
				showErrorDialog(context
						.getString(R.string.network_unavailiable));
				break;
			}
			case MSG_WITHOUT_SD: {
				showErrorDialog(context.getString(R.string.without_sdcard));
				break;
			}
			// arg1 picks the dialog by download type; DOWNLOADWALLPAPER and other values show
			// nothing.
			case MSG_DOWNLOAD_FAIL: {
				removeMessages(MSG_DOWNLOAD_FAIL);
				if (msg.arg1 == DOWNLOADTHEME) {
					showThemeInstalldSuccessDialog(context
							.getString(R.string.express_installd_tip));
				} else if (msg.arg1 == DOWNLOADEXPRESSION) {
					showExpressionInstalldSuccessDialog(context
							.getString(R.string.express_installd_tip));
				}
				break;
			}

			// Replaces the download progress dialog with the full-screen overlay and the small
			// installing popup.
			case MSG_THEME_INSTALLING: {
				removeMessages(MSG_THEME_INSTALLING);
				dismissProgressDialog();
				showInstallProcessWindow();
				break;
			}

			case MSG_EXPRESSION_INSTALLD_TIP: {
				removeMessages(MSG_EXPRESSION_INSTALLD_TIP);
				dismissExpressionPreviewWindow();
				showExpressionInstalldSuccessDialog(context
						.getString(R.string.install_express));
				break;
			}

			// Closes the expression popup, not the theme popup, before showing the tip.
			case MSG_THEME_INSTALLD_TIP: {
				removeMessages(MSG_THEME_INSTALLD_TIP);
				dismissExpressionPreviewWindow();
				showThemeInstalldSuccessDialog(context
						.getString(R.string.install_theme));
				break;
			}

			// Clears the pending name before resetThemeSelect, so that theme switch runs with an
			// empty name.
			case MSG_INSTALL_THEME_FAILED: {
				showThemeInstalldSuccessDialog(context
						.getString(R.string.theme_template_lack_tip));
				mCurrentInstallThemeName = "";
				resetThemeSelect();
				break;
			}
			}
		}
	};

	/**
	 * Builds the theme preview popup; it is not focusable, so key events stay with the activity,
	 * and outside touches reach mThemePopupTouchListener, which decides when to close it.
	 */
	private void createFloatPreviewWindow() {
		if (mFloatPreviewWindow != null && mFloatPreviewWindow != null)
			return;

		mThemePreviewContainer = (ThemeDownloadPreviewContainer) mInflater
				.inflate(R.layout.theme_download_preview, null, false);
		mThemePreviewContainer.initViews();
		mThemePreviewContainer.setParentHandler(mHandler);
		mFloatPreviewWindow = new PopupWindow(mActivity);
		mFloatPreviewWindow.setContentView(mThemePreviewContainer);
		mFloatPreviewWindow.setBackgroundDrawable(mActivity.getResources()
				.getDrawable(R.drawable.skin_float_pannel_bg));
		mFloatPreviewWindow.setOutsideTouchable(true);
		mFloatPreviewWindow.setTouchInterceptor(mThemePopupTouchListener);
		mFloatPreviewWindow.setClippingEnabled(false);
		mFloatPreviewWindow.setTouchable(true);
		mFloatPreviewWindow.setFocusable(false);
	}

	/**
	 * mLinearLayout is inflated only to act as the anchor view for every showAtLocation call. Both
	 * preview popups are built here, so a fresh manager can show them at once.
	 */
	public BrowserDownloadManager(SogouExplorerActivity settings) {
		mActivity = settings;
		mInflater = LayoutInflater.from(mActivity);
		mLinearLayout = (LinearLayout) mInflater.inflate(
				R.layout.theme_wapdownload, null, false);
		createFloatPreviewWindow();
		createExpressionPreviewWindow();
		iniEnv();
		mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(mActivity);
		mEditor = mSharedPreferences.edit();
	}

	/**
	 * 设置当前下载类型 current_download_type，并据此更换 dialogMessage、dialogTitle
	 */
	public void setCurrentDownloadType(int download_type) {
		// Must run before MSG_SHOW_DIALOG is handled, since that case reads dialogTitle and
		// dialogMessage. An unknown type is still stored but keeps the previous text.
		current_download_type = download_type;
		switch (current_download_type) {
		case DOWNLOADTHEME:
			dialogMessage = mActivity.getString(R.string.downloading_tip);
			dialogTitle = mActivity.getString(R.string.set_talkback_button0);
			break;
		case DOWNLOADEXPRESSION:
			dialogMessage = mActivity
					.getString(R.string.expression_installd_tip);
			dialogTitle = mActivity.getString(R.string.set_talkback_button0);
			break;
		case DOWNLOADWALLPAPER:
			dialogMessage = mActivity
					.getString(R.string.wallpaper_downloading_tip);
			dialogTitle = mActivity.getString(R.string.set_talkback_button0);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示下载进度条
	 */
	final void downloadProgressDialog(int allLength, int downloadingLength,
			String title, String message) {

		// One dialog is reused. The cancel button reads current_download_type at click time, so
		// changing the type while the dialog is open changes which download is cancelled.
		if (mProgressDialog == null) {
			mProgressDialog = new AlertProgressDialog(mActivity);
		}

		if (mProgressDialog != null) {
			// 设置风格为水平
			mProgressDialog.setProgressStyle(1);
			mProgressDialog.setTitle(title);
			mProgressDialog.setMessage(message);
			mProgressDialog.setIcon(R.drawable.ic_sogou);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMax(allLength);
			mProgressDialog.setProgressBar(downloadingLength);
			mProgressDialog.setCancelable(false);// 设置此进度条不能被用户消除
			mProgressDialog.setButton(DialogInterface.BUTTON2,
					mActivity.getString(R.string.theme_wapdownload_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (current_download_type) {
							case DOWNLOADTHEME:
								if (mThemePreviewContainer != null) {
									mThemePreviewContainer.cancelDownload();
								}
								break;
							case DOWNLOADEXPRESSION:
								if (mExpressionPreviewContainer != null) {
									mExpressionPreviewContainer
											.cancelDownload();
								}
								break;
							case DOWNLOADWALLPAPER:
								if (mWallPaperDownloadManager != null) {
									mWallPaperDownloadManager.cancelDownload();
								}
							}
						}
					});
		}
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 213 dp at density 1.5
	 * gives 319.5 + 0.5 = 320 px.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Has no body, so showDowloadThemePopupPriew ends after storing the item.
	 */
	private void prepareShowThemePreview(ThemeItemInfo item) {
	}

	/**
	 * 下载主题
	 * 
	 * @param item
	 */
	public void downloadTheme(ThemeItemInfo item) {
		// Builds a container when none exists, for example after recycle; the new one is not set
		// as the content of any popup.
		if (mThemePreviewContainer == null) {
			mThemePreviewContainer = (ThemeDownloadPreviewContainer) mInflater
					.inflate(R.layout.theme_download_preview, null, false);
			mThemePreviewContainer.initViews();
		}

		mThemePreviewContainer.setParentHandler(mHandler);
		mThemePreviewContainer.setService(this);
		mThemePreviewContainer.downloadTheme(item);
	}

	/**
	 * Cancels the running encode and clears the field, so the next startEncode builds a new
	 * encoder.
	 */
	public void killEncodeThread() {
		if (mQrCodeEnCoder != null) {
			mQrCodeEnCoder.cancel();
			mQrCodeEnCoder = null;
		}
	}

	public void onDestroy() {
		killEncodeThread();
	}

	final void showThemePreviewWindow(Bitmap bmp) {
		mThemePreviewContainer.setService(this);
		mThemePreviewContainer.setDimCodeBitmap(bmp);
		showFloatPreviewWindow();
	}

	/**
	 * Toggles: if the popup is showing it is dismissed rather than shown again. It is centred
	 * horizontally and centred vertically in landscape, but in portrait it sits one fifth of the
	 * free height from the top. Example: 1080x1920 at density 3 gives a 933x810 popup at x=73,
	 * y=222.
	 */
	public void showFloatPreviewWindow() {
		if (mFloatPreviewWindow == null)
			return;
		if (mFloatPreviewWindow.isShowing()) {
			dismissFloatPreviewWindow();
			return;
		}
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		boolean isLandscape = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		int popupWidth = (int) (POPUP_WIDTH * dm.density);
		int popupHeight = (int) (POPUP_HEIGHT * dm.density);

		int growX = (dm.widthPixels - popupWidth) / 2;
		int growY = isLandscape ? (dm.heightPixels - popupHeight) / 2
				: (dm.heightPixels - popupHeight) / 5;

		mFloatPreviewWindow.setWidth(popupWidth);
		mFloatPreviewWindow.setHeight(popupHeight);
		mFloatPreviewWindow.update();
		// Any exception while showing closes the whole page.
		try {
			mFloatPreviewWindow.showAtLocation(mLinearLayout, Gravity.NO_GRAVITY,
					growX, growY);
		} catch (Exception e) {
			dismissParentActivity();
		}
	}

	/**
	 * @param item
	 * @param shareFlag
	 *            是否是从分享主题调到预览页面的
	 */
	public void createDimCode(ThemeItemInfo item, boolean shareFlag) {
		// Items with a null path or a path under SYSTEM_THEME_PATH count as system themes and
		// never use a cached PNG.
		boolean isSystem = true;
		String fileName = item.fullPath;
		if (fileName != null) {
			isSystem = fileName.startsWith(Environment.SYSTEM_THEME_PATH);
		}
		Bitmap dimcodeBitmap = null;
		boolean isFontType = false; // 是否是字体类型
		String ssfName = "";
		// Only a non-empty path ending in .ssf yields a base name. Example: if SYSTEM_PATH_SPLIT
		// is "/", the path "dir/blue.ssf" gives substring(4, 8), which is "blue", and isFontType
		// becomes true.
		if (!(fileName == null || fileName.equals("") || fileName
				.endsWith(".ssf") == false)) {

			isFontType = true;
			ssfName = fileName.substring(
					fileName.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1,
					fileName.lastIndexOf(".ssf"));
		} else {
			isFontType = false;
			ssfName = "";
		}

		// Non-system themes first try a cached QR PNG named after the base name, decoded at
		// THEME_SQUARE_WIDTH_PX.
		if (!isSystem) {
			dimcodeBitmap = BitmapUtils2.decodeFileScaled(new File(
					Environment.SYSTEM_DIMCODE_SCAN_PATH_SD + ssfName
							+ ".png"),
					Environment.THEME_SQUARE_WIDTH_PX);
		} else {
			dimcodeBitmap = null;
		}

		// With no cached bitmap, the encoder runs asynchronously and its result comes back as
		// MSG_SHOW_THEME_PREVIEW_WINDOW, where isShare decides between preview and share;
		// isFontType is passed as the encoder's save-to-SD flag.
		if (dimcodeBitmap == null) {
			final String themeName = item.showName;
			final String author = item.author;
			final String themeID = createDownloadInfo(item);
			final String strFileName = ssfName;

			final Intent encodeDataIntent = new Intent();

			Bundle bundle = new Bundle();
			bundle.putString(THEMENAME, themeName);
			bundle.putString(THEMEAUTHOR, author);
			bundle.putString(THEMEID, themeID);
			bundle.putString(THEMEFILENAME, strFileName);
			bundle.putBoolean(ISSHARETHEME, shareFlag);

			encodeDataIntent.putExtra("ENCODE_TYPE", "THEME_TYPE");
			encodeDataIntent.putExtra("ENCODE_DATA", bundle);
			encodeDataIntent.setAction("com.sohu.inputmethod.dimensionalbarcode.ENCODE");
			startEncode(mHandler, encodeDataIntent, isFontType,
					MSG_SHOW_THEME_PREVIEW_WINDOW,
					MSG_THEME_ENCODE_FAIL);
		} else {
			showThemePreviewWindow(dimcodeBitmap);
		}
	}

	public void startEncode(Handler handler, Intent it, boolean isSaveToSd,
			int successMsg, int failMsg) {
		// The QR side is 213 dp in pixels. The encoder is created lazily and kept until
		// killEncodeThread clears it.
		int dimcodeSize = dip2px(mActivity, 213);
		if (mQrCodeEnCoder == null) {
			mQrCodeEnCoder = new QrCodeEncoder(mActivity.getApplicationContext());
		}
		if (mQrCodeEnCoder != null) {
			mQrCodeEnCoder.setEncodeData(it, isSaveToSd);
			mQrCodeEnCoder.encode(handler, dimcodeSize, successMsg, failMsg);
		}
	}

	/**
	 * Builds the QR payload. A skinId that is set and not "0" gives "ID:" plus the id. Otherwise
	 * net themes give "URL:" plus the download URL, and local files give "MD5:" plus the
	 * download_url_theme_qr string and the file's MD5, or "Unknow" when the file is missing or
	 * hashing fails.
	 */
	public String createDownloadInfo(ThemeItemInfo item) {
		String downloadinfo;
		if (item.skinId == null || item.skinId.equals("")
				|| item.skinId.equals("0")) { // downloadid 为空的
			if (item.isNetTheme) {
				downloadinfo = "URL:" + item.ssfDownloadUrl;
			} else {
				File themeFile = new File(item.fullPath);
				String md5 = "";
				if (themeFile.exists() && themeFile.isFile() == true) {
					try {
						md5 = CoreString.getFileMd5(themeFile);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (md5 != null && !md5.equals("")) {
					downloadinfo = "MD5:" + mActivity.getString(R.string.download_url_theme_qr) +md5;
				} else {
					downloadinfo = "Unknow";
				}
			}
		} else {
			downloadinfo = "ID:" + item.skinId;
		}
		return downloadinfo;
	}

	private void showTip(String tip) {
		Toast.makeText(mActivity, tip, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 分享主题
	 */
	public void shareTheme(ThemeItemInfo item) {
		// The share is counted in statistics before the SD card check, so a share that cannot go
		// ahead is still counted.
		StatisticsData.getInstance(mActivity).themeDetailShareCount++; // 主题详情页分享
		if (!Environment.isCanUseSdCard()) {
			// 没有SD卡无法分享皮肤
			showTip(mActivity.getString(R.string.without_sdcard));
		} else {
			// isShare stays true so the encoder's reply goes to sharedDimcodeTheme; only
			// sharedDimcodeTheme resets it, and only when no activity can take the Intent.
			isShare = true;
			// Default themes are shared without any QR image.
			if (mThemePreviewContainer.isDefaultTheme(item)) {
				sharedDimcodeTheme(item, null, false);
			} else {
				final String fileName = item.fullPath;
				Bitmap dimcodeBitmap = null;
				boolean isFontType = false; // 是否是字体类型
				String ssfName = "";
				// Same base-name rule as createDimCode.
				if (!(fileName.equals("") 
						|| fileName.endsWith(".ssf") == false)) {

					isFontType = true;
					ssfName = fileName.substring(fileName
							.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1,
							fileName.lastIndexOf(".ssf"));
				} else {
					isFontType = false;
					ssfName = "";
				}

				// Lookup order: a merged preview-plus-QR image from the merge folder is shared as
				// is; else a plain QR image from the scan folder is shared for merging; else the
				// QR code is encoded and shared when the encoder replies.
				if (isFontType) {
					dimcodeBitmap = BitmapUtils2.decodeFileScaled(new File(
									Environment.SYSTEM_MERGE_DIMCODE_SCAN_PATH_SD
											+ Environment.SYSTEM_PATH_SPLIT
											+ ssfName + ".png"),
									Environment.THEME_SQUARE_WIDTH_PX);
				}

				if (dimcodeBitmap != null) {
					sharedDimcodeTheme(item, dimcodeBitmap, true);
				} else {
					if (isFontType) {
						dimcodeBitmap = BitmapUtils2
								.decodeFileScaled(
										new File(
												Environment.SYSTEM_DIMCODE_SCAN_PATH_SD
														+ Environment.SYSTEM_PATH_SPLIT
														+ ssfName
														+ ".png"),
										Environment.THEME_SQUARE_WIDTH_PX);
					}
					if (dimcodeBitmap != null) {
						sharedDimcodeTheme(item, dimcodeBitmap, false);
					} else {
						createDimCode(item, true);
					}
				}
			}
			// handleMessage runs on this thread only after shareTheme returns, so an encoder reply
			// sees this item.
			shareThemeItem = item;
		}
	}

	/**
	 * @param item
	 * @param dimcodeBitmap
	 * @param isMerageBitmap
	 */
	public void sharedDimcodeTheme(ThemeItemInfo item, Bitmap dimcodeBitmap,
			boolean isMerageBitmap) {
		// Builds an ACTION_SEND Intent that attaches a PNG named bitmapName from the merge folder
		// when that file exists and is plain text otherwise. Either way it carries a body with the
		// theme name and download URL in both sms_body and EXTRA_TEXT.
		Intent it = new Intent(Intent.ACTION_SEND);
		Bitmap previewBitmap = null;
		Bitmap bitmap = null;
		String bitmapName = "";
		final String fileName = item.fullPath;
		boolean isFontType = false;
		if(!TextUtils.isEmpty(fileName)) {
			isFontType = fileName.endsWith(".ssf");
		}
		if (isFontType) {
			bitmapName = fileName.substring(
					fileName.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1,
					fileName.lastIndexOf(".ssf"));
		}
		// Only net themes build an image here; for local themes bitmapName stays the .ssf base
		// name, or empty, for the file lookup below.
		if (item.isNetTheme) {
			// 在某些情况下，需要合成大图
			if (dimcodeBitmap != null) {
				// isMerageBitmap means the bitmap already holds the preview, so it is used as is;
				// otherwise the cached preview is combined with the QR code and written as the
				// base name plus ".reco".
				if (isMerageBitmap) {
					bitmap = dimcodeBitmap;
				} else {
					String name = ThemeIconLoader.toCacheKey(item.previewImageUrl);
					Bitmap stretchBitmap = mThemePreviewContainer.mThemeBitmapSyncLoader
							.getFileBitmap(name);
					bitmap = BitmapUtils2.combineBitmaps(stretchBitmap, dimcodeBitmap);
					bitmapName = bitmapName + ".reco";
					writeBitmap2File(bitmap,bitmapName);
				}
			} else if (mThemePreviewContainer.isDefaultTheme(item)) {
				File bmpFile = new File(
						Environment.SYSTEM_MERGE_DIMCODE_SCAN_PATH_SD
								+ Environment.SYSTEM_PATH_SPLIT
								+ "SYSTEM_DEFAULT.png");
				bitmapName = "SYSTEM_DEFAULT";
				bitmap = BitmapUtils2.decodeFileScaled(bmpFile,Environment.THEME_SQUARE_WIDTH_PX);
				
				if (bitmap == null) {
					if(previewBitmap != null) {
						writeBitmap2File(previewBitmap,bitmapName);
					}
					bitmap = null;
				}
			}
		}
		Uri uri = null;
		File sdfile = new File(
				Environment.SYSTEM_MERGE_DIMCODE_SCAN_PATH_SD
						+ bitmapName
						+ ".png");

		if (sdfile.exists()) {
			uri = Uri.fromFile(sdfile);
			it.setType("image/*");
			it.putExtra(Intent.EXTRA_STREAM, uri);
		} else {
			it.setType("text/plain");
		}
		// Fills in ssfDownloadUrl when it is missing, so the caller's item is changed as a side
		// effect.
		item.ssfDownloadUrl = checkSsfDownloadURL(item);
		String message_body = mActivity.getResources().getString(
				R.string.share_message_body, item.showName, item.ssfDownloadUrl);
		it.putExtra("sms_body", message_body);
		it.putExtra(Intent.EXTRA_TEXT, message_body);

		// The Intent is started only if some activity can handle it; otherwise isShare is reset so
		// later encoder replies show a preview again.
		if(Environment.canHandleIntent(mActivity,it,null) || Environment.canHandleIntentByDefault(mActivity, it, null)) {
			mActivity.startActivity(it);
		} else {
			isShare = false;
		}
		// The shared bitmap and the incoming dimcodeBitmap are both recycled after the Intent is
		// sent, so callers must not reuse dimcodeBitmap.
		if (bitmap != null) {
			ThemeListUtil.recycleBitmap(bitmap);
		}

		ThemeListUtil.recycleBitmap(dimcodeBitmap);
	}

	/**
	 * Returns an existing URL untouched. Otherwise it derives one the way createDownloadInfo does,
	 * but with no "ID:" or "MD5:" prefix, using theme_download_url plus skinId or
	 * download_url_theme_qr plus the MD5; with neither it falls back to theme_develop_url. The
	 * result is stored on the item.
	 */
	public String checkSsfDownloadURL( ThemeItemInfo item) {
		if (item.ssfDownloadUrl == null) {
			String downloadinfo;
			if (item.skinId == null || item.skinId.equals("")
					|| item.skinId.equals("0")) { // downloadid 为空的
				File themeFile = new File(item.fullPath);
				String md5 = "";
				if (themeFile.exists() && themeFile.isFile() == true) {
					try {
						md5 = CoreString.getFileMd5(themeFile);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (md5 != null && !md5.equals("")) {
					downloadinfo = mActivity.getString(R.string.download_url_theme_qr) +md5;
				} else {
					downloadinfo = "";
				}
			} else {
				downloadinfo = mActivity.getString(R.string.theme_download_url) + item.skinId;
			}
			item.ssfDownloadUrl = downloadinfo;
			if (item.ssfDownloadUrl == null || item.ssfDownloadUrl.equals("")) {
				item.ssfDownloadUrl = mActivity.getString(R.string.theme_develop_url);// 使用默认的下载地址
			}
		}

		return item.ssfDownloadUrl;
	}

	/**
	 * Writes a PNG, where the quality of 100 has no effect because PNG is lossless. A null bitmap
	 * writes nothing, a failure to open the file is printed and swallowed, and the stream is
	 * closed in finally either way.
	 */
	private static void writeBitmap2File(Bitmap bitmap, String bitmapName) {
		File dir = new File(Environment.SYSTEM_MERGE_DIMCODE_SCAN_PATH_SD
					+ Environment.SYSTEM_PATH_SPLIT + bitmapName
					+ ".png");
		FileOutputStream sdfos = null;
		try {
			if (bitmap != null) {
				try {
					sdfos = new FileOutputStream(dir);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, sdfos);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} finally {
			StreamUtil.closeStream(sdfos);
		}
	}
	

	public void dismissFloatPreviewWindow() {
		if (mFloatPreviewWindow != null && mFloatPreviewWindow.isShowing()) {
			mFloatPreviewWindow.dismiss();
		}
	}

	/**
	 * 加入壁纸
	 */
	public void addPictureToWallpaper(String filenameString, String downloadURL) {
		// A missing SD card or network is reported through mHandler as an error dialog, which
		// finishes the page when closed.
		if (!Environment.isCanUseSdCard()) {
			mHandler.sendEmptyMessage(MSG_WITHOUT_SD);
			return;
		}

		if (!Environment.isNetworkAvailable(mActivity)) {
			mHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
		} else {
			// A new WallPaperDownloadManager replaces any earlier one, so cancelAll and the cancel
			// button reach only the latest download.
			mWallPaperDownloadManager = new WallPaperDownloadManager(mActivity,mHandler);
			mWallPaperDownloadManager.addPictureToWallpaper(filenameString,downloadURL);
		}
	}

	/**
	 * Runs the same checks as addPictureToWallpaper; on success it only stores the item, because
	 * prepareShowThemePreview is empty.
	 */
	public void showDowloadThemePopupPriew(ThemeItemInfo item) {
		if (!Environment.isCanUseSdCard()) {
			mHandler.sendEmptyMessage(MSG_WITHOUT_SD);
			return;
		}

		if (!Environment.isNetworkAvailable(mActivity)) {
			mHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
		} else {
			mThemeItem = item;
			if (mThemeItem != null) {
				prepareShowThemePreview(mThemeItem);
			}
		}
	}

	/**
	 * 下载表情
	 * 
	 * @param expressionInfo
	 */
	public void showDowloadExpressionPopupPriew(ExpressionInfo expressionInfo) {
		if (!Environment.isCanUseSdCard()) {
			mHandler.sendEmptyMessage(MSG_WITHOUT_SD);
			return;
		}

		if (!Environment.isNetworkAvailable(mActivity)) {
			mHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
		} else {
			// MSG_SHOW_EXPRESSION_PREVIEW_WINDOW reads mExpressionInfo, so the field must be set
			// before the post; a null item posts nothing.
			mExpressionInfo = expressionInfo;
			if (mExpressionInfo != null) {
				mHandler.sendEmptyMessage(MSG_SHOW_EXPRESSION_PREVIEW_WINDOW);
			}
		}
	}

	/**
	 * Closes every popup and the progress dialog first, so the error is the only window showing.
	 * Any dismissal of the dialog posts MSG_DISMISS_PARENT_ACTIVITY and ends the page. The dialog
	 * is created once and reused, with its listeners set again on each call.
	 */
	final void showErrorDialog(String msg) {
		dismissExperienceWindow();
		dismissExpressionPreviewWindow();
		dismissFloatPreviewWindow();
		dismissProgressDialog();

		if (mErrorDialog == null) {
			mErrorDialog = SettingManager.getInstance(mActivity)
					.createAlertDialog(mActivity);
		}

		mErrorDialog.setTitle(R.string.error_dialog_title);
		mErrorDialog.setButton(DialogInterface.BUTTON2,
				mActivity.getString(R.string.comfirm_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}

				});
		mErrorDialog.setMessage(msg);
		mErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				mHandler.sendEmptyMessage(MSG_DISMISS_PARENT_ACTIVITY);
			}
		});
		mErrorDialog.show();
	}

	/**
	 * Back is always consumed and closes the whole page rather than one popup; other keys return
	 * false so the activity handles them.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDealt = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			isDealt = true;
			dismissParentActivity();
			break;
		}
		return isDealt;
	}

	/**
	 * Creates the expression cache folders and sets statusBarHeight from the display density; it
	 * always returns true.
	 */
	private boolean iniEnv() {
		FileOperator.createDirectory(Environment.EXPRESSION_REPO_ICON_PATH,
				false, false);
		FileOperator.createDirectory(Environment.EXPRESSION_PREVIEW_PATH,
				false, false);
		FileOperator.createDirectory(Environment.EXPRESSION_PACK_CACHED_PATH,
				false, false);

		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();

		final int barMargin = (int) (4 * Environment.FRACTION_BASE_DENSITY);

		statusBarHeight = (int) (20 * dm.density);

		return true;
	}

	/**
	 * The window is sized to the whole screen, while the visible panel is a smaller box placed by
	 * setShowLocation; the touch listener uses the box bounds to tell taps inside from taps
	 * outside.
	 */
	private void createExpressionPreviewWindow() {
		if (mExpressionPreviewWindow != null) {
			return;
		}
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		mExpressionPreviewWindow = new PopupWindow(mActivity);
		if (mExpressionPreviewWindow == null) {
			return;
		}

		mExpressionPreviewWindow.setBackgroundDrawable(mActivity.getResources()
				.getDrawable(R.drawable.skin_float_pannel_bg));
		mExpressionPreviewWindow.setOutsideTouchable(true);
		mExpressionPreviewWindow.setTouchable(true);
		mExpressionPreviewWindow.setFocusable(false);
		mExpressionPreviewWindow.setTouchInterceptor(mExpressionPopupTouchListener);
		mExpressionPreviewWindow.setOnDismissListener(mOnDismissListener);
		mExpressionPreviewContainer = (ExpressionDownloadPreviewContainer) mInflater
				.inflate(R.layout.expression_download_preview, null, false);
		mExpressionPreviewContainer.iniPreviewContainer(mActivity);

		mExpressionPreviewWindow.setContentView(mExpressionPreviewContainer);
		mExpressionPreviewContainer.setService(this);
		mExpressionPreviewContainer.setParentHandler(mHandler);

		int growX;
		int growY;
		mPopupRealWidth = POPUP_DEFAULT_WIDTH;
		growX = (dm.widthPixels - mPopupRealWidth) / 2;

		// If the screen less the status bar is taller than the default, the panel keeps the
		// default height; otherwise it shrinks to the screen less two bar heights. Example: height
		// 800, bar 40, default 585 gives 760 > 585, so height 585 and y = (800 - 585 - 40) / 2 =
		// 87.
		if (dm.heightPixels - statusBarHeight > POPUP_DEFAULT_HEIGHT) {
			mPopupRealHeight = POPUP_DEFAULT_HEIGHT;
			growY = (dm.heightPixels - mPopupRealHeight - statusBarHeight) / 2;
		} else {
			mPopupRealHeight = dm.heightPixels - statusBarHeight * 2;
			growY = (dm.heightPixels - mPopupRealHeight - statusBarHeight) / 2;
		}

		mExpressionPreviewWindow.setWidth(dm.widthPixels);
		mExpressionPreviewWindow.setHeight(dm.heightPixels);
		try {
			// The box origin is passed twice, the second time with the status bar added to y; any
			// exception closes the page.
			mExpressionPreviewContainer.setShowLocation(growX, growY, growX,
					growY + statusBarHeight);
		} catch (Exception e) {
			dismissParentActivity();
		}
	}

	/**
	 * Rebuilds the expression box from the current display size, so it follows rotation, and tests
	 * all four edges inclusively.
	 */
	private boolean isInPopupWindowRange(int posX, int posY) {
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		int growX;
		int growY;

		growX = (dm.widthPixels - mPopupRealWidth) / 2;
		growY = (dm.heightPixels - mPopupRealHeight - statusBarHeight) / 2;

		int startX = growX;
		int endX = startX + mPopupRealWidth;
		int startY = growY + statusBarHeight;
		int endY = startY + mPopupRealHeight;

		return (posX >= startX && posX <= endX && posY >= startY && posY <= endY);
	}

	/**
	 * The item is set before the null check, so a null item still reaches the container; the image
	 * sources and layout are refreshed only for a non-null item, and the full-screen window is
	 * shown at 0,0.
	 */
	final void showExpressionPreview(ExpressionInfo item) {
		mExpressionPreviewContainer.setExpressionInfo(item);

		if (mExpressionPreviewWindow != null) {
			if (item != null) {
				mExpressionPreviewContainer.setPreviewImageSource(
						item.previewImageUrl, item.previewImagePath);
				mExpressionPreviewContainer.requestPreviewContainerLayout(item);
			}
			mExpressionPreviewWindow.update();
			try {
				mExpressionPreviewWindow.showAtLocation(mLinearLayout,
						Gravity.NO_GRAVITY, 0, 0);
			} catch (Exception e) {
				dismissParentActivity();
			}
		}
	}

	/**
	 * Closes the popup and the page only when both the ACTION_DOWN point and the last known point
	 * lie outside the box, so a gesture that starts inside never closes it. ACTION_UP uses the
	 * coordinates from the last DOWN or MOVE rather than the UP event's own. Returning false in
	 * every other case lets the content views still get the touch.
	 */
	View.OnTouchListener mExpressionPopupTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();

			int startX = (dm.widthPixels - mPopupRealWidth) / 2;
			int endX = startX + mPopupRealWidth;
			int startY = (dm.heightPixels - mPopupRealHeight - statusBarHeight) / 2;
			int actualStartY = startY + statusBarHeight;
			int actualEndY = startY + mPopupRealHeight + statusBarHeight;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mTouchX = (int) event.getRawX();
				mTouchY = (int) event.getRawY();
				if (isInPopupWindowZone(mTouchX, mTouchY, startX, endX, actualStartY, actualEndY)) {
					mTouchFromRange = true;
				} else {
					mTouchFromRange = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				mTouchX = (int) event.getRawX();
				mTouchY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				if (mExpressionPreviewWindow != null
						&& mExpressionPreviewWindow.isShowing()) {
					final boolean isInRangeNow = isInPopupWindowZone(mTouchX,
							mTouchY, startX, endX, actualStartY, actualEndY);
					if (!isInRangeNow && !mTouchFromRange) {
						mExpressionPreviewWindow.dismiss();
						dismissParentActivity();
						return true;
					}
				}
			}

			return false;
		}
	};

	/**
	 * Inclusive on all four edges, so a touch exactly on the border counts as inside.
	 */
	final boolean isInPopupWindowZone(int x, int y, int startX, int endX,
			int startY, int endY) {
		return (x >= startX && x <= endX && y >= startY && y <= endY);
	}

	// 下载表情
	public void downloadExpression(ExpressionInfo item) {
		// Builds a container when none exists, for example after recycle, then starts the download
		// for item.
		if (mExpressionPreviewContainer == null) {
			mExpressionPreviewContainer = (ExpressionDownloadPreviewContainer) mInflater
					.inflate(R.layout.expression_download_preview, null, false);
			mExpressionPreviewContainer.iniPreviewContainer(mActivity);
		}
		mExpressionPreviewContainer.setExpressionInfo(item);
		mExpressionPreviewContainer.downloadExpression();
	}

	/**
	 * Init the popup window
	 */
	private void initExperienceThemePopupWindow() {
		final LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View container = inflater.inflate(R.layout.theme_experience, null, true);

		final EditText et = (EditText) container.findViewById(R.id.experience_et);
		mExperiencePopupWindow = new PopupWindow(mActivity);
		mExperiencePopupWindow.setContentView(container);// 所要显示的View
		ColorDrawable dw = new ColorDrawable(
				android.R.color.transparent);
		mExperiencePopupWindow.setBackgroundDrawable(dw); // 设置背景

		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		int windowWidth = dm.widthPixels;
		int windowHeight = (int) (EXPERIENCE_POPUP_HEIGHT * dm.density);

		mExperiencePopupWindow
				.setAnimationStyle(R.style.ThemeExperienceAnimation);// 使用样式来设置动画
		mExperiencePopupWindow.setWidth(windowWidth);
		mExperiencePopupWindow.setHeight(windowHeight);
		if (et != null) {
			et.setFocusable(true);
			et.setFocusableInTouchMode(true);
			et.requestFocus();

			// Runs on the main thread 800 ms later, so the keyboard is requested after
			// showExperienceThemePopupWindow has shown the popup.
			et.postDelayed(new Runnable() {

				@Override
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) et
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(et, 0);
				}
			}, 800);
		}
		mExperiencePopupWindow.setFocusable(true); // 获取焦点
		mExperiencePopupWindow.setOutsideTouchable(true);
		// 监听关闭事件
		mExperiencePopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// 主题体验弹出窗关闭，结束当前页面
						if (SogouIME.instance != null && SogouIME.instance.isInputViewShown()) {
							SogouIME.instance.requestHideSelf(0);
						}
						dismissParentActivity();
					}
				});
	}

	/**
	 * Shown in portrait after a successful install; it is anchored at the top of the visible
	 * display frame, so it sits below the status bar. Any exception closes the page.
	 */
	final void showExperienceThemePopupWindow() {
		try {
			initExperienceThemePopupWindow();

			if (mExperiencePopupWindow != null) {
				Rect frame = new Rect();
				mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

				mExperiencePopupWindow.update();
				mExperiencePopupWindow.showAtLocation(
						mLinearLayout,
						Gravity.TOP,
						0,
						frame.top);
			}
		} catch (Exception e) {
			dismissParentActivity();
		}
	}

	/**
	 * The OK button and any dismissal both post MSG_DISMISS_PARENT_ACTIVITY after removing a
	 * pending one, so an OK click followed by the dismiss leaves a single message queued. The null
	 * checks matter because recycle sets mHandler to null.
	 */
	final void showExpressionInstalldSuccessDialog(String tip) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setIcon(
				R.drawable.ic_sogou);
		final AlertDialog dialog = builder.create();
		dialog.setIcon(R.drawable.ic_sogou);
		dialog.setTitle(R.string.expression_installd_tip);
		dialog.setMessage(tip);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						if (mHandler != null) {
							mHandler.removeMessages(MSG_DISMISS_PARENT_ACTIVITY);
							mHandler.sendEmptyMessage(MSG_DISMISS_PARENT_ACTIVITY);
						}
					}

				});
		dialog.setButton(DialogInterface.BUTTON1,
				mActivity.getString(R.string.comfirm_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (mHandler != null) {
							mHandler.removeMessages(MSG_DISMISS_PARENT_ACTIVITY);
							mHandler.sendEmptyMessage(MSG_DISMISS_PARENT_ACTIVITY);
						}
					}
				});
		dialog.show();
	}

	private void dismissInstallProcessPopupWindow() {
		if (mInstallProcessWindow != null && mInstallProcessWindow.isShowing()) {
			mInstallProcessWindow.dismiss();
		}
	}

	/**
	 * Closes the overlay only when the installing popup is absent or hidden.
	 */
	public void dismissFloatOverlayWindow() {
		if (mInstallProcessWindow == null ||
				(mInstallProcessWindow != null && !mInstallProcessWindow.isShowing())) {
			if (mFloatOverlayWindow != null && mFloatOverlayWindow.isShowing()) {
				mFloatOverlayWindow.dismiss();
			}
		}
	}

	/**
	 * Same flow as showExpressionInstalldSuccessDialog, with the theme title.
	 */
	final void showThemeInstalldSuccessDialog(String tip) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setIcon(
				R.drawable.ic_sogou);
		final AlertDialog dialog = builder.create();
		dialog.setIcon(R.drawable.ic_sogou);
		dialog.setTitle(R.string.theme_installd_tip);
		dialog.setMessage(tip);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						if (mHandler != null) {
							mHandler.removeMessages(MSG_DISMISS_PARENT_ACTIVITY);
							mHandler.sendEmptyMessage(MSG_DISMISS_PARENT_ACTIVITY);
						}
					}

				});
		dialog.setButton(DialogInterface.BUTTON1,
				mActivity.getString(R.string.comfirm_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (mHandler != null) {
							mHandler.removeMessages(MSG_DISMISS_PARENT_ACTIVITY);
							mHandler.sendEmptyMessage(MSG_DISMISS_PARENT_ACTIVITY);
						}
					}
				});
		dialog.show();
	}

	/**
	 * The value becomes mCurrentInstallThemeName, the theme that saveCurrentThemeSelect switches
	 * to.
	 */
	public void setCurrentThemeName(String download_url) {
		mCurrentInstallThemeName = download_url;
	}

	/**
	 * Saves and switches the theme, then refreshes the keyboard. When the input view is showing it
	 * only asks the IME to hide and leaves theme switching set to true; otherwise it marks the
	 * theme for reload, refreshes the candidate layout, reloads the theme and clears the switching
	 * flag.
	 */
	public void resetThemeSelect() {
		saveCurrentThemeSelect();
		ThemeManager.getInstance(mActivity).setThemeSwitching(true);
		if (SogouIME.instance != null && SogouIME.instance.isInputViewShown()) {
			SogouIME.instance.requestHideSelf(0);
		} else {
			ThemeManager.getInstance(mActivity).setNeedReload(true);
			// 键盘未显示时刷新键盘界面
			if (SogouIME.instance != null) {
				// Fuzzy pinyin follows isDebugOn and falls back to isWallpaperThemeEnabled. Example: debug off
				// with option E on leaves it enabled.
				SogouIME.fuzzyPinyinEnabled = SettingManager.getInstance(mActivity).isDebugOn();
				SogouIME.fuzzyCorrectionEnabled = SettingManager.getInstance(mActivity).isWallpaperThemeEnabled();
				if (!SogouIME.fuzzyPinyinEnabled) {
					SogouIME.fuzzyPinyinEnabled = SogouIME.fuzzyCorrectionEnabled;
				}
				SogouIME.instance.onCandidateLayoutChanged(false);
			}
			ThemeManager.getInstance(mActivity).reloadTheme();
			ThemeManager.getInstance(mActivity).setThemeSwitching(false);
		}
	}

	/**
	 * Records install statistics, recalculates the grade and resets the theme usage start time
	 * before the switch.
	 */
	private void saveCurrentThemeSelect() {

		StatisticsData.getInstance(mActivity).themeInstallRequestCount++;// 主题安装请求

		GradeCalculator.calculate(mActivity);

		SettingManager.getInstance(mActivity).setThemeStartTime(System.currentTimeMillis());// 重置主题使用时长

		if (!TextUtils.isEmpty(mCurrentInstallThemeName)) {
			StatisticsData.getInstance(mActivity).namedThemeInstallCount++;
		} else if (SogouIME.instance == null ? false :
			SogouIME.instance.isFloatMode()) {
			ThemeResourceHelper.applyFloatTheme(mActivity, mCurrentInstallThemeName);
		} else {
			ThemeResourceHelper.applySystemTheme(mActivity, mCurrentInstallThemeName);
		}

		String themeName = mCurrentInstallThemeName;
		// The debug flag is turned on only for the ".wallpaper" theme when a custom background
		// exists; every other case turns it off.
		if (".wallpaper".equals(mCurrentInstallThemeName)) {
			if (WallpaperBgCache.hasCustomBg()) {
				SettingManager.getInstance(mActivity).setDebugOn(true);
			} else {
				SettingManager.getInstance(mActivity).setDebugOn(false);
			}
		} else {
			SettingManager.getInstance(mActivity).setDebugOn(false);
		}

		boolean result = UserThemeManager.getInstance().switchTheme(themeName, mActivity.getApplicationContext());
		// switchTheme's result decides what is saved. On failure the PC theme name, all options
		// and the wallpaper theme are cleared, and the recover flag keeps ".wallpaper" or becomes
		// empty. On success the recover flag stores the installed name. Both paths mark the first
		// theme as set and commit.
		if(!result) {
			SettingManager.getInstance(mActivity).cancelPcThemeName();
			SettingManager.getInstance(mActivity).setAllOptions(false);

			if (".wallpaper".equals(mCurrentInstallThemeName)) {
				mEditor.putString(mActivity.getString(R.string.recover_theme_flag), ".wallpaper");
			} else {
				mEditor.putString(mActivity.getString(R.string.recover_theme_flag), "");
			}

			SettingManager.getInstance(mActivity).setWallpaperThemeBgPath(null);
			SettingManager.getInstance(mActivity).setWallpaperThemeEnabled(false);
			mEditor.putBoolean(mActivity.getString(R.string.pref_first_theme_set), true);
			mEditor.commit();
		} else {
			SettingManager.getInstance(mActivity).schedulePcThemeName();
			mEditor.putString(mActivity.getString(R.string.recover_theme_flag), mCurrentInstallThemeName);
			mEditor.putBoolean(mActivity.getString(R.string.pref_first_theme_set), true);
			mEditor.commit();
		}
	}

	/**
	 * Turns the installer's result Intent into a message: success becomes
	 * MSG_INSTALL_THEME_SUCCESS, while failure or a missing result extra becomes
	 * MSG_INSTALL_THEME_FAILED. The index goes in arg1 and the detail in arg2, each -1 when
	 * absent, and nothing is posted once recycle has nulled mHandler.
	 */
	public void themeInstallResult(Intent intent) {
		// 获取返回值
		boolean result = intent.getBooleanExtra(RESULT_KEY, false);
		int index = intent.getIntExtra(INSTALL_INDEX, -1);
		int detail = intent.getIntExtra(RESULT_DETAIL, -1);
		// 发送消息弹dialog
		Message msg = Message.obtain();
		msg.arg1 = index;
		msg.arg2 = detail;
		if (result) {
			msg.what = MSG_INSTALL_THEME_SUCCESS;
		} else {
			msg.what = MSG_INSTALL_THEME_FAILED;
		}
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Places the full-screen overlay under the installing popup and creates either one on first
	 * use; the overlay is shown again when it is missing or hidden.
	 */
	final void showInstallProcessWindow() {
		if (mFloatOverlayView == null) {
			showFloatOverlayView();
		} else {
			if (!mFloatOverlayWindow.isShowing()) {
				showFloatOverlayView();
			}
		}

		if (mInstallProcessWindow == null) {
			initInstallProcessWindow();
		}

		if (mInstallProcessWindow != null) {
			if (mInstallProcessWindow != null && !mActivity.isFinishing()) {
				mInstallProcessWindow.showAtLocation(
						mLinearLayout, Gravity.CENTER, 0, 0);
			}
			mInstallProcessWindow.update();
		}
	}

	/**
	 * Finishes the page on any touch that the overlay view receives, and consumes the touch.
	 */
	private View.OnTouchListener mFloatOverlayViewListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			dismissParentActivity();
			return true;
		}
	};

	/**
	 * Resizes to the current display before showing, so the overlay still covers the screen after
	 * rotation.
	 */
	private void showFloatOverlayView() {
		if (mFloatOverlayWindow == null) {
			createFloatOverlayView();
		}

		if (mFloatOverlayWindow != null) {
			DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
			mFloatOverlayWindow.setWidth(dm.widthPixels);
			mFloatOverlayWindow.setHeight(dm.heightPixels);
			if (mFloatOverlayWindow != null
					&& !mFloatOverlayWindow.isShowing()) {
				mFloatOverlayWindow.showAtLocation(mLinearLayout,
						Gravity.NO_GRAVITY, 0, 0);
			}
			mFloatOverlayWindow.update();
		}
	}

	private View mFloatOverlayView;

	/**
	 * A view with no background inside a popup of -1 by -1 (MATCH_PARENT); the popup is set not
	 * touchable, not focusable and not outside-touchable.
	 */
	private void createFloatOverlayView() {
		mFloatOverlayView = new View(mActivity);
		mFloatOverlayView.setBackgroundDrawable(null);
		mFloatOverlayView.setOnTouchListener(mFloatOverlayViewListener);

		mFloatOverlayWindow = new PopupWindow(mFloatOverlayView, -1,
				-1);
		mFloatOverlayWindow.setBackgroundDrawable(mLinearLayout.getResources()
				.getDrawable(R.drawable.skin_float_pannel_bg));
		mFloatOverlayWindow.setClippingEnabled(false);
		mFloatOverlayWindow.setOutsideTouchable(false);
		mFloatOverlayWindow.setTouchable(false);
		mFloatOverlayWindow.setFocusable(false);
	}

	private PopupWindow mInstallProcessWindow;

	/**
	 * A fixed 180x70 dp popup that showInstallProcessWindow centres; focus is turned off after
	 * construction, so keys still go to the activity.
	 */
	private void initInstallProcessWindow() {
		View container = mInflater.inflate(
				R.layout.theme_wallpaper_installing, null, true);
		mInstallProcessWindow = new PopupWindow(container, -1, -1, true);
		mInstallProcessWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.theme_installing_bg));
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		int width = (int) (180 * dm.density);
		int height = (int) (70 * dm.density);

		mInstallProcessWindow.setWidth(width);
		mInstallProcessWindow.setHeight(height);
		mInstallProcessWindow.setFocusable(false);
		mInstallProcessWindow.setOutsideTouchable(false);
		mInstallProcessWindow.update();
	}

	/**
	 * Builds a new dialog on every call, replacing the one in mInstallDialog.
	 */
	public void showInstallProgressDialog() {
		initInstallDialog();
		mInstallDialog.setMessage(mActivity.getString(R.string.theme_installing));
		mInstallDialog.show();
	}

	/**
	 * The dialog is not cancelable, swallows the menu key, and has its positive button disabled
	 * when getButton returns one.
	 */
	public void initInstallDialog() {
		mInstallDialog = new AlertDialog.Builder(mActivity).create();
		mInstallDialog.setTitle(null);
		mInstallDialog.setIcon(null);
		mInstallDialog.setCancelable(false);
		mInstallDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		mInstallDialog.setMessage(mActivity.getString(R.string.theme_installing));
		mInstallDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					return true;
				}
				return false;
			}

		});
		if (mInstallDialog.getButton(DialogInterface.BUTTON1) != null) {
			mInstallDialog.getButton(DialogInterface.BUTTON1).setClickable(false);
			mInstallDialog.getButton(DialogInterface.BUTTON1).setEnabled(false);
		}
	}

	private void dismissInstallDialog() {
		if (mInstallDialog != null && mInstallDialog.isShowing()) {
			mInstallDialog.dismiss();
		}
	}

	final void dismissThemeInstallingWindow() {
		if (mInstallProcessWindow != null && mInstallProcessWindow.isShowing()) {
			mInstallProcessWindow.dismiss();
		}
	}

	/**
	 * Does nothing while the installing popup is up, so an install in progress keeps its windows.
	 */
	public void dismissAllShowingWindow() {
		if (mInstallProcessWindow != null
				&& mInstallProcessWindow.isShowing()) {
			return;
		}
		dismissFloatPreviewWindow();
		dismissExpressionPreviewWindow();
	}

	public void dismissProgressDialog() {
		if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
			mProgressDialog.dismiss();
		}
	}
	
	public void dismissExperienceWindow() {
		if (mExperiencePopupWindow != null && mExperiencePopupWindow.isShowing()) {
			mExperiencePopupWindow.dismiss();
		}
	}

	public void dismissExpressionPreviewWindow() {
		if (mExpressionPreviewWindow != null
				&& mExpressionPreviewWindow.isShowing()) {
			mExpressionPreviewWindow.dismiss();
		}
	}

	/**
	 * Dismisses every dialog and popup without releasing them.
	 */
	public void checkAllPopupWindow() {
		dismissProgressDialog();
		dismissFloatOverlayWindow();
		dismissThemeInstallingWindow();
		dismissFloatPreviewWindow();
		dismissInstallProcessPopupWindow();
		dismissExpressionPreviewWindow();
		dismissExperienceWindow();
	}

	/**
	 * Order matters: downloads are cancelled while the containers still exist, windows are
	 * dismissed before recycle releases them and nulls the containers, and finish is skipped when
	 * the activity is already finishing. After this the manager has no handler to post to.
	 */
	public void dismissParentActivity() {
		cancelAll();
		checkAllPopupWindow();
		recycle();
		if (!mActivity.isFinishing()) {
			mActivity.finish();
		}
	}

	/** 回收内存 */
	public void recycle() {
		// Queued messages are cleared before mHandler is nulled, so delayed UI work does not run
		// on a finishing page; callers that check mHandler for null then skip their posts.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		mHandler = null;
		if (mExpressionPreviewContainer != null) {
			mExpressionPreviewContainer.recycle();
			mExpressionPreviewContainer = null;
		}

		if(mThemePreviewContainer != null) {
			mThemePreviewContainer.recycle();
			mThemePreviewContainer = null;
		}

		if (mWallPaperDownloadManager != null) {
			mWallPaperDownloadManager = null;
		}
		mErrorDialog = null;
		mInstallDialog = null;
		mProgressDialog = null;
		Environment.releasePopupWindow(mExperiencePopupWindow);
		Environment.releasePopupWindow(mExpressionPreviewWindow);
		Environment.releasePopupWindow(mFloatOverlayWindow);
		Environment.releasePopupWindow(mFloatPreviewWindow);
		Environment.releasePopupWindow(mInstallProcessWindow);
	}

	/**
	 * Asks each component that may be downloading to stop, skipping any that is null.
	 */
	public void cancelAll() {
		if (mExpressionPreviewContainer != null) {
			mExpressionPreviewContainer.cancelDownload();
		}

		if (mThemePreviewContainer != null) {
			mThemePreviewContainer.cancelDownload();
		}
		if (mWallPaperDownloadManager != null) {
			mWallPaperDownloadManager.cancelDownload();
		}

	}



	/**
	 * Rebuilds the theme popup bounds exactly as showFloatPreviewWindow does. A DOWN inside
	 * returns false so the content gets it, and an UP outside after a DOWN outside closes the
	 * popup and the page. Other touches return true and are consumed, including ACTION_MOVE, which
	 * is not tracked.
	 */
	View.OnTouchListener mThemePopupTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
			boolean isLandscape = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

			int popupWidth = (int) (POPUP_WIDTH * dm.density);
			int popupHeight = (int) (POPUP_HEIGHT * dm.density);

			int growX = (dm.widthPixels - popupWidth) / 2;
			int growY = isLandscape ? (dm.heightPixels - popupHeight) / 2
					: (dm.heightPixels - popupHeight) / 5;
			int startX = growX;
			int endX = startX + popupWidth;
			int startY = growY;
			int endY = startY + popupHeight;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mTouchX = (int) event.getRawX();
				mTouchY = (int) event.getRawY();

				if (isInPopupWindowZone(mTouchX, mTouchY, startX, endX, startY,
						endY)) {
					mTouchFromRange = true;
					return false;
				} else {
					mTouchFromRange = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				mTouchX = (int) event.getRawX();
				mTouchY = (int) event.getRawY();
				if (mFloatPreviewWindow != null && mFloatPreviewWindow.isShowing()) {
					final boolean isInRangeNow = isInPopupWindowZone(mTouchX,
							mTouchY, startX, endX, startY, endY);
					if (!isInRangeNow && !mTouchFromRange) {
						mFloatPreviewWindow.dismiss();
						dismissParentActivity();
					}
					if (isInRangeNow) {
						return false;
					}
				}
			}
			return true;
		}

	};
}
