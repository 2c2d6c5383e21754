/*
 * Shows a store of expression packages as a list. Startup queues a background request, and its
 * result arrives in onResult; on success, loadRepoFromFile parses the repository XML into items
 * and ad entries. It then marks items whose package folder exists locally, sorts them and finds
 * the first downloaded one. RepoHandler receives numbered messages from nearly every step and
 * drives the view changes. Helper classes reach private state through the static accessors at the
 * end. adVisible, hasDownloaded and firstDownloadedIndex together define how list rows map to item
 * indices, so anything that changes them must also refresh the adapter.
 */
package com.sohu.inputmethod.expression;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.ui.AdvertisementViewGroup;
import com.sohu.util.FileOperator;
import com.sohu.util.SystemPropertiesReflect;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import unnamed.ForegroundListener;
import unnamed.AppConfig;
import unnamed.OnGuidePageChangeListener;
import unnamed.ImageLoader;
import unnamed.PageListener;
import unnamed.ExpressionItem;
import unnamed.Downloader;
import unnamed.ExpressionPackageDownloadListener;
import unnamed.ExpressionPackageInfo;
import unnamed.PreviewHelper;
import unnamed.PreviewCallback;
import unnamed.AdReportTask;
import unnamed.AdItem;
import unnamed.RepoRequest;
import unnamed.XmlHandler;
import unnamed.RepoHandler;
import unnamed.RepoListAdapter;
import unnamed.RepoItemViewHolder;
import unnamed.ImageUtils;
import unnamed.NetTask;
import unnamed.NetTaskFactory;
import unnamed.BackClickListener;
import unnamed.DeleteCancelListener;
import unnamed.RepoImageLoadListener;
import unnamed.GuidePageListenerImpl;
import unnamed.BannerClickListener;
import unnamed.LocalFileFilter;
import unnamed.PreviewTouchListener;
import unnamed.PreviewDismissListener;
import unnamed.PreviewCallbackImpl;
import unnamed.RepoDeleteConfirmListener;
import unnamed.DownloadListenerImpl;
import unnamed.RepoRefreshClickListener;
import unnamed.SettingClickListener;
import unnamed.RepoItemClickListener;

/**
 * Serves as the ForegroundListener for both the repository request and BackgroundService, and only
 * onResult of those callbacks does any work.
 */
public class ExpressionRepository extends Activity implements ForegroundListener {
	private static String logTag = ExpressionRepository.class.getSimpleName();

	/**
	 * Each pixel size is the constant times AppConfig.scale, truncated to an int; with scale 2,
	 * for example, 4 becomes 8 and 300 becomes 600.
	 */
	private static final int gapTiny = (int) (4 * AppConfig.scale);
	private static final int gapSmall = (int) (4 * AppConfig.scale);
	/**
	 * Set in initSettings to 20 times the display density. It pushes the preview panel down, and
	 * isTouchInsidePreview uses the same shift so the hit box matches the drawn panel.
	 */
	private int previewOffset;
	private static final int previewTopOffsetDp = (int) (15 * AppConfig.scale);
	private static final int previewWidthDp = (int) (300 * AppConfig.scale); // 表情预览窗口默认宽度
	
	/**
	 * Only used to centre the placeholder banner image, as gap = (adHeight - itemSize) / 2.
	 */
	private static final int itemSize = (int) (54 * AppConfig.scale);

	/**
	 * The preview panel is this tall whenever the screen height minus previewOffset exceeds it;
	 * otherwise createPreviewWindow derives the height from the screen.
	 */
	private static final int previewMaxHeight = (int) (390 * AppConfig.scale); // 表情预览窗口最大高度
	private static final int tipPaddingLeft = (int) (16 * AppConfig.scale);
	private static final int tipHeight = (int) (24 * AppConfig.scale);

    private static final int indicatorSize = (int) (6 * AppConfig.scale);
    private static final int indicatorMargin = (int) (6 * AppConfig.scale);

    /**
     * Built once in bindViews. onStop and onConfigurationChanged dismiss it but keep it, and
     * releaseResources drops the reference without dismissing it.
     */
    private AlertDialog deleteDialog;

	private Context appContext;
	public LayoutInflater inflater;
    private ListView expressionList;
	private PopupWindow previewPopup;
    private RepoListAdapter adapter;
	private ExpressionPreviewContainer previewContainer;

    private RelativeLayout repoListLayout = null;
	private RelativeLayout networkErrorLayout = null;
	private RelativeLayout loadingLayout = null;
	private TextView errorTipText = null;
	private LinearLayout refreshButtonLayout = null;
	private LinearLayout settingButtonLayout = null;
	private TextView settingText;
	private TextView refreshText;
	private LinearLayout returnButtonLayout;

	private Toast toast;
	/**
	 * Written by createPreviewWindow and read by isTouchInsidePreview; both stay 0 until a preview
	 * window has been built.
	 */
	private int previewWidth;
	private int previewHeight;

	private SAXParser saxParser;
	private XmlHandler xmlHandler;
	private NetTask repoTask;
	/**
	 * Holds one Downloader per item key that this activity started or took over; onStop and
	 * releaseResources cancel each entry.
	 */
	private HashMap<String, Downloader> downloaders;

	/**
	 * Created empty by initLocalLoad and refilled by loadLocalFileNames, which needs it to be
	 * non-null.
	 */
	private ArrayList<String> localFileNames;
	/**
	 * Maps each data index to the item key. It is rebuilt after every sort, so it follows the
	 * sorted order.
	 */
	private SparseArray<String> pkgNames;

	private List<ExpressionItem> expressionItems;
	private List<AdItem> adList;
	private boolean hasAd; // 是否含有表情广告
	private boolean adVisible = false; // 广告是否显示

	/**
	 * showErrorState sets this; onResume then clears it and loads again.
	 */
	private boolean needsRefresh = false; // 是否需要刷新列表
	/**
	 * Recorded by showPreview. startDownload compares it with the index it is starting, to know
	 * whether the open preview shows that item.
	 */
	private int previewIndex; // 当前显示的预览图片的位置
	private int scrollPosition;
	public boolean repoLoaded;

	public int headerCount;
	public int selectedIndex;
	private RepoRequest repoRequest;
	private boolean orientationChanged = false; // 横竖屏切换flag
	private boolean configChanged = false;
	/**
	 * Read from the LAUNCH_FROM_TAG extra; only value 1 leads to reading SHOW_PACKAGE_NAME.
	 */
	private int launchTag = 0; // 启动入口标签
	/**
	 * When non-null, showRepoList opens the detail of the item with this package name.
	 */
	private String showPackageName = null;

	private PreviewHelper previewHelper;
	private RelativeLayout indicatorLayout;
	private AdvertisementViewGroup adImageLayout;
	private ImageLoader imageLoader; // 广告图片加载器
	private View bannerView = null; // 表情商店顶部表情广告
	private TextView addedView = null;
	/**
	 * Computed by sortAndMarkDownloaded after the sort. Together with firstDownloadedIndex it
	 * places one extra header row in the list, directly before that item.
	 */
	private boolean hasDownloaded = false; // 表情商店中是否含有已下载表情包 
	private int firstDownloadedIndex = -1; // 表情商店中第一个已下载表情包位置
	
	/**
	 * Set when an ad of action type 2 opens an item; later downloads then increment the statistics
	 * counter.
	 */
	private boolean openedByLink = false; // 是否通过链接打开的表情商店	
	private boolean launchedFromWeixin = false; // 是否是从微信启动表情商店
	
	/**
	 * Comes from the parsed XML. It is the banner row height, the image loader target height and
	 * the basis of the placeholder padding.
	 */
	private int adHeight = 0;
	/**
	 * All three stay -1 until initSettings runs. onConfigurationChanged switches itemsPerRow
	 * between the two precomputed counts.
	 */
	private int itemsPerRow = -1;
	private int portraitItemsPerRow = -1;
	private int landscapeItemsPerRow = -1;
	
	/**
	 * Receives every numbered message this class posts; the message codes are handled in
	 * RepoHandler.
	 */
	private Handler handler = new RepoHandler(this);

	View.OnTouchListener previewTouchListener = new PreviewTouchListener(this);

	/**
	 * Rebuilds the panel rectangle from the stored preview size. For example, with a 1080x1920
	 * screen, previewWidth 600, previewHeight 780 and previewOffset 40, left = 240 and top =
	 * (1920-780-40)/2 = 550. The box therefore spans x 240..840 and y 590..1370, with both edges
	 * inclusive.
	 */
	private boolean isTouchInsidePreview(int x, int y) {
		DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
		int dialogLeft = (dm.widthPixels - previewWidth) / 2;
		int dialogTop = (dm.heightPixels - previewHeight - previewOffset) / 2;
		if (x >= dialogLeft && (x <= (previewWidth + dialogLeft)) && y >= (previewOffset + dialogTop)
				&& y <= ((previewHeight + dialogTop + previewOffset))) {
			return true;
		}
		return false;
	}

    /**
     * These listeners each receive this activity, and each is created once per instance; they call
     * back into it through the static accessors.
     */
    PopupWindow.OnDismissListener previewDismissListener = new PreviewDismissListener(this);

	PreviewCallback previewCallback = new PreviewCallbackImpl(this);

    private View.OnClickListener refreshClickListener = new RepoRefreshClickListener(this);

    private View.OnClickListener settingClickListener = new SettingClickListener(this);

    PageListener imageLoadCallback = new RepoImageLoadListener(this);

	OnGuidePageChangeListener guidePageListener = new GuidePageListenerImpl(this);

	View.OnClickListener bannerClickListener = new BannerClickListener(this);

	DialogInterface.OnClickListener deleteConfirmListener = new RepoDeleteConfirmListener(this);

	public ExpressionPackageDownloadListener downloadListener = new DownloadListenerImpl(this);

	/**
	 * initSettings must run before bindViews, because bindViews reads appContext to build the
	 * delete dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.expression_repo_main);
		initSettings();
		bindViews();

		// With no SD card, no request is queued and localFileNames stays null; only the error page
		// without buttons is shown.
		if (AppConfig.isSdcardReady()){
            // Queues the network request first and then creates the empty local name list; the
            // parsed result is handled later in onResult.
            initLocalLoad();
			handler.sendEmptyMessage(254);
        }else{
            showNoSdcardState();
        }

		// Hands this activity to BackgroundService as a ForegroundListener, with a true state.
		BackgroundService.getInstance(this).updateState(true, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Stops work that should not outlive visibility: the repository request, every tracked
	 * download, and the delete dialog.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		if (repoRequest != null) {
			repoRequest.cancel();
		}

		// Downloaders stay in the map after cancel, so releaseResources cancels them a second
		// time.
		if (downloaders != null) {
			for (String key : downloaders.keySet()) {
				Downloader downloader = downloaders.get(key);
				if (downloader != null) {
					downloader.cancel();
				}
			}
		}

		if (deleteDialog != null) {
			if (deleteDialog.isShowing()) {
				deleteDialog.dismiss();

			}
		}

        // Pauses the adapter's own work through its static helper.
        if(adapter != null){
            RepoListAdapter.pauseAll(adapter);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only after an error page was shown. In that case the request is queued again and the
		// local name list is reset.
		if(needsRefresh){
			needsRefresh = false;
			handler.sendEmptyMessage(254);
			initLocalLoad();
		}

		// Message 255 is posted on every resume, including the first one after onCreate.
		if(handler != null){
			handler.sendEmptyMessage(255);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		releaseResources();
	}

	/**
	 * The activity handles rotation itself, so the state that depends on orientation is redone
	 * here instead of through recreation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		configChanged = true;
		orientationChanged = true;

		boolean isLandscape = (appContext.getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

		// Picks one of the two counts computed at startup, without measuring the screen again.
		itemsPerRow = isLandscape ? landscapeItemsPerRow : portraitItemsPerRow;
		logMessage("[onConfigurationChanged]mItemCountPerRow==================" + itemsPerRow);

		if (previewPopup != null && previewPopup.isShowing()) {
			previewPopup.dismiss();
		}

		if (deleteDialog != null) {
			if (deleteDialog.isShowing()) {
				deleteDialog.dismiss();
			}
		}

		// Releasing the container and clearing previewPopup makes the next showPreview build a new
		// window sized for the new screen metrics.
		if(previewContainer != null){
			previewContainer.release();
			previewContainer = null;
		}
		previewPopup  = null;

		// The ad banner is hidden in landscape. In portrait it shows when the XML reported ads and
		// an ad list exists.
		if(isLandscape)
			adVisible = false;
		else if(adList!=null)
			adVisible = hasAd;
		else 
			adVisible = false;
		// Drops any pending message 235 so it cannot act on the old layout.
		handler.removeMessages(235);
		
		// Redraws the rows, since a change in adVisible shifts every adapter position by one.
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Records the exit in SettingManager, and still returns the default result so the activity
		// finishes as usual.
		case KeyEvent.KEYCODE_BACK:
			SettingManager.getInstance(appContext).setRepoExit(true);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns false only when no SAX parser can be made; that path returns early, before
	 * appContext and the other fields below are set.
	 */
	private boolean initSettings() {

		boolean result = true;

		try {
			saxParser = SAXParserFactory.newInstance().newSAXParser();
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
			return result;
		}

		appContext = getApplicationContext();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Ensures the package, temporary and cache folders exist before any parse or download
		// touches them.
		FileOperator.createDirectory(AppConfig.expressionDir, false, false);
		FileOperator.createDirectory(AppConfig.expressionTmpDir, false, false);
		FileOperator.createDirectory(AppConfig.expressionCacheDir, false, false);

		boolean isLandscape = (appContext.getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

		DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
		int padding = (int) (4 * AppConfig.scale);
		xmlHandler = new XmlHandler();
		// The ternary binds before the subtraction, so only the second operand loses the padding.
		// In portrait with a 1920 height, a 1080 width and 8 px padding, the portrait count is
		// (1920-16)/154 = 12 and the landscape count is (1080-16)/154 = 6. In landscape, the raw
		// width and height are divided with no padding removed.
		portraitItemsPerRow = ((isLandscape ? AppConfig.getScreenWidth(this) : AppConfig.getScreenHeight(this) - padding - padding)) / 154;
		landscapeItemsPerRow = ((isLandscape ? AppConfig.getScreenHeight(this) : AppConfig.getScreenWidth(this) - padding - padding)) / 154;

		itemsPerRow = isLandscape ? landscapeItemsPerRow : portraitItemsPerRow;

		// Uses DisplayMetrics density rather than AppConfig.scale, unlike the static sizes.
		previewOffset = (int) (20 * dm.density);

		downloaders = new HashMap<String, Downloader>();

		imageLoader = new ImageLoader();
		imageLoader.setDirectory(AppConfig.imageCacheDir);
		imageLoader.setSampleSize(2);
		
		// Passed on to every Downloader this activity sets up.
		launchedFromWeixin = getIntent().getBooleanExtra(
				"LAUNCH_FROM_WEIXIN_ENTRY", false);

		launchTag = getIntent().getIntExtra("LAUNCH_FROM_TAG", 0);
		switch (launchTag){
		case 1:
		    showPackageName = getIntent().getStringExtra("SHOW_PACKAGE_NAME");
		    break;
		}
		// Sets the repo-active flag in SettingManager to false.
		SettingManager.getInstance(appContext).setRepoActive(false);
		return result;
	}

	/**
	 * Each call replaces localFileNames with a new empty list after queuing the request. Any names
	 * loaded before are gone until loadLocalFileNames runs again.
	 */
	private void initLocalLoad() {
		loadRepoFromInternet();
		localFileNames = new ArrayList<String>();
	}

	private void bindViews() {
		expressionList = (ListView) findViewById(R.id.expression_list);
		// The adapter receives the activity both as its context and as its owner.
		adapter = new RepoListAdapter(this, this);
		expressionList.setAdapter(adapter);

		expressionList.setOnItemClickListener(new RepoItemClickListener(this));

		repoListLayout = (RelativeLayout) findViewById(R.id.exp_repo_list_ly);
		networkErrorLayout = (RelativeLayout) findViewById(R.id.network_error_page);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_page);
		errorTipText = (TextView) findViewById(R.id.error_tip);
		refreshButtonLayout = (LinearLayout) findViewById(R.id.error_button_refresh_ly);
		refreshText = (TextView) findViewById(R.id.error_button_refresh_text);
		settingText = (TextView) findViewById(R.id.error_button_setting_text);
		settingButtonLayout = (LinearLayout) findViewById(R.id.error_button_setting_ly);
		
		refreshButtonLayout.setOnClickListener(refreshClickListener);
		settingButtonLayout.setOnClickListener(settingClickListener);

		returnButtonLayout = (LinearLayout) findViewById(R.id.exp_repo_return_bt_ly);
		returnButtonLayout.setOnClickListener(new BackClickListener(this));

		// Both dialog buttons are bound here once; a confirm goes to deleteConfirmListener.
		deleteDialog = SettingManager.getInstance(appContext).createDeleteDialog(this);
		deleteDialog.setIcon(R.drawable.logo);
		deleteDialog.setTitle(appContext.getString(R.string.express_delete_dialog_title));
		deleteDialog.setMessage(appContext.getString(R.string.express_delete_dialog_msg));
		deleteDialog.setButton(AlertDialog.BUTTON_POSITIVE, appContext.getString(R.string.ok), deleteConfirmListener);
		deleteDialog.setButton(AlertDialog.BUTTON_NEGATIVE, appContext.getString(R.string.cancel), new DeleteCancelListener(this));
	}

	/**
	 * 创建详细预览弹出窗口
	 */

	private void createPreviewWindow() {
		logMessage("createExpressionPreviewWindow");
		// Builds the window only once. onConfigurationChanged clears previewPopup so that the
		// window is rebuilt.
		if (previewPopup == null) {
			DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
			previewPopup = new PopupWindow(this);

			if (previewPopup != null) {
				previewPopup.setBackgroundDrawable(appContext.getResources()
						.getDrawable(R.drawable.transparent));
				// The popup covers the whole screen and is focusable. Touches pass through
				// previewTouchListener, which can use isTouchInsidePreview to tell panel touches
				// from backdrop touches.
				previewPopup.setOutsideTouchable(true);
				previewPopup.setTouchable(true);
				previewPopup.setFocusable(true);
				previewPopup.setTouchInterceptor(previewTouchListener);
				previewPopup.setOnDismissListener(previewDismissListener);
				
				previewContainer = (ExpressionPreviewContainer) inflater
						.inflate(R.layout.express_preview_popup_layout, null,
								false);
				previewContainer.init(this);
				previewPopup.setContentView(previewContainer);

				previewWidth = previewWidthDp;
				int previewLeft = (dm.widthPixels - previewWidth) / 2;
				int previewTop = 0;
				final int screenHeight = dm.heightPixels - previewOffset;
				// Example of the small-screen branch: with a 700 px height and a 40 px offset, 660
				// is not above 780, so previewHeight = 700 - 80 = 620 and previewTop =
				// (700-620-40)/2 = 20.
				if (screenHeight > previewMaxHeight) {
					previewHeight = previewMaxHeight;
					previewTop = (dm.heightPixels - previewHeight - previewOffset) / 2;
				} else {
					previewHeight = dm.heightPixels - previewOffset * 2;
					previewTop = (dm.heightPixels - previewHeight - previewOffset) / 2;
				}
				// The window is full screen; only the panel placed by setShowLocation is drawn at
				// the preview size.
				previewPopup.setWidth(dm.widthPixels);
				previewPopup.setHeight(dm.heightPixels);
				// The panel's second position is previewOffset lower than the first, the same
				// shift isTouchInsidePreview adds.
				previewContainer.setShowLocation(previewLeft, previewTop,
						previewLeft, previewTop + previewOffset);
				
			}
		} else {
			logMessage("mExpressionPreviewWindow != null");
		}

	}

	/**
	 * index is a data index. expressionItems.get throws when it is out of range, so callers must
	 * pass an index within the list.
	 */
	private void showPreview(int index) {
		logMessage("showExpressionPrevsiew in");
		createPreviewWindow();
		if (previewPopup != null) {
			// When expressionItems is null, the popup still opens without new content.
			if(expressionItems!=null && expressionItems.get(index) != null){
				previewContainer.setPreviewImageSource(expressionItems.get(index).previewUrl, 
						expressionItems.get(index).packageName);
				previewContainer.show(index, previewCallback, expressionItems.get(index));				
			}
			previewPopup.update();
			if (appContext != null) {
				previewPopup.showAtLocation(expressionList, Gravity.NO_GRAVITY, 0, 0);
			}
			// Recorded only when the popup exists; startDownload reads it.
			previewIndex = index;
		}

		logMessage("showExpressionPrevsiew out");
	}

	private void showRepoList(){

		repoListLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		
		// showPackageName is not cleared here, so every later call to showRepoList posts message 3
		// again for the same package.
		if(showPackageName != null){
		    int dataIndex = indexOfByPackage(showPackageName);
			if(expressionItems != null && 
					dataIndex >= 0 && dataIndex < expressionItems.size() &&
					handler != null){
    			// Uses message 3 with the data index in arg1, the same message an ad of type 2
    			// sends to open an item.
    			Message msg = handler.obtainMessage();
    			msg.arg1 = dataIndex;
    			msg.what = 3;
    			handler.sendMessage(msg);
			}
		}
	}

	private void showLoadingState(){

		repoListLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		networkErrorLayout.setVisibility(View.GONE);
	}

	private void showNoSdcardState(){

		// The views are null before bindViews and after releaseResources; in that case nothing
		// changes.
		if(repoListLayout == null || loadingLayout == null || networkErrorLayout == null)
			return;

		repoListLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.VISIBLE);

		errorTipText.setText(getString(R.string.expression_no_sdcard));
		refreshButtonLayout.setVisibility(View.GONE);
		settingButtonLayout.setVisibility(View.GONE);
	}

	/**
	 * Sets needsRefresh before the null guard, so onResume reloads even when no views exist to
	 * show the error.
	 */
	private void showErrorState(int errorCode){
		
		needsRefresh = true;
		if(repoListLayout == null || loadingLayout == null || networkErrorLayout == null)
			return;

		repoListLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.VISIBLE);
		
		switch(errorCode){

		// Codes 61 and 38 highlight the setting button. Codes 32 and 33 and any other code
		// highlight the refresh button; codes 38 and default share one message text.
		case 61:
			
			errorTipText.setText(getString(R.string.error_msg_network_interrupt_exp));
			refreshButtonLayout.setSelected(false);
			settingButtonLayout.setSelected(true);
			refreshText.setTextColor(this.getResources().getColor(R.color.error_tip_normal));
			settingText.setTextColor(this.getResources().getColor(R.color.error_tip_highlight));
			
			break;
		case 32:
		case 33:
			errorTipText.setText(getString(R.string.error_msg_network_timeout_exp));
			refreshButtonLayout.setSelected(true);
			settingButtonLayout.setSelected(false);
			refreshText.setTextColor(this.getResources().getColor(R.color.error_tip_highlight));
			settingText.setTextColor(this.getResources().getColor(R.color.error_tip_normal));

			break;
		case 38:
			errorTipText.setText(getString(R.string.error_msg_no_result_exp));
			refreshButtonLayout.setSelected(false);
			settingButtonLayout.setSelected(true);
			refreshText.setTextColor(this.getResources().getColor(R.color.error_tip_normal));
			settingText.setTextColor(this.getResources().getColor(R.color.error_tip_highlight));

			break;
		default:
			errorTipText.setText(getString(R.string.error_msg_no_result_exp));
			refreshButtonLayout.setSelected(true);
			settingButtonLayout.setSelected(false);
			refreshText.setTextColor(this.getResources().getColor(R.color.error_tip_highlight));
			settingText.setTextColor(this.getResources().getColor(R.color.error_tip_normal));

			break;
		}
	}

	/**
	 * An unknown type leaves the message empty, and that empty text is still shown. Only types 221
	 * and 232 put name into the text, and types 227 and 229 show the same string.
	 */
	public void showResultToast(int type, String name) {
		String message = "";

		switch (type) {
		case 221:
			message = getString(R.string.express_toast_added, name);
			break;
		case 225:
			message = getString(R.string.express_toast_error_network);
			break;
		case 226:
            message = getString(R.string.express_sdcard_not_enough_warning);
            break;
		case 227:
        	message = getString(R.string.express_no_sdcard_warning);
            break;
		case 228:
			message = getString(R.string.express_toast_other_is_adding);
			break;
		case 229:
			message = getString(R.string.express_no_sdcard_warning);
			break;
		case 230:
			message = getString(R.string.express_toast_error_unknown);
			break;
		case 231:
			message = getString(R.string.express_toast_fail_delete);
			break;	
		case 232:
			message = getString(R.string.express_toast_success_delete,name);
			break;
		case 233:
			message = getString(R.string.express_delete_no_sdcard_warning);
			break;
		default:
			break;
		}
		showLongToast(message);
	}

	/**
	 * A single Toast is reused, so a new message replaces the one on screen rather than queuing
	 * behind it. Below SDK 11, the old toast is cancelled first.
	 */
	private void showToast(CharSequence text, int duration) {
		if (toast != null) {
		    if(SystemPropertiesReflect.getSdkVersion() < 11)
		        toast.cancel();
			toast.setDuration(duration);
			toast.setText(text);
			toast.show();
		} else {
			toast = Toast.makeText(getApplicationContext(), text, duration);
			toast.show();
		}
	}

	private void showLongToast(CharSequence text) {
		showToast(text, Toast.LENGTH_LONG);
	}

	/**
	 * Turns an adapter position into a data index, and returns -1 for the banner and the
	 * downloaded header row. For example, with the ad shown and firstDownloadedIndex 3: position 0
	 * gives -1, 4 becomes 3 and hits the header (-1), and 5 becomes 3.
	 */
	private int toDataPosition(int position){
		if (adVisible)
			position--;
		if (hasDownloaded && position > firstDownloadedIndex)
			position--;
		else if(hasDownloaded && position == firstDownloadedIndex)
			position = -1;
		return position;
	}
	
	/**
	 * The inverse of toDataPosition, which never lands on a header row. With the ad shown and
	 * firstDownloadedIndex 3, data 2 maps to 3 and data 3 maps to 5, skipping the header at 4.
	 */
	private int toAdapterPosition(int dataPosition){
		int desPosition = dataPosition;
		if (adVisible)
			desPosition++;
		if (hasDownloaded && dataPosition >= firstDownloadedIndex)
			desPosition++;
		return desPosition;
	}
	
	/**
	 * finish runs whatever the item state, so this method always ends the activity. The item must
	 * be in state 1 before its folder is recorded in SettingManager.
	 */
	private void removeLocalAndFinish(int index){
		
	    if(index >= 0 && index < expressionItems.size()){
    		ExpressionItem item = expressionItems.get(index);
    		
    		if(item.state == 1){// 已下载 
    		    
    			String pkgName = item.packageName;
    			
    			File folder = new File(AppConfig.packageDir);
    			if(folder.exists()){
        			// Only the first folder that LocalFileFilter accepts is used, as entry zero of
        			// the listing.
        			String[] names = folder.list(new LocalFileFilter(this, pkgName));
        			if(names.length > 0){
        				ExpressionPackageInfo pkg = ImageUtils.loadPackageInfo(AppConfig.packageDir, names[0], 0);
        				if(pkg != null){
        					SettingManager.getInstance(appContext).setRepoExit(true);
        					// The stored name is the last path segment of the package's dirPath,
        					// not the item key.
        					String fileName = new File(pkg.dirPath).getName();
        					SettingManager.getInstance(appContext).setLastPackageName(fileName);
        				}
        			}
    			}
    		}
	    }
	    
		this.finish();
	}

	/**
	 * At most one report task (type 47) is queued. A click while one exists is not reported.
	 */
	private void reportAdClick(int index, AdItem item){
		// Nothing is reported without a network connection, for a negative index or for a null
		// item.
		if(index >= 0 && item != null && AppConfig.isNetworkReady(appContext)){
			if(BackgroundService.getInstance(appContext).findRequest(47) == -1){
				AdReportTask task = new AdReportTask(appContext, index, item);
				task.setCallback((ForegroundListener) null);
				NetTask downloadTask = NetTaskFactory.createTask(
						47, null, 
						null, null, task, null, false);
				task.setTask(downloadTask);
				BackgroundService.getInstance(appContext).addRequest(downloadTask);
			}
		}
	}
	
	/**
	 * index is a position in adList, not in expressionItems. The click is reported first with
	 * index + 1, so report indexes start at 1.
	 */
	private void openExpressionItem(int index){

		if(adList!=null && index >= 0 && index < adList.size()){
			AdItem item = adList.get(index);
			int type = item.actionType;
			String key = item.url;

			reportAdClick(index + 1, item);
			
			switch(type){
			case 1:// 打开网页链接

				// Any failure to start the viewer, such as a malformed URI or no matching app, is
				// swallowed.
				try{
					Intent done = new Intent(Intent.ACTION_VIEW, Uri.parse(key));
					done.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startActivity(done);
				}catch(Exception e){

				}
				break;
			case 2:// 打开某个表情详情页面
				// Set before the lookup, so later downloads are counted even if the key matches no
				// item.
				openedByLink = true;
				int dataIndex = indexOfByKey(key);
				// A key that matches no item gives -1, and nothing opens.
				if(dataIndex >= 0 && dataIndex < expressionItems.size() && handler != null){
        			Message msg = handler.obtainMessage();
        			msg.arg1 = dataIndex;
        			msg.what = 3;
        			handler.sendMessage(msg);
				}
				break;
			}
		}
	}

	/**
	 * Returns the first item whose key equals the argument. A null key, a null list or no match
	 * gives -1.
	 */
	private int indexOfByKey(String key){
		if(key != null && expressionItems != null){
			int size = expressionItems.size();
			for(int i = 0; i < size; i++)
				if(key.equals(expressionItems.get(i).key))
					return i;
		}
		return -1;
	}

	/**
	 * Same linear search as indexOfByKey, but on packageName; showRepoList uses it for the package
	 * passed at launch.
	 */
	private int indexOfByPackage(String packageName){
	    if(packageName != null && expressionItems != null){
	        int size = expressionItems.size();
	        for(int i = 0; i < size; i++)
	            if(packageName.equals(expressionItems.get(i).packageName))
	                return i;
    	}
	    return -1;
	}
	
	/**
	 * Returns null only when inflation fails. With no ad list, the bare banner is returned with no
	 * pages.
	 */
	private View createBannerView(){

		View view = null;
		bannerView = inflater.inflate(R.layout.advertisment_banner, null);
		if(bannerView == null)
			return view;
		
		adImageLayout = (AdvertisementViewGroup)bannerView.findViewById(R.id.advertisement_image_layout);
		indicatorLayout = (RelativeLayout)bannerView.findViewById(R.id.advertisment_indicator_layout);
		
		adImageLayout.setGuidePageChangeListener(guidePageListener);
		
		AbsListView.LayoutParams bannerLayoutParams = 
				new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, adHeight);
		bannerView.setLayoutParams(bannerLayoutParams);
		view = bannerView;

		// For example, an adHeight of 200 and an itemSize of 108 give 46 px of padding above and
		// below the placeholder.
		int gap = (adHeight - itemSize) / 2;

		if(adImageLayout != null && adList != null && indicatorLayout != null){

			RelativeLayout.LayoutParams imgParams = 
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			int size = adList.size();
			int indicatorID = -1;
			for (int i = 0; i < size; i++) {
				ImageView iv = new ImageView(appContext);
				ImageView indicatorView = new ImageView(appContext);
				String name = null;
				Bitmap bitmap = null;
				if(adList.get(i).imageUrl != null){
					// The kept name includes the leading slash, so "img/ad1.png" becomes
					// "/ad1.png" for the cache lookup. A URL with no slash leaves name null.
					int fileIndex = adList.get(i).imageUrl.lastIndexOf("/");
					if(fileIndex >= 0)
						name = adList.get(i).imageUrl.substring(fileIndex);
					bitmap = imageLoader.getBitmap(name);
				}
				if (bitmap != null && !bitmap.isRecycled()) {
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					iv.setPadding(0, 0, 0, 0);
					BitmapDrawable bd = new BitmapDrawable(bitmap);
					iv.setImageDrawable(bd);
					// The tag records whether the page holds the real image (true) or the
					// placeholder (false).
					iv.setTag(true);
				} else {
					iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
					iv.setPadding(0, gap, 0, gap);
					iv.setImageResource(R.drawable.image_default);
					iv.setTag(false);
					// The load is requested with the ad index i, which imageLoadCallback receives
					// when it finishes.
					imageLoader.load(i, adList.get(i).imageUrl, name, imageLoadCallback);
				}
			
				iv.setDrawingCacheEnabled(true);
            	iv.setLayoutParams(imgParams);
            	// Each page's view id equals its ad index, and bannerClickListener is set on every
            	// page.
            	iv.setId(i);
            	iv.setOnClickListener(bannerClickListener);
            	
            	indicatorView.setImageResource(R.drawable.banner_advertisement_indicator);
	    		RelativeLayout.LayoutParams indicatorParams = 
	    				new RelativeLayout.LayoutParams(indicatorSize, indicatorSize);
	    		// Each indicator after the first sits to the right of the previous one, chained
	    		// through the ids i + 128.
	    		if(indicatorID != -1){
	    			indicatorParams.addRule(RelativeLayout.RIGHT_OF, indicatorID);
	    			indicatorParams.leftMargin = indicatorMargin;
	    		}
	    		indicatorView.setLayoutParams(indicatorParams);
	    		indicatorView.setId(i + 128);
	    		indicatorID = i + 128;
	    		if(i == 0)
	    			indicatorView.setSelected(true);
	    		
	    		adImageLayout.addView(iv);// 添加图片
	    		indicatorLayout.addView(indicatorView);
			}
			
    		// With one ad, scrolling is turned off and the indicator row is hidden.
    		if(size == 1){
    			adImageLayout.setAllowScroll(false);
    			adImageLayout.setAllowAutoScroll(false);
    			indicatorLayout.setVisibility(View.GONE);
    		}
		}
		return view;
	}

	/**
	 * Builds the header row that the adapter places before the first downloaded item.
	 */
	private View createAddedView(){

		addedView = new TextView(appContext);
		AbsListView.LayoutParams addedLayoutParams = 
				new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, tipHeight);
		addedView.setLayoutParams(addedLayoutParams);
		addedView.setBackgroundColor(0xffe5e5e5);
		addedView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addedView.setPadding(tipPaddingLeft, 0, 0, 0);
		addedView.setTextSize(14f);
		addedView.setTextColor(0xff292929);
		addedView.setText(getString(R.string.express_added));

		return addedView;
	}
	
	private void loadRepoFromInternet(){

		logMessage("[*******loadExpressRepoFromInternet******]");

		if(!AppConfig.isNetworkReady(this)){
		}

	    // Queues a type-36 task only when none is queued. onResult on this activity then receives
	    // the outcome.
	    if(BackgroundService.getInstance(this).findRequest(36) == -1){
		    repoRequest = new RepoRequest(this);
			repoRequest.setListener(this);
			repoTask = NetTaskFactory.createTask(36,
					null,
			        null,
			        null,
					repoRequest,
					false
			);
			repoRequest.setTask(repoTask);
			BackgroundService.getInstance(this).addRequest(repoTask);
		}else{
		    logMessage("has this request,ignore!! ");
		}
	}

	private boolean loadRepoFromFile(){
		boolean result = true;

		try{
		    
			// Parses the saved repository file synchronously. A missing file or bad XML ends up in
			// the catch block and returns false.
			saxParser.parse(new File(AppConfig.repoDir + AppConfig.repoFileName), xmlHandler);
			expressionItems = xmlHandler.getItems();
			adList = xmlHandler.getAdItems();
			hasAd = xmlHandler.hasAd();

			boolean isLandscape = (appContext.getResources()
					.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
			
			if(isLandscape)
				adVisible = false;
			else if(adList!=null){
				adVisible = hasAd;
			}else
				adVisible = false;
			adHeight = xmlHandler.getAdHeight();
			
    		logMessage("======================show ad:"+adVisible);
    		logMessage("======================ad height:"+adHeight);
			
    		imageLoader.setImageHeight(adHeight);
    		
    		// The order is fixed: local names must be loaded before items are marked, and pkgNames
    		// must be built after the sort so its indices match.
    		loadLocalFileNames();
    		sortAndMarkDownloaded();
    		buildPkgNames();
		}catch(Exception e){
            logMessage(e.toString());
            e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/**
	 * When packageDir cannot be listed, the earlier names are kept as they are. Any exception is
	 * ignored.
	 */
	private void loadLocalFileNames(){
		try{
			String path = AppConfig.packageDir;
			File dir = new File(path);
			String[] files = dir.list();
			if (files != null) {
				localFileNames.clear();
				for(int i = 0; i < files.length; i ++){
					String filename = files[i];
					localFileNames.add(filename);
				}
			}
		}catch(Exception e){
		
		}
	}

	private void buildPkgNames(){
		
		// Builds a new map on each call, so no stale keys remain after a re-sort.
		pkgNames = new SparseArray<String>();
		if(expressionItems != null){
		    int size = expressionItems.size();
		    for(int i = 0; i < size; i++){
		        pkgNames.append(i, expressionItems.get(i).key);
		    }
		}
	}

	/**
	 * Splits each folder name at its last underscore into a package and a version. For example,
	 * "happy_cat_12" matches package "happy_cat" with version 12, and "happy_cat_beta" matches
	 * with version 0. Items with no matching folder keep their current state.
	 */
	private void sortAndMarkDownloaded(){
		
	    if(expressionItems != null){
	        int size = expressionItems.size();
    	    int sizeJ = localFileNames.size();
    	    for(int i = 0; i < size; i++){
        	    String localPkgName = expressionItems.get(i).packageName;
        	    for(int j = 0; j < sizeJ; j++){
        	        String fileName = localFileNames.get(j);
        	        int idx = fileName.lastIndexOf("_");
        	        if(idx >= 0){
        	            String pkg = fileName.substring(0, idx);
        	            String version = fileName.substring(idx + 1);
        	            
        	            if(pkg.equals(localPkgName)){
        	                expressionItems.get(i).state = 1;
        	                try{
        	                	expressionItems.get(i).version = Long.parseLong(version);
        	                }catch(Exception e){
                                expressionItems.get(i).version = 0;
        	                }
        	            }
        	        }
        	    }
        	}
        	
        	// Uses ExpressionItem's own ordering. firstDownloadedIndex is therefore found only
        	// after the sort, as the first state-1 item in the new order.
        	Collections.sort(expressionItems);
        	
    	    hasDownloaded = false;
    	    firstDownloadedIndex = -1;
    	    for(int i = 0; i < size; i++){
    	    	if(expressionItems.get(i).state == 1){
    	    		hasDownloaded = true;
    	    		firstDownloadedIndex = i;
    	    		break;
    	    	}
    	    }
	    }
	}

	/**
	 * dataIndex must be a valid item index. Rows outside the visible range are skipped, and the
	 * adapter redraws them when they scroll in.
	 */
	private void updateItemView(int dataIndex){

		int firstIdx = expressionList.getFirstVisiblePosition();
        int lastIdx = expressionList.getLastVisiblePosition();
        int index = toAdapterPosition(dataIndex);

        if ((index < firstIdx) || (index > lastIdx)) {
            return;
        }

        // getChildAt counts from the first visible row, hence the subtraction.
        View view = expressionList.getChildAt(index - firstIdx);
        RepoItemViewHolder holder = (RepoItemViewHolder) view.getTag();

        if (holder != null){

        	int state = expressionItems.get(dataIndex).state;

            switch (state) {
            case 1:

            	holder.descText.setVisibility(View.VISIBLE);
                holder.progressLayout.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                holder.actionButton.setClickable(false);
                // A state-1 item at or after the first downloaded index shows a delete button; one
                // before it shows a select button.
                if(hasDownloaded && 
                		dataIndex >= firstDownloadedIndex){
                	holder.deleteButton.setVisibility(View.VISIBLE);
                	holder.selectButton.setVisibility(View.GONE);
                	holder.selectButton.setClickable(false);
                }else{
                	holder.deleteButton.setVisibility(View.GONE);
                	holder.selectButton.setVisibility(View.VISIBLE);
                	holder.selectButton.setClickable(true);
                }
                holder.descText.setText(getString(R.string.express_desc, 
                		expressionItems.get(dataIndex).name, 
                		expressionItems.get(dataIndex).desc));
                break;

            case 2:
                
            	holder.descText.setVisibility(View.VISIBLE);
                holder.progressLayout.setVisibility(View.GONE);

                holder.actionButton.setVisibility(View.GONE);
                holder.actionButton.setClickable(false);
                holder.selectButton.setVisibility(View.GONE);
                holder.selectButton.setClickable(false);
                holder.deleteButton.setVisibility(View.GONE);
                holder.descText.setText(getString(R.string.express_desc, 
                		expressionItems.get(dataIndex).name, 
                		expressionItems.get(dataIndex).desc));
                break;

            case 3:
                
            	holder.descText.setVisibility(View.GONE);
                holder.progressLayout.setVisibility(View.VISIBLE);

                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setClickable(true);
                holder.selectButton.setVisibility(View.GONE);
                holder.selectButton.setClickable(false);
                holder.deleteButton.setVisibility(View.GONE);
                // The action button's id carries the data index for its click handler.
                holder.actionButton.setId(dataIndex);

                holder.progressBar.setProgress(expressionItems.get(dataIndex).progress);
                // For example, a progress of 42 shows "42%" next to the bar.
                holder.progressText.setText(String.valueOf(expressionItems.get(dataIndex).progress) + "%");
                break;
            }
        }
	}

	/**
	 * Does nothing when the row is already visible. With rows 10..15 on screen, index 20 selects
	 * 17, index 15 selects 11 and index 5 selects 3.
	 */
	private void scrollToItem(int dataIndex){
        
        if(this.expressionList == null)
            return;

        int index = toAdapterPosition(dataIndex);

        int firstIdx = this.expressionList.getFirstVisiblePosition();
        int lastIdx = this.expressionList.getLastVisiblePosition();

        if (index > lastIdx) {
            this.expressionList.setSelection(index - lastIdx + 2 + firstIdx);
        } else if (index == lastIdx) {
            this.expressionList.setSelection(firstIdx + 1);
        } else if (index < firstIdx) {
            this.expressionList.setSelection(firstIdx - (firstIdx - index + 2));
        }
	}

	private void startDownload(int dataIndex){
		
	    // No card posts 227 and no network posts 224 with arg1 225, the type showResultToast maps
	    // to its network message. In both cases the item state is left unchanged.
	    if(!AppConfig.isSdcardReady()){
            handler.sendEmptyMessage(227);
	    }else if(!AppConfig.isNetworkReady(appContext)){
	    	Message msg = handler.obtainMessage();
		    msg.what = 224;
		    msg.arg1 = 225;
		    handler.sendMessage(msg);
	    }else{
    		// Message 236 is posted before the range check, so it goes out even for an index
    		// outside the list.
    		Message temp = handler.obtainMessage();
    		temp.what = 236;
    		temp.arg1 = dataIndex;
    		handler.sendMessage(temp);
    		if(openedByLink)
    			StatisticsData.getInstance(appContext).expressionAddCount++;
    		
    		if(dataIndex >= 0 && expressionItems.size() > dataIndex){
				ExpressionItem item = expressionItems.get(dataIndex);
				// Marking state 3 with 0 progress before posting 234 lets the visible row show the
				// progress layout at once.
				item.state = 3;
				item.progress = 0;
				
				Message msg = handler.obtainMessage();
				msg.what = 234;
				msg.arg1 = dataIndex;
				handler.sendMessage(msg);
				
				if(previewHelper != null && previewPopup != null && previewPopup.isShowing() &&
						previewIndex == dataIndex)
					previewHelper.refresh();
				
				// The item key names the download and the map entry, while packageName is sent as
				// the task url.
				String name = expressionItems.get(dataIndex).key;
				String url = expressionItems.get(dataIndex).packageName; 
    	      
				boolean forceDownload = expressionItems.get(dataIndex).forceDownload;
				
                // Three cases. With no task matched by indexOfKeyed(37, 7, name) and no type-37 task
                // queued, a new Downloader is made. With other type-37 tasks queued, the
                // Downloader attached to this name's task is reused. With a matched task, it is
                // taken off the queue and its Downloader resumed.
                if(BackgroundService.getInstance(getApplicationContext())
    	                .indexOfKeyed(37, 7, name) == -1){

                	if(BackgroundService.getInstance(getApplicationContext()).
                			findRequest(37) == -1){
                		Downloader downloader = new Downloader();
                		downloader.setListener(downloadListener);
                		downloader.setFromWeixin(launchedFromWeixin);
                		downloader.setForce(forceDownload);
                		downloaders.put(name, downloader);
                		
                		startDownloadTask(downloader, name, url);
                	}else{

                		// If no foreground task is found for this name, no download starts, and
                		// the row stays in state 3.
                		NetTask task = 
                				BackgroundService.getInstance(getApplicationContext()).findInForegroundByKey(
                						37, name);
                        if(task != null && task.getCallback() != null){                		
                            Downloader downloader = (Downloader)task.getCallback();
                    		if(downloader != null){
                    		    downloaders.put(name, downloader);
                    		    downloader.setListener(downloadListener);
            		    		downloader.setFromWeixin(launchedFromWeixin);
            		    		downloader.setForce(forceDownload);
                    		    startDownloadTask(downloader, name, url);
                    		}
                        }
                	}
    	        }else{
    	            NetTask task = BackgroundService.getInstance(getApplicationContext())
    	            		.getKeyedRequest(37, 7, name);
    	            
    	            if(task != null && task.getCallback() != null){
    	        		Downloader downloader = (Downloader)task.getCallback();
    		    		if(downloader != null){
    		    		    downloaders.put(name, downloader);
    		    		    // resume is called on the taken-over Downloader before its listener
    		    		    // and flags are replaced.
    		    		    downloader.resume();
    		    		    downloader.setListener(downloadListener);
    		    		    downloader.setFromWeixin(launchedFromWeixin);
    		    		    downloader.setForce(forceDownload);
    		    		}            	        
    	            }
    	        }
			}
	    }
	}

	/**
	 * Sends exactly one message: 233 with no card, 232 with the item after a successful removal, 231
	 * on any failure.
	 */
	private void deleteExpression(int dataIndex){
		
	    Message msg = handler.obtainMessage();

	    if(!AppConfig.isSdcardReady()){
            msg.what = 233;
            handler.sendMessage(msg);
	    }else{
    		if(dataIndex >= 0 && expressionItems.size() > dataIndex){

    			String pkg = expressionItems.get(dataIndex).packageName;

    			String path = AppConfig.packageDir;
    			File dir = new File(path);
    			String[] files = dir.list();
    			if (files == null) {
    				msg.what = 231;
    				handler.sendMessage(msg);
    				return;
    			}

    			// Matches folders by the part before the last underscore, the same split
    			// sortAndMarkDownloaded uses, and removes only the first match.
    			for(int i = 0; i < files.length; i ++){
    				String filename = files[i];
    				int idx = filename.lastIndexOf("_");
    				if(idx >= 0){
    					String pkgName = filename.substring(0, idx);
    					if(pkgName.equals(pkg)){
    						// The path is packageDir plus the file name with no separator added,
    						// so packageDir must end in one.
    						String fullName = path + filename;
    						File file = new File(fullName);
    						if(file.exists()){
    							String[] command = {"rm", "-r", file.getPath()};
    							Runtime runtime = Runtime.getRuntime();
    							Process process = null;
    							try {
									// waitFor blocks until rm ends, so state 2 and the success
									// message follow only a removal that exited with 0.
									process = runtime.exec(command);
									if (process.waitFor() != 0) {
										msg.what = 231;
										handler.sendMessage(msg);
										return;
									}
								} catch (IOException e) {
									msg.what = 231;
	    	    					handler.sendMessage(msg);
									return;
								} catch (InterruptedException e) {
									Thread.currentThread().interrupt();
									msg.what = 231;
									handler.sendMessage(msg);
									return;
								} finally {
									if (process != null) {
										process.destroy();
									}
								}
    							// State 2 is the state updateItemView draws with only the
    							// description showing.
    							expressionItems.get(dataIndex).state = 2;
    							msg.what = 232;
    	    					msg.obj = expressionItems.get(dataIndex);
    	    					handler.sendMessage(msg);
    	    					return;
    						}else{
    							msg.what = 231;
    	    					handler.sendMessage(msg);
    	    					return;
    						}
    					}
    				}
    			}
    		}
    		// Reached when the index is out of range or no folder matches the package.
    		msg.what = 231;
            handler.sendMessage(msg);
	    }
	}
	
	@Override
	public void onPrepareWork() {
	}

	@Override
	public void onWorkFinish() {
	}

	@Override
	public void onReturnForeground() {
	}

	@Override
	public void onLeaveForeground() {
	}

	/**
	 * Code 60 leads to parsing the saved file; success posts 2 and failure posts 38. Any other
	 * code posts 253 carrying the code in arg1. With no SD card, only the no-card page is shown.
	 */
	@Override
	public void onResult(int eventCode) {

		logMessage("============================OnWindowStop===========================");
		if(!AppConfig.isSdcardReady())
			showNoSdcardState();
		else{
			switch (eventCode) {

			case 60:

				needsRefresh = false;
				if(loadRepoFromFile()){
					handler.sendEmptyMessage(2);
				}else{
					Message msg = handler.obtainMessage();
	    			msg.what = 38;
	    			msg.arg1 = eventCode;
	    			// A zero delay still queues the message rather than handling it inline.
	    			handler.sendMessageDelayed(msg, 0);
				}
			
				break;

			default:

				Message msg = handler.obtainMessage();
				msg.what = 253;
				msg.arg1 = eventCode;
				handler.sendMessageDelayed(msg, 0);
				
				break;
			}
		}
	}

	@Override
	public void onWorkStart() {
	}

	/**
	 * The task key is the item key, the same string startDownload later uses to find this task by
	 * name.
	 */
	private void startDownloadTask(Downloader downloader, String key, String url){
    	logMessage("downloadExpressionPackage");
        NetTask downloadTask = NetTaskFactory.createTask(37,
        		url,
                key,
                null,
        		downloader, null, false);
        BackgroundService.getInstance(getApplicationContext()).addRequest(downloadTask);
	}

	/**
	 * Measures the internal data partition, not the SD card. Both factors are long, so 1,000,000
	 * blocks of 4096 bytes give 4,096,000,000 without int overflow.
	 */
	public long getAvailableSpace(){
		StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		long availableBlocks = statFs.getAvailableBlocks();

		return availableBlocks * blockSize;
	}

	/**
	 * Views are recycled first, while they can still be found. Handler messages are removed before
	 * the fields are cleared, so no queued message reaches a null field. After this, the static
	 * accessors return null.
	 */
	void releaseResources(){
        AppConfig.recycleViews(findViewById(R.id.main_layout));

        if (downloaders != null) {
            for (String key : downloaders.keySet()) {
                Downloader downloader = downloaders.get(key);
                if (downloader != null)
                    downloader.cancel();
            }
		}
		downloaders = null;
		saxParser = null;
		repoRequest = null;

		if(xmlHandler != null){
			xmlHandler.release();
			xmlHandler = null;
		}

		expressionList = null;
		expressionItems = null;
		if(adList != null){
			adList.clear();
			adList = null;
		}
		if(pkgNames != null){
			pkgNames.clear();
			pkgNames = null;
		}
		if(localFileNames != null){
			localFileNames.clear();
			localFileNames = null;
		}

        if(adapter != null)
            RepoListAdapter.releaseAll(adapter);

        if(handler != null)
            handler.removeCallbacksAndMessages(null);

		if(deleteDialog != null){
			deleteDialog = null;
		}
		adapter = null;
		
		repoListLayout = null;
		networkErrorLayout = null;
		loadingLayout = null;
		errorTipText = null;
		refreshButtonLayout = null;
		settingButtonLayout = null;
		
		appContext = null;
		previewPopup = null;
		if(previewContainer != null){
			previewContainer.release();
			previewContainer = null;
		}
		
		previewHelper = null;
	}

	/**
	 * Discards its text, so all log calls in this class have no effect.
	 */
	private void logMessage(String text) {
	}

	/**
	 * Static accessors through which the helper classes (handler, adapter, listeners, download
	 * listener) reach this activity's private state and methods.
	 */
	public static Handler getHandler(ExpressionRepository a) { return a.handler; }
	public static List<ExpressionItem> getItems(ExpressionRepository a) { return a.expressionItems; }
	public static RepoListAdapter getAdapter(ExpressionRepository a) { return a.adapter; }
	public static boolean isAdVisible(ExpressionRepository a) { return a.adVisible; }
	public static boolean hasDownloaded(ExpressionRepository a) { return a.hasDownloaded; }
	public static int getFirstDownloadedIndex(ExpressionRepository a) { return a.firstDownloadedIndex; }
	public static AlertDialog getDeleteDialog(ExpressionRepository a) { return a.deleteDialog; }
	public static AdvertisementViewGroup getAdImageLayout(ExpressionRepository a) { return a.adImageLayout; }
	public static RelativeLayout getIndicatorLayout(ExpressionRepository a) { return a.indicatorLayout; }
	public static PopupWindow getPreviewPopup(ExpressionRepository a) { return a.previewPopup; }
	public static ExpressionPreviewContainer getPreviewContainer(ExpressionRepository a) { return a.previewContainer; }
	public static void callShowLoadingState(ExpressionRepository a) { a.showLoadingState(); }
	public static void callShowRepoList(ExpressionRepository a) { a.showRepoList(); }
	public static void callShowPreview(ExpressionRepository a, int index) { a.showPreview(index); }
	public static void callShowErrorState(ExpressionRepository a, int code) { a.showErrorState(code); }
	public static void callUpdateItemView(ExpressionRepository a, int index) { a.updateItemView(index); }
	public static void callScrollToItem(ExpressionRepository a, int index) { a.scrollToItem(index); }
	public static View callCreateBannerView(ExpressionRepository a) { return a.createBannerView(); }
	public static View callCreateAddedView(ExpressionRepository a) { return a.createAddedView(); }
	/**
	 * List click handlers get a data index here; -1 marks the banner or the downloaded header row.
	 */
	public static int callToDataPosition(ExpressionRepository a, int position) { return a.toDataPosition(position); }
	public static void callRemoveLocalAndFinish(ExpressionRepository a, int index) { a.removeLocalAndFinish(index); }
	public static void callOpenExpressionItem(ExpressionRepository a, int index) { a.openExpressionItem(index); }
	public static boolean callIsTouchInsidePreview(ExpressionRepository a, int x, int y) { return a.isTouchInsidePreview(x, y); }
	/**
	 * Both run on the calling thread. Deletion waits for the rm process to finish before it
	 * returns.
	 */
	public static void callStartDownload(ExpressionRepository a, int index) { a.startDownload(index); }
	public static void callDeleteExpression(ExpressionRepository a, int index) { a.deleteExpression(index); }
	public static void callInitLocalLoad(ExpressionRepository a) { a.initLocalLoad(); }
	public static int callIndexOfByKey(ExpressionRepository a, String key) { return a.indexOfByKey(key); }

	/** Marks the items again from the installed folders, as after loading the list. */
	public static void callRefreshLocal(ExpressionRepository a) {
		// The same three steps in the same order as in loadRepoFromFile, but without parsing the
		// file again.
		a.loadLocalFileNames();
		a.sortAndMarkDownloaded();
		a.buildPkgNames();
	}
}
