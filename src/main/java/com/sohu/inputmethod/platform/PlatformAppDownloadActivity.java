/*
 * Hosts a screen that lists downloadable apps with an ad banner. On creation it creates the
 * working directories, inflates a loading page, an error page and a list page, builds three
 * dialogs and starts a root-check thread. Background work (a request queued on the background
 * service, the download callbacks and the su probe) posts numbered messages to uiHandler instead
 * of changing views. Parsing the cached list XML fills appInfos and adInfos, loadAppStatus merges
 * each app's install or download state, and showDownloading updates the progress on one visible
 * row. Helper classes reach private state through the static accessors at the end, and onStop and
 * onDestroy dismiss dialogs, stop threads and release views.
 */
package com.sohu.inputmethod.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.util.FileOperator;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import unnamed.ImageDownloadTask;
import unnamed.AdInfo;
import unnamed.DownloadTask;
import unnamed.DownloadListener;
import unnamed.DownloadManager;
import unnamed.DownloadProgress;
import unnamed.UiMessageHandler;
import unnamed.AdClickListener;
import unnamed.ConfirmCancelListener;
import unnamed.ConfirmOkListener;
import unnamed.InfoOkListener;
import unnamed.SdcardOkListener;
import unnamed.AppListScrollListener;
import unnamed.SettingClickListener;
import unnamed.AppRefreshClickListener;
import unnamed.BackClickListener;
import unnamed.AppManageClickListener;
import unnamed.AppItemClickListener;
import unnamed.RootCheckRunnable;
import unnamed.AppListAdapter;
import unnamed.AppListTouchListener;
import unnamed.AppViewHolder;
import unnamed.AdRequestTask;
import unnamed.AppStatusManager;
import unnamed.AppListParser;
import unnamed.ServiceTaskListener;
import unnamed.AppConfig;
import unnamed.NetTask;
import unnamed.NetTaskFactory;
import unnamed.FileNameHelper;

public class PlatformAppDownloadActivity extends Activity implements DownloadListener, ServiceTaskListener{
	
	private void log(String s){
	}
	
	/**
	 * Set to the most recently created activity in onCreate.
	 */
	public static PlatformAppDownloadActivity instance;
	private final String logTag = "AppDownloadActivity";
	private final boolean debugEnabled = false;
	private Context appContext = null;
	private LayoutInflater inflater = null;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private AppListParser appListParser;
	private SAXParser saxParser;
	
	private InternetConnection internetConnection;
	/**
	 * Holds the last NetTask handed to the background service; requestAd (type 24) and loadAdImage
	 * (type 25) both assign it, so it holds whichever was queued most recently.
	 */
	private NetTask downloadTask;
	
	private LinearLayout titleLayout = null;
	private RelativeLayout placeholderLayout = null;
	private LinearLayout contentLayout = null;
	private RelativeLayout downloadingPage = null;
	private RelativeLayout appListPage = null;
	private Button manageButton = null;
	private ListView appListView = null;
	private ImageView adImage = null;
	private AlertDialog infoDialog = null;
	private AlertDialog confirmDialog  = null;
	private AlertDialog sdcardDialog = null;
	/**
	 * Read and written only through the static getSelectedApp and setSelectedApp accessors.
	 */
	private PlatformAppInfo selectedApp = null;
	private int pendingCode = -1;
	/**
	 * Null until parseAppList succeeds, and set back to null when parsing throws; onResume treats
	 * a non-null list as the signal to refresh row states.
	 */
	private List<PlatformAppInfo> appInfos = null;
	/**
	 * Comes from the same XML as appInfos; element 0 supplies fullRow, the ad image height and
	 * imageUrl.
	 */
	private List<AdInfo> adInfos = null;
	private String settingValue = null;
	private AppListAdapter appListAdapter = null;
	private FileNameHelper fileNameHelper = null;
	private DownloadManager downloadManager = null;
	private AppStatusManager appStatusManager = null;
	private AdRequestTask adRequestTask;
	/**
	 * Cached ad image; createAdView starts a load only while this is null, and releaseResources
	 * recycles its bitmap.
	 */
	private Drawable adDrawable = null;
	
	/**
	 * Holds the RootCheckRunnable thread started in onCreate; onStop interrupts it, and helpers
	 * can replace it through setLoadThread.
	 */
	private Thread loadThread = null;
	private Thread watchThread = null;
	/**
	 * The su process while checkRoot waits on it, kept in a field so onStop can destroy it instead
	 * of leaving the probe running.
	 */
	private Process rootProcess = null;
	/**
	 * 当前广告是否占一行的标志.
	 */
	private boolean adOffset = false;
	/**
	 * Read and written by helpers through isLoading and setLoading; onResume resets it before
	 * asking again.
	 */
	private boolean loading = false;
	/**
	 * Set by showError each time an error page is shown, and cleared by the 48 and 200 pages;
	 * while it is set, onResume swaps back to the loading page and calls requestAd.
	 */
	private boolean needsReload = false;
	
	private Handler uiHandler = new UiMessageHandler(this);
	
	private DialogInterface.OnClickListener sdcardOkListener = new SdcardOkListener(this);
	
	/**
	 * Package-visible so touchListener can wrap it; the same instance is also set as the list's
	 * scroll listener.
	 */
	AbsListView.OnScrollListener scrollListener = new AppListScrollListener(this);
	
	private View.OnTouchListener touchListener = new AppListTouchListener(this, scrollListener);
	
	private View.OnClickListener settingClickListener = new SettingClickListener(this);
	
	private ImageDownloadTask imageTask;
	
	/**
	 * Views on the error page; showError sets the tip text and chooses which of the refresh and
	 * setting buttons is highlighted.
	 */
	private LinearLayout errorSettingLayout;
	private ImageView errorSettingImage;
	private TextView errorSettingText;
	private TextView errorTip;
	private ImageView errorRefreshImage;
	private TextView errorRefreshText;
	private LinearLayout errorRefreshLayout;
	private LinearLayout errorButtonContainer;
	/**
	 * Bound to the title bar's back-button layout and given the back click listener.
	 */
	private LinearLayout candidateView;
	
	private View.OnClickListener refreshClickListener = new AppRefreshClickListener(this);
	
	private RelativeLayout errorPage;
	
	/**
	 * The ad row built by createAdView; loadAdImage returns at once while this or adImage is null.
	 */
	private View adView;
	
	private View placeholderView;
	
	/**
	 * Builds every page and listener before any data exists, then starts the root check; the list
	 * appears only once a result message replaces the loading page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		log("app download on create!");
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.platform_app_download_main);
		instance = this;
		appContext = getApplicationContext();
		inflater = LayoutInflater.from(appContext);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		appListParser = new AppListParser();
		
		// If the parser cannot be created, saxParser stays null; the later parse call then throws,
		// and the catch-all in parseAppList turns that into a failure result.
		try {
			saxParser = SAXParserFactory.newInstance().newSAXParser();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		internetConnection = new InternetConnection(appContext,
				AppConfig.platformUrl);		
		
		appStatusManager = AppStatusManager.getInstance(appContext);
		downloadManager = DownloadManager.getInstance(appContext);
		
		// Creates every working directory up front, covering downloads, icons, cache, ad images
		// and temp files; the two false flags are passed as they stand.
		FileOperator.createDirectory(AppConfig.platformDir, false, false);
		FileOperator.createDirectory(AppConfig.appDownloadDir, false, false);
		FileOperator.createDirectory(AppConfig.appIconDir, false, false);
		FileOperator.createDirectory(AppConfig.appCacheDir, false, false);
		FileOperator.createDirectory(AppConfig.adImageDir, false, false);
		FileOperator.createDirectory(AppConfig.appTempDir, false, false);
		
		candidateView = (LinearLayout) this.findViewById(R.id.platform_app_manager_title_back_bt_ly);
		titleLayout = (LinearLayout) this
				.findViewById(R.id.platform_app_manager_title_ly);
		contentLayout = (LinearLayout) this
				.findViewById(R.id.platform_app_download_content_ly);
		// The loading page is inflated without a parent and attached first, so it shows until
		// showPage or onResume swaps the content.
		downloadingPage = (RelativeLayout) inflater.inflate(
				R.layout.platform_downloading_page, null);
		contentLayout.addView(downloadingPage);
		
		// Inflated now but attached only by showPage when an error code arrives.
		errorPage = (RelativeLayout) inflater.inflate(R.layout.platform_error_page, null);
		errorTip = (TextView) errorPage.findViewById(R.id.error_tip);
		errorButtonContainer = (LinearLayout) errorPage.findViewById(R.id.error_button_container);
		errorRefreshLayout = (LinearLayout) errorPage.findViewById(R.id.error_button_refresh_ly);
		errorRefreshImage = (ImageView) errorPage.findViewById(R.id.error_button_refresh_image);
		errorRefreshText = (TextView) errorPage.findViewById(R.id.error_button_refresh_text);
		errorSettingLayout = (LinearLayout) errorPage.findViewById(R.id.error_button_setting_ly);
		errorSettingImage = (ImageView) errorPage.findViewById(R.id.error_button_setting_image);
		errorSettingText = (TextView) errorPage.findViewById(R.id.error_button_setting_text);
		
		errorRefreshLayout.setOnClickListener(refreshClickListener);
		errorSettingLayout.setOnClickListener(settingClickListener);
		candidateView.setOnClickListener(new BackClickListener(this));
		
		appListPage = (RelativeLayout) inflater.inflate(
				R.layout.platform_app_download_list, null);
		// The manage button is looked up in the activity layout, not in appListPage.
		manageButton = (Button) this
				.findViewById(R.id.platform_app_manager_button);
		appListView = (ListView) appListPage
				.findViewById(R.id.platform_app_download_list);
		manageButton.setOnClickListener(new AppManageClickListener(this));
		appListAdapter = new AppListAdapter(this);
		fileNameHelper = new FileNameHelper();
		appListView.setAdapter(appListAdapter);
		appListView.setOnItemClickListener(new AppItemClickListener(this));
		appListView.setOnScrollListener(scrollListener);
		appListView.setOnTouchListener(touchListener);
		
		// 创建对话框.
		createConfirmDialog();
		createInfoDialog();
		createSdcardDialog();
		
		// RootCheckRunnable is a Thread subclass that takes this activity; it is kept in
		// loadThread so onStop can interrupt it.
		loadThread = new RootCheckRunnable(this);
		loadThread.start();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so it reflects setting changes made while this screen was
		// hidden.
		settingValue = SettingManager.getInstance(appContext).getSettingString();

		// 如果App信息不为空,更新为画面的列表下载状态.
		if (appInfos != null) {
			// This is the same code 106 that the pause, cancel, finish and error download
			// callbacks post.
			uiHandler.sendEmptyMessage(106);
		}

		// 如果需要重新加载.
		if (needsReload) {
			if (contentLayout != null) {
				contentLayout.removeAllViews();
			}
			contentLayout.addView(downloadingPage);
			loading = false;
			requestAd();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Tears down whatever can outlive the visible screen: open dialogs, the load thread, the
	 * pending ad request, the file-name helper's work, the watch thread and the su process.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		
		if(infoDialog!=null&&infoDialog.isShowing()) infoDialog.dismiss();
		if(confirmDialog!=null&&confirmDialog.isShowing()) confirmDialog.dismiss();
		if(sdcardDialog!=null&&sdcardDialog.isShowing()) sdcardDialog.dismiss();
		if (loadThread != null) loadThread.interrupt();
		if (adRequestTask != null) adRequestTask.cancel();
		if (fileNameHelper != null) fileNameHelper.stop();
		if(watchThread != null && !watchThread.isInterrupted()){
			watchThread.interrupt();
			// Cleared after the interrupt, so a later onStop does not interrupt the same thread
			// again.
			watchThread = null;
		}
		// 关闭检查ROOT的进程.
		Process process = rootProcess;
		if (process != null) {
			process.destroy();
			rootProcess = null;
		}
	}

	/**
	 * Runs releaseResources after the superclass call, then clears AppConfig's cache.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
		AppConfig.clearCache();
	}
	
	/**
	 * Handles RESULT_OK only. When the extras carry both content and a package name, this screen
	 * finishes and then passes them to the static instance's commitAppResult, if that instance
	 * exists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		log("request code is:" + requestCode);
		log("result code is:" + resultCode);
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String content = bundle.getString("APP_RESULT_CONTENT");
				String packageName = bundle.getString("APP_RESULT_PACKAGE_NAME");
				String appName = bundle.getString("APP_RESULT_APP_NAME");
				if (content != null && packageName != null) {
					log("return content is:" + content + "\npackage name:"
							+ packageName);
					// finish is called before forwarding, so the result is delivered even as this
					// screen closes.
					finish();
					if (SogouIME.instance != null) {
						SogouIME.instance.commitAppResult(packageName, content);
					}
				}
			}
			break;
		}
	}
	
	/**
	 * In landscape the ad never takes its own row; in portrait adOffset is restored from the first
	 * ad's fullRow. The adapter is told to redraw in both cases because showDownloading shifts
	 * data indexes by one when adOffset is set.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = getResources()
				.getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			adOffset = false;
			appListAdapter.notifyDataSetChanged();
		} else {
			adOffset = false;
			if (adInfos != null)
				adOffset = adInfos.get(0).fullRow;
			appListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Marks the background service active for this listener, then queues one type-24 request only
	 * when findRequest returns -1, so a request already pending is not duplicated. The
	 * AdRequestTask and the NetTask refer to each other: the task is built around adRequestTask,
	 * and setTask hands it back.
	 */
	private void requestAd(){
		BackgroundService.getInstance(appContext).updateState(true, this);
		if(BackgroundService.getInstance(appContext).findRequest(24) == -1){
			adRequestTask = new AdRequestTask(appContext);
			adRequestTask.setListener(this);
			downloadTask = NetTaskFactory.createTask(24,
					null, null, null, adRequestTask, false);
			// Runs without user notification.
			downloadTask.setNotifyUser(false);
			adRequestTask.setTask(downloadTask);
			BackgroundService.getInstance(appContext).addRequest(downloadTask);
		}else{
			log("has this request,ignore!! ");
		}
	}
		
	//解析应用列表			true表示解析成功
	private boolean parseAppList(){
		// Parses the cached list file with appListParser as the SAX handler. On success it takes
		// both lists, sets adOffset from the first ad and prunes downloaded files missing from the
		// new list. deleteStaleFiles runs inside the try, so an exception there also counts as a
		// parse failure. All four catch blocks act the same way: clear and null appInfos and
		// return false.
		try {
			saxParser.parse(
					new File(AppConfig.platformDir + AppConfig.appListFileName),
					appListParser);
			appInfos = appListParser.getAppList();
			adInfos = appListParser.getAdList();
			if (adInfos != null)
				adOffset = adInfos.get(0).fullRow;
			deleteStaleFiles();
			return true;
		} catch (SAXException e) {
			e.printStackTrace();
			if (appInfos != null) {
				appInfos.clear();
				appInfos = null;
			}
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			if (appInfos != null) {
				appInfos.clear();
				appInfos = null;
			}
			return false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			if (appInfos != null) {
				appInfos.clear();
				appInfos = null;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			if (appInfos != null) {
				appInfos.clear();
				appInfos = null;
			}
			return false;
		}
	}
	
	/**
	 * Requires appInfos to be non-null. For each app it asks appStatusManager for the current
	 * status from its type, url, package and version, and stores the result. For statuses 1 and 2
	 * it attaches this activity as listener to any existing download task for that url, so
	 * progress from a task started earlier reaches this screen.
	 */
	private void loadAppStatus(){
		log("Load APP status is called!!");
		int size = appInfos.size();
		for (int i = 0; i < size; i++) {
			int appType = appInfos.get(i).type;
			// Read before the overwrite below so a change from 4 to 6 can be detected.
			int status = appInfos.get(i).appStatus;
			String packageName = appInfos.get(i).packageName;
			int versionCode = appInfos.get(i).versionCode;
			String url = appInfos.get(i).appDownloadUrl;
			int tmpStatus = appStatusManager.getAppStatus(appType, url,
					packageName, versionCode);
			appInfos.get(i).appStatus = tmpStatus;

			if ((tmpStatus == 1)
					|| (tmpStatus == 2)) {
				DownloadTask task = downloadManager
						.getTask(url);
				if (task != null) {
					task.setListener(this);
				}
			}

			// On a change from 4 to 6, type 1 goes through handleInstalled, and the install time
			// is recorded when that returns true; other types go through handleInstalledPackage.
			// The entry then becomes 7, and message 109 carries the app name.
			if (status == 4
					&& tmpStatus == 6) {
				if (appType == 1) {
					if (appStatusManager.handleInstalled(appInfos.get(i))) {
						SettingManager.getInstance(getApplicationContext()).setAppInstallTime(System
								.currentTimeMillis());
					}
				} else {
					appStatusManager.handleInstalledPackage(packageName);
				}
				appInfos.get(i).appStatus = 7;

				Message m = uiHandler.obtainMessage();
				m.what = 109;
				m.obj = appInfos.get(i).appName;
				uiHandler.sendMessage(m);
			}
		}
	}
	
	/**
	 * Updates one visible row to show the progress for url without rebuilding the list. Example
	 * with adOffset set, first visible 3 and last visible 8: indexes 2 to 8 are scanned, and a
	 * match at 5 becomes list position 6 and child 6-3=3. A match at 8 becomes 9 and is dropped by
	 * the range check.
	 */
	private void showDownloading(String url){
		int firstVisibleItem = appListView.getFirstVisiblePosition();
		int lastVisibleItem = appListView.getLastVisiblePosition();
		int size = appInfos.size();
		
		int position = -1;
		// The scan covers data indexes from the one in the first visible row (one less than
		// firstVisibleItem when the ad takes a row) up to lastVisibleItem, capped by the list size.
		for(int i=Math.max(0, adOffset ? firstVisibleItem - 1 : firstVisibleItem); i<=lastVisibleItem && i < size; i++){
			if(appInfos.get(i).appDownloadUrl.equals(url)){
				position = i;
				break;
			}
		}
		
		// 说明该任务在显示区域.
		if(position != -1){
			// The status is set to 2 even when the offset position then falls outside the visible
			// range and no view is updated.
			appInfos.get(position).appStatus = 2;
			if(adOffset){// 当前广告占用一行.
				position += 1;
			}
			
			if(position < firstVisibleItem || position > lastVisibleItem){
				return;
			}
			
			View view = appListView.getChildAt(position - firstVisibleItem);
			Object viewTag = view.getTag();
			// Views without a holder tag are left alone.
			if (viewTag != null) {
				AppViewHolder viewHolder = (AppViewHolder) viewTag;
				DownloadProgress tmpInfo = downloadManager
						.getProgress(url);
				// With no progress record, the defaults give 0% on a bar with max 1 and progress
				// 0.
				String percentage = "0%";
				int totalSize = 1;
				int downloadedSize = 0;
				if (tmpInfo != null) {
					downloadedSize = tmpInfo.downloadedBytes;
					totalSize = tmpInfo.totalBytes;
					percentage = downloadManager.formatPercentage(
							totalSize, downloadedSize);
				}
				viewHolder.infoLayout.setVisibility(View.GONE);
				viewHolder.progressLayout
						.setVisibility(View.VISIBLE);
				viewHolder.progressBar.setMax(totalSize);
				viewHolder.progressBar
						.setProgress(downloadedSize);
				viewHolder.percentageView.setText(percentage);
				viewHolder.statusView.setText(getString(
						R.string.platform_app_downloading));
			}
		}
	}
	
	//检查下载过的项目是否仍旧存在,不存在的删除
	private void deleteStaleFiles(){
		// Each file name in the download directory is compared with the expected name of every
		// app, built from its package, version and suffix. When j reaches appInfosSize, no app
		// matched and the file is deleted. A null listing, as File.list returns for a missing or
		// unreadable directory, skips the whole scan.
		File downloadDir = new File(AppConfig.appDownloadDir);
		String[] downloadFileList = downloadDir.list();
		if (downloadFileList != null) {
			int downloadFileNumber = downloadFileList.length;
			int appInfosSize = appInfos.size();
			for (int i = 0; i < downloadFileNumber; i++) {
				String fileName = downloadFileList[i];
				int j;
				for (j = 0; j < appInfosSize; j++) {
					if (fileName.equals(FileNameHelper.getFileName(appInfos.get(j).packageName,
							appInfos.get(j).versionCode, appInfos.get(j).fileSuffix))) {
						break;
					}
				}
				if (j >= appInfosSize) {
					// 不存在删除
					File file = new File(AppConfig.appDownloadDir + fileName);
					file.delete();
				}
			}
		}
	}
	
	/**
	 * Posts exactly one message 102, with arg1 37 when parsing fails or 200 after a successful
	 * parse and status merge; these are values that showPage switches on.
	 */
	private void loadAppList(){
		Message m = uiHandler.obtainMessage();
		// 解析Xml失败.
		if (!parseAppList()) {
			m.what = 102;
			m.arg1 = 37;
			uiHandler.sendMessage(m);
		} else {
			// 将APP的安装状态加载到AppInfos中.
			loadAppStatus();
			m.what = 102;
			m.arg1 = 200;
			uiHandler.sendMessage(m);
		}		
	}
	
	/**
	 * Chooses the content of contentLayout from a status code. 32 and 33 show the error page with
	 * the timeout message, 37 and 38 with the no-result message, and 49 with the
	 * interrupted-network message. 200 shows the list, 48 clears needsReload and posts 101, and 52
	 * starts loading the first ad's image. Other codes do nothing. After releaseResources nulls
	 * errorPage, every call returns early.
	 */
	private void showPage(int page) {
		if ((contentLayout == null) || (errorPage == null)) {
			return;
		}
		switch (page) {

		case 32:
			if (contentLayout != null) {
				contentLayout.removeAllViews();
			}
			contentLayout.addView(errorPage);
			showError(3);
			break;

		case 33:
			if (contentLayout != null) {
				contentLayout.removeAllViews();
			}
			contentLayout.addView(errorPage);
			showError(3);
			break;

		case 37:// 解析XML失败
			if (contentLayout != null) {
				contentLayout.removeAllViews();
			}
			contentLayout.addView(errorPage);
			showError(4);
			break;

		case 38:
			if (contentLayout != null) {
				contentLayout.removeAllViews();
			}
			contentLayout.addView(errorPage);
			showError(4);
			break;

		case 48: {
			needsReload = false;
			uiHandler.sendEmptyMessage(101);
			break;
		}

		case 49:
			if (contentLayout != null) {
				contentLayout.removeAllViews();
			}
			contentLayout.addView(errorPage);
			showError(2);
			break;

		case 52: {
			String url = adInfos.get(0).imageUrl;
			loadAdImage(url);
			break;
		}

		case 200:// 解析成功
			needsReload = false;
			if (contentLayout != null) {
				contentLayout.removeAllViews();
			}
			contentLayout.addView(appListPage);
			appListAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Every error sets needsReload so the next onResume retries. Types 1 and 2 (no network,
	 * interrupted) highlight the settings button; types 3 and 4 (timeout, no result) highlight
	 * refresh; any other value only sets the flag.
	 */
	private void showError(int errorType) {
		needsReload = true;
		switch (errorType) {

		case 1:
			errorTip.setText(getString(R.string.error_msg_no_network));
			errorButtonContainer.setVisibility(View.VISIBLE);
			errorRefreshImage.setSelected(false);
			errorRefreshText.setTextColor(getResources().getColor(R.color.error_tip_normal));
			errorSettingImage.setSelected(true);
			errorSettingText.setTextColor(getResources().getColor(R.color.error_tip_highlight));
			break;

		case 2:
			errorTip.setText(getString(R.string.error_msg_network_interrupt));
			errorButtonContainer.setVisibility(View.VISIBLE);
			errorRefreshImage.setSelected(false);
			errorRefreshText.setTextColor(getResources().getColor(R.color.error_tip_normal));
			errorSettingImage.setSelected(true);
			errorSettingText.setTextColor(getResources().getColor(R.color.error_tip_highlight));
			break;

		case 3:
			errorTip.setText(getString(R.string.error_msg_network_timeout));
			errorButtonContainer.setVisibility(View.VISIBLE);
			errorRefreshImage.setSelected(true);
			errorRefreshText.setTextColor(getResources().getColor(R.color.error_tip_highlight));
			errorSettingImage.setSelected(false);
			errorSettingText.setTextColor(getResources().getColor(R.color.error_tip_normal));
			break;

		case 4:
			errorTip.setText(getString(R.string.error_msg_no_result));
			errorButtonContainer.setVisibility(View.VISIBLE);
			errorRefreshImage.setSelected(true);
			errorRefreshText.setTextColor(getResources().getColor(R.color.error_tip_highlight));
			errorSettingImage.setSelected(false);
			errorSettingText.setTextColor(getResources().getColor(R.color.error_tip_normal));
			break;
		}
	}
	
	/**
	 * Inflates a fresh ad row on each call and stores it in adView, which loadAdImage depends on.
	 * With ads present it sizes the image to the first ad's height, loads the image only when no
	 * drawable is cached, and attaches the click listener; without ads it returns the bare view.
	 */
	private View createAdView(){
		adView = inflater.inflate(R.layout.platform_ad_item, null);
		if (adView != null) {
			adImage = (ImageView) adView.findViewById(R.id.platform_ad_image);
			ViewGroup.LayoutParams layoutParams = adImage.getLayoutParams();
			if (adInfos != null) {
				layoutParams.height = adInfos.get(0).height;
				adImage.setLayoutParams(layoutParams);
				String url = adInfos.get(0).imageUrl;

				if (adDrawable == null)// 还没有广告图时加载.
					loadAdImage(url);

				adImage.setOnClickListener(new AdClickListener(this));
			}
		}
		return adView;
	}
	
	/**
	 * Uses the text after the last '/' as the local file name, so a url ending in "/x.png" maps to
	 * adImageDir + "x.png"; a url without '/' keeps the whole string because lastIndexOf returns
	 * -1. An existing file is decoded and set as the background. Otherwise one type-25 image
	 * download is queued, unless one is already pending.
	 */
	private void loadAdImage(String url){
		if ((adView == null) || (adImage == null) || (url == null)) {
			return;
		}
		String uri = url.substring(url.lastIndexOf('/') + 1);
		String imageUri = AppConfig.adImageDir + uri;
		File imageFile = new File(imageUri);

		/*
		 * if the picture already exists locally, use it to set the adImage's
		 * background, if not, request a download of the picture.
		 */
		if (!imageFile.isDirectory() && imageFile.exists()) {
			Bitmap adBitmap = BitmapFactory.decodeFile(imageUri);
			adDrawable = new BitmapDrawable(getResources(), adBitmap);
			adImage.setBackgroundDrawable(adDrawable);
		} else {
			if(BackgroundService.getInstance(appContext).findRequest(25) == -1){
				List<String> imageList = new ArrayList<String>();
				imageList.add(url);
				imageTask = new ImageDownloadTask(appContext, imageList);
				imageTask.setListener(this);
				downloadTask = NetTaskFactory.createTask(25,
						null, null, null, imageTask, false);
				downloadTask.setNotifyUser(false);
				BackgroundService.getInstance(appContext).addRequest(downloadTask);
			}else{
				log("has this request,ignore!! ");
			}
		}
	}

	/**
	 * The confirm and info dialogs are built once with an empty title and message and are reused;
	 * onStop and releaseResources check and dismiss them.
	 */
	private void createConfirmDialog(){
		confirmDialog = new AlertDialog.Builder(this)
				.setIcon(R.drawable.logo)
				.setTitle("")
				.setMessage("")
				.setPositiveButton(appContext.getString(R.string.button_ok), new ConfirmOkListener(this))
				.setNegativeButton(appContext.getString(R.string.button_cancel),new ConfirmCancelListener(this))
				.create();
	}
	
	private void createInfoDialog(){
		infoDialog = new AlertDialog.Builder(this)
				.setIcon(R.drawable.logo).setTitle("").setMessage("")
				.setPositiveButton(appContext.getString(R.string.button_ok), new InfoOkListener(this))
				.create();
	}

	/**
	 * Unlike the other two dialogs, its title and message are fixed here.
	 */
	private void createSdcardDialog(){
		sdcardDialog = new AlertDialog.Builder(this)
				.setIcon(R.drawable.logo)
				.setTitle(getResources().getString(R.string.platform_need_sdcard_dialog_title))
				.setMessage(getString(R.string.platform_need_sdcard_dialog_content))
				.setPositiveButton(getString(R.string.ok), sdcardOkListener)
				.create();
	}

	/**
	 * Probes for root by scheduling message 111 two seconds ahead, running su, writing a test
	 * command and exit, and waiting. An exit value other than 255 counts as root, and posts 112,
	 * only when an su file exists in one of five system directories. Exit 255, no su file, or any
	 * exception posts 113. waitFor blocks, so callers must stay off the main thread; synchronized
	 * keeps two probes on the same activity from overlapping.
	 */
	private synchronized void checkRoot() {
		// 2秒超时.
		uiHandler.sendEmptyMessageDelayed(111, 2000);
		Process process = null;
		rootProcess = null;
		try {
			process = Runtime.getRuntime().exec("su");
			// Stored in the field while waiting so that onStop can destroy a probe that is still
			// running.
			rootProcess = process;
			DataOutputStream os = new DataOutputStream(process
					.getOutputStream());
			os
					.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");
			os.writeBytes("exit\n");
			os.flush();
			os.close();
			process.waitFor();
			if (process.exitValue() != 255) {
				String[] suFileLocaton = { "/system/bin/",
						"/system/xbin/", "/system/sbin/", "/sbin/",
						"/vendor/bin/" };
				for (int i = 0; i < suFileLocaton.length; i++) {
					File suFile = new File(suFileLocaton[i] + "su");
					if (suFile != null) {
						if (suFile.exists()) {
							uiHandler.sendEmptyMessage(112);
							return;
						}
					}
				}
				uiHandler.sendEmptyMessage(113);
			} else {
				uiHandler.sendEmptyMessage(113);
			}
		} catch (Exception e) {
			uiHandler.sendEmptyMessage(113);
		} finally {
			// Always destroys the process and clears the field, including after the early return
			// for 112.
			if (process != null) {
				process.destroy();
				rootProcess = null;
			}
		}
	}
	
	/**
	 * Called from onDestroy. Releases the ad view, the visible list rows, a showing confirm
	 * dialog, the cached ad bitmap, the helper and the page views, then nulls both pages so late
	 * showPage calls return early.
	 */
	private void releaseResources(){
		AppConfig.releaseView(adView);
		saxParser = null;
		releaseListItems();
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		if (adDrawable != null) {
			((BitmapDrawable) adDrawable).getBitmap().recycle();
			adDrawable = null;
		}
		if (fileNameHelper != null) {
			fileNameHelper.release();
		}
		AppConfig.releaseView(findViewById(R.id.platform_app_download_main_container));
		AppConfig.releaseView(downloadingPage);
		AppConfig.releaseView(errorPage);
		downloadingPage = null;
		errorPage = null;
	}
	
	/**
	 * Only the children currently attached, meaning the visible rows, are released; each row's
	 * holder views are released before the row itself.
	 */
	private void releaseListItems() {
		if (appListView != null) {
			for (int i = 0; i < appListView.getChildCount(); i++) {
				View childView = appListView.getChildAt(i);
				releaseItemView(childView);
				AppConfig.releaseView(childView);
			}
		}
	}
	
	/**
	 * Views without an AppViewHolder tag are skipped; after release the tag is cleared so the row
	 * no longer holds the holder.
	 */
	private void releaseItemView(View v) {
		if (v != null && v.getTag() != null
				&& v.getTag() instanceof AppViewHolder) {
			AppViewHolder viewHolder = (AppViewHolder) v.getTag();
			if (viewHolder != null) {
				releaseViewHolder(viewHolder);
			}
			v.setTag(null);
		}
	}
	
	/**
	 * Each field is nulled right after its view is released, so the holder keeps no view
	 * references.
	 */
	private void releaseViewHolder(AppViewHolder viewHolder) {
		if (viewHolder != null) {
			AppConfig.releaseView(viewHolder.iconView);
			viewHolder.iconView = null;

			AppConfig.releaseView(viewHolder.iconOverlay);
			viewHolder.iconOverlay = null;

			AppConfig.releaseView(viewHolder.nameView);
			viewHolder.nameView = null;

			AppConfig.releaseView(viewHolder.infoLayout);
			viewHolder.infoLayout = null;

			AppConfig.releaseView(viewHolder.sizeView);
			viewHolder.sizeView = null;

			AppConfig.releaseView(viewHolder.descriptionView);
			viewHolder.descriptionView = null;

			AppConfig.releaseView(viewHolder.progressLayout);
			viewHolder.progressLayout = null;

			AppConfig.releaseView(viewHolder.progressBar);
			viewHolder.progressBar = null;

			AppConfig.releaseView(viewHolder.percentageView);
			viewHolder.percentageView = null;

			AppConfig.releaseView(viewHolder.statusView);
			viewHolder.statusView = null;
		}
	}
	
	/**
	 * Shows a short toast with the application context.
	 */
	private void showToast(String text){
		Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * These callbacks are accepted and ignored.
	 */
	@Override
	public void onAttach() {
	}

	@Override
	public void onDetach() {
	}

	@Override
	public void onSuspend() {
	}
	
	@Override
	public void onTaskResume() {
	}

	@Override
	public void onRetry() {
	}
	
	/**
	 * Forwards a status code as message 102 with the code in arg1, the same shape loadAppList uses
	 * for 37 and 200.
	 */
	@Override
	public void onStatus(int status) {
		Message m = uiHandler.obtainMessage();
		m.what = 102;
		m.arg1 = status;
		uiHandler.sendMessage(m);
	}

	/**
	 * 预备下载.
	 */
	@Override
	public void onPrepare(String url, int downloaded, int total) {
		// Records the byte counts with downloadManager only; no UI message is posted.
		log("=========prepare download===============");
		log("url:" + url);
		downloadManager.updateProgress(url, downloaded, total);
	}

	/**
	 * 开始下载.
	 */
	@Override
	public void onStart(String url, int downloaded, int total) {
		log("=========start download===============");
		log("url:" + url);
		log("currentBytes:" + downloaded + " totalBytes:" + total);
		downloadManager.updateProgress(url, downloaded, total);
	}

	/**
	 * Stores the final counts, removes the download record, then posts 107 carrying the url.
	 */
	@Override
	public void onComplete(String url, int downloaded, int total){
		downloadManager.updateProgress(url, downloaded, total);
		downloadManager.removeDownload(url);
		Message m = uiHandler.obtainMessage();
		m.what = 107;
		m.obj = url;
		uiHandler.sendMessage(m);
	}

	/**
	 * 暂停下载任务.
	 */
	@Override
	public void onPause(String url, int downloaded, int total) {
		log("=========pause download===============");
		log("url:" + url);
		log("currentBytes:" + downloaded + " totalBytes:" + total);
		downloadManager.stopDownload(url);
		uiHandler.sendEmptyMessageDelayed(106, 0);
	}

	/**
	 * 取消下载任务.
	 */
	@Override
	public void onCancel(String url, int downloaded, int total) {
		log("=========cancel download===============");
		log("url:" + url);
		log("currentBytes:" + downloaded + " totalBytes:" + total);
		downloadManager.stopDownload(url);
		uiHandler.sendEmptyMessageDelayed(106, 0);
	}

	/**
	 * 完成下载任务.
	 */
	@Override
	public void onFinish(String url, int downloaded, int total) {
		log("=========finish download===============");
		log("url:" + url);
		log("currentBytes:" + downloaded + " totalBytes:" + total);
		downloadManager.stopDownload(url);
		uiHandler.sendEmptyMessageDelayed(106, 0);
	}

	/**
	 * 下载错误.
	 */
	@Override
	public void onError(String url, int errorCode) {
		log("============download error================");
		log("error code:" + errorCode);
		Message m = uiHandler.obtainMessage();
		m.what = 108;
		m.arg1 = errorCode;
		m.obj = url;
		uiHandler.sendMessage(m);
		downloadManager.stopDownload(url);
		downloadManager.removeDownload(url);
		uiHandler.sendEmptyMessageDelayed(106, 0);
	}

	/**
	 * Static accessors through which the helper classes (handler, adapter, listeners) reach this
	 * activity's private state and methods.
	 */
	public static Handler getHandler(PlatformAppDownloadActivity activity) {
		return activity.uiHandler;
	}

	public static Context getAppContext(PlatformAppDownloadActivity activity) {
		return activity.appContext;
	}

	public static LayoutInflater getInflater(PlatformAppDownloadActivity activity) {
		return activity.inflater;
	}

	public static List<PlatformAppInfo> getAppInfos(PlatformAppDownloadActivity activity) {
		return activity.appInfos;
	}

	public static List<AdInfo> getAdInfos(PlatformAppDownloadActivity activity) {
		return activity.adInfos;
	}

	public static boolean isAdOffset(PlatformAppDownloadActivity activity) {
		return activity.adOffset;
	}

	public static AppListAdapter getAppListAdapter(PlatformAppDownloadActivity activity) {
		return activity.appListAdapter;
	}

	public static DownloadManager getDownloadManager(PlatformAppDownloadActivity activity) {
		return activity.downloadManager;
	}

	public static FileNameHelper getFileNameHelper(PlatformAppDownloadActivity activity) {
		return activity.fileNameHelper;
	}

	public static PlatformAppInfo getSelectedApp(PlatformAppDownloadActivity activity) {
		return activity.selectedApp;
	}

	public static void setSelectedApp(PlatformAppDownloadActivity activity, PlatformAppInfo app) {
		activity.selectedApp = app;
	}

	public static AlertDialog getConfirmDialog(PlatformAppDownloadActivity activity) {
		return activity.confirmDialog;
	}

	public static AlertDialog getInfoDialog(PlatformAppDownloadActivity activity) {
		return activity.infoDialog;
	}

	public static AlertDialog getSdcardDialog(PlatformAppDownloadActivity activity) {
		return activity.sdcardDialog;
	}

	public static LinearLayout getContentLayout(PlatformAppDownloadActivity activity) {
		return activity.contentLayout;
	}

	public static RelativeLayout getDownloadingPage(PlatformAppDownloadActivity activity) {
		return activity.downloadingPage;
	}

	public static Thread getLoadThread(PlatformAppDownloadActivity activity) {
		return activity.loadThread;
	}

	public static void setLoadThread(PlatformAppDownloadActivity activity, Thread thread) {
		activity.loadThread = thread;
	}

	public static Thread getWatchThread(PlatformAppDownloadActivity activity) {
		return activity.watchThread;
	}

	public static void setWatchThread(PlatformAppDownloadActivity activity, Thread thread) {
		activity.watchThread = thread;
	}

	public static Process getRootProcess(PlatformAppDownloadActivity activity) {
		return activity.rootProcess;
	}

	public static void setRootProcess(PlatformAppDownloadActivity activity, Process process) {
		activity.rootProcess = process;
	}

	public static boolean isLoading(PlatformAppDownloadActivity activity) {
		return activity.loading;
	}

	public static void setLoading(PlatformAppDownloadActivity activity, boolean loading) {
		activity.loading = loading;
	}

	/**
	 * These wrappers run the private method on the calling thread, so showPage, showDownloading
	 * and createAdView must be called on the main thread, while checkRoot blocks and must not be.
	 */
	public static void showPage(PlatformAppDownloadActivity activity, int page) {
		activity.showPage(page);
	}

	public static void loadAppList(PlatformAppDownloadActivity activity) {
		activity.loadAppList();
	}

	public static void loadAppStatus(PlatformAppDownloadActivity activity) {
		activity.loadAppStatus();
	}

	public static void showDownloading(PlatformAppDownloadActivity activity, String url) {
		activity.showDownloading(url);
	}

	public static View createAdView(PlatformAppDownloadActivity activity) {
		return activity.createAdView();
	}

	public static void checkRoot(PlatformAppDownloadActivity activity) {
		activity.checkRoot();
	}

	public static void requestAd(PlatformAppDownloadActivity activity) {
		activity.requestAd();
	}

	public static void showToast(PlatformAppDownloadActivity activity, String text) {
		activity.showToast(text);
	}
}
