/*
 * Runs a two-page screen for managing expression packages: page 0 lists packages unpacked on the
 * SD card, and page 1 shows the signed-in user's expressions in a grid and syncs them through a
 * background download request. setupTabs builds both pages once. The list page fills
 * packageInfoList and localPathMap from the cache folder, and deletion looks packages up again
 * through those two structures. The account page reads the saved sgid and item list, then either
 * starts a new download request or attaches to one already queued. Download results arrive in
 * onResult, which sets loadState and posts handler messages; updateStatusText and
 * updateActionButton turn that state into text and button settings.
 */
package com.sohu.inputmethod.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.passportsdk.entity.UserEntity;
import com.sohu.inputmethod.expression.ExpressionPreviewActivity;
import com.sohu.inputmethod.expression.ExpressionPreviewContainer;
import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.SogouTabSelectLine;
import com.sohu.inputmethod.sogou.zui.SogouTabViewPager;
import com.sohu.util.FileOperator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import unnamed.ViewListPagerAdapter;
import unnamed.ExpressionBitmapCache;
import unnamed.ExpressionItem2;
import unnamed.ExpressionPackageInfo;
import unnamed.ImageUtils;
import unnamed.ExpressionDownloadTask;
import unnamed.DownloadCallback3;
import unnamed.ExpressionDownloadState;
import unnamed.ExpressionListData;
import unnamed.NetTask;
import unnamed.NetTaskFactory;
import unnamed.ForegroundListener;
import unnamed.ImageSyncLoader;
import unnamed.BitmapUtils2;
import unnamed.ZipExtractor;
import unnamed.AccountUtils;
import unnamed.ExpressionPopupTouchListener;
import unnamed.OpenExpressionShopListener;
import unnamed.DeleteConfirmListener;
import unnamed.DialogCancelListener3;
import unnamed.DeleteDialogDismissListener;
import unnamed.ExpressionHandler3;
import unnamed.PopupDismissListener4;
import unnamed.ExpressionOperationListener;
import unnamed.ExpressionActionClickListener;
import unnamed.LoadExpressionsTask;
import unnamed.ExpressionItemClickListener;
import unnamed.ToggleSwitchListener;
import unnamed.ToggleSwitchAltListener;
import unnamed.ConfirmButtonListener;
import unnamed.PackageListAdapter;
import unnamed.PageChangeListener2;
import unnamed.StickerAdapter;
import unnamed.StickerViewHolder;

/**
 * Serves as the click listener of both tab labels and the back button, and as the foreground
 * listener of the download request. Of the listener callbacks, only onResult does any work.
 */
public class MyCenterExpressionActivity extends Activity implements View.OnClickListener, ForegroundListener{
	
	/**
	 * Pixel size used as the image loader's sample size: 70 times
	 * Environment.FRACTION_BASE_DENSITY, truncated, so a factor of 1.5 would give 105.
	 */
	public static final int iconSize;
	static
	{
		iconSize = (int) (70 * Environment.FRACTION_BASE_DENSITY);
	}
	/**
	 * 软件网络线程
	 */
	private NetTask taskRequest;
	/**
	 * Read once in onCreate. Its "install_expression" extra decides whether LoadExpressionsTask is
	 * posted, and its "currentTab" extra picks the page setupTabs opens.
	 */
	private Intent launchIntent;
	
	/**
	 * Set to the application context by initContext and again by initAccount. Toasts,
	 * SettingManager and BackgroundService calls all use it, so it stays null until the list page
	 * has been created.
	 */
	private Context appContext;
	private LayoutInflater inflater;
	
	private SogouTabViewPager tabViewPager;
	private ViewListPagerAdapter pagerAdapter = null;
	/**
	 * Holds exactly the two page views, list page first, so the pager position equals the tab
	 * index that highlightTab and onClick use.
	 */
	private ArrayList<View> pageViews;
	private SogouTabSelectLine tabSelectLine;
	
	/**
	 * Built once by createMyPageView and returned unchanged on later calls, even after the login
	 * state changes.
	 */
	private View myPageView;
	private GridView myGridView;
	private RelativeLayout myEmptyLayout;
	/**
	 * Filled only by setupMyPage; while it or actionText is null, updateStatusText does nothing.
	 */
	private TextView statusText;//状态文字
	private RelativeLayout moreLayout;
	private ImageView addIcon;
	private RelativeLayout rightLayout;
	private ImageView syncIcon;
	private TextView actionText;//待处理按钮
	
	/**
	 * Its tag holds the action code read by its click listener: 1001 while installing is offered,
	 * 1002 when the list is empty and the shop should open.
	 */
	private Button actionButton;//底部按钮
	private StickerAdapter gridAdapter;
	
	private View emptyView;
	private TextView emptyText;
	
	/**
	 * Created lazily by showDeleteDialog and reused; its title is rewritten with the selected
	 * package name each time it is shown.
	 */
	private AlertDialog deleteDialog;//删除对话框

	
	/**
	 * Created once by createPackageListView and released together with its drawables in
	 * releaseResources.
	 */
	private ListView packageListView;//下载管理列表视图
	private PackageListAdapter listAdapter;
	
	private final int STATE_CACHED = 2;
	private final int STATE_DOWNLOADING = 3;
	
	private ArrayList<ExpressionPackageInfo> packageInfoList;//本地包信息结构表
	/**
	 * Maps the key from ImageUtils.buildPackageKey(pkgName, pkgId) to the absolute folder of that
	 * package. It is rebuilt in loadPackageList and consulted by deleteSelectedPackage to find
	 * what to remove.
	 */
	private HashMap<String, String> localPathMap;//本地包信息hash表
	/**
	 * Created in initContext. onStop only clears it so it can be used again, while
	 * releaseResources also shuts it down.
	 */
	private ExpressionBitmapCache loader;//图片缓存器
	/**
	 * 生成排序布局
	 */
	private PopupWindow sortPopup;
	
	/**
	 * showPopup dismisses it, if it is showing, before the sort popup appears; helpers reach it
	 * through getLoadingPopup.
	 */
	private PopupWindow loadingPopup;
	
	private ExpressionPreviewContainer expressionPreviewContainer;//预览视图显示容器
	private PopupWindow overlayPopup;
	
	public int selectedIndex;
	
	/**
	 * Together with popupOffset, these describe the rectangle isTouchInside tests; popupOffset is
	 * set to 20 dp in initContext.
	 */
	private int popupWidth;
	private int popupHeight;
	private int popupOffset;
	private View overlayView;
	
	/**
	 * Set through setCategory; deleteSelectedPackage refuses to delete while it names one of six
	 * fixed categories.
	 */
	private String category;
	
	public int currentTab;
	
	/**
	 * 删除
	 */
	private boolean deleting = false;
	
	public boolean pendingFlag;
	
	private TextView expressionTab;
	private TextView recentTab;
	
	private UserEntity userEntity;
	/**
	 * Read from the account's base info JSON in setupMyPage; while it is empty, setupMyPage stops
	 * before any list is loaded.
	 */
	private String sgid = "";
	/**
	 * userId comes from SettingManager in initAccount, and hasAccount from
	 * AccountUtils.isAccountComplete. setupMyPage tries to load or sync expressions only when
	 * hasAccount is true.
	 */
	private String userId = "";
	private boolean hasAccount = false;
	
	/**
	 * 更新状态
	 */
	private int loadState = 0;
	
	/**
	 * 所有表情Item信息
	 */
	public ArrayList<ExpressionDownloadState> expressionItems;
	/**
	 * 待处理表情列表
	 */
	private ArrayList<ExpressionDownloadState> pendingItems;
	
	/**
	 * 已安装表情包列表
	 */
	private ArrayList<String> expressionIds;
	
	/**
	 * Created only in initAccount, so it stays null when nobody is signed in; onStop and
	 * releaseResources check for that.
	 */
	private ImageSyncLoader imageLoader;
	
	/**
	 * downloadTask is the callback of taskRequest. localTask becomes true when startForegroundTask
	 * creates a new task and false when startTaskWithItem does, and it keeps its old value when an
	 * already queued request is reused.
	 */
	private ExpressionDownloadTask downloadTask;
	private boolean localTask = true;
	
	/**
	 * Index into packageInfoList for the delete dialog and for deletion; it is -1 until a helper
	 * sets it through setSelectedPosition.
	 */
	private int selectedPosition = -1;
	
	/**
	 * Maps a grid position to the id of the item at that position; buildPositionIds replaces it.
	 */
	private SparseIntArray positionIds;
	
	/**
	 * MSG_REFRESH is sent when page 0 resumes, when the list page is set up and on download status
	 * 60; MSG_DELETE follows a package deletion.
	 */
	private final int MSG_REFRESH = 101;
	private final int MSG_UPDATE = 102;
	private final int MSG_DELETE = 103;
	private final int MSG_RESERVED = 104;
    
    /**
     * Tests the point against a popup rectangle centred on the display and shifted down by
     * popupOffset; points on the edges count as inside. For a 1080x1920 display with width 540,
     * height 200 and offset 40: rx = 270 and ry = (1920-200-40)/2 = 840, so x must lie in 270..810
     * and y in 880..1080.
     */
    private boolean isTouchInside(int x, int y)
    {
    	int rx,ry,rw,rh;
    	DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
    	rx = (dm.widthPixels - popupWidth) / 2;
    	ry = (dm.heightPixels - popupHeight - popupOffset) / 2;
    	rw = popupWidth;
    	rh = popupHeight;
    	if(x < rx || x > (rx+rw) || y < (ry+popupOffset) || y > (ry+popupOffset+rh))
    		return false;
    	else
    		return true;
    }

	/**
	 * Each helper listener keeps this activity and works on its private state through the static
	 * accessors at the end of the class.
	 */
	View.OnTouchListener touchListener = new ExpressionPopupTouchListener(this);
	
	PopupWindow.OnDismissListener dismissListener = new PopupDismissListener4(this);
	
	/** 监听表情下载操作 **/
	public DownloadCallback3 downloadCallback = new ExpressionOperationListener(this);
    
	/** 底部按钮点击监听器。 **/
	private View.OnClickListener clickListener = new ExpressionActionClickListener(this);
	
	/**
	 * 其他操作消息
	 */
	private Handler handler = new ExpressionHandler3(this);
	
	/**
	 * Finds the views and wires the tab labels and back button to onClick, and only then calls
	 * setupTabs, which needs tabViewPager and tabSelectLine.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView; otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sogou_chat_account_view);
		
		tabViewPager = (SogouTabViewPager) findViewById(R.id.account_viewpager);
		tabSelectLine = (SogouTabSelectLine) findViewById(R.id.tab_select_line);
		tabSelectLine.setSelectedUnderlineColor(getResources().getColor(R.color.common_reddest));
		
		expressionTab = (TextView) findViewById(R.id.expression_tab);
		recentTab = (TextView)findViewById(R.id.recent_tab);
		
		launchIntent = this.getIntent();
		
		this.expressionTab.setOnClickListener(this);
		this.recentTab.setOnClickListener(this);

		this.findViewById(R.id.accout_back_button).setOnClickListener(this);
		((TextView)this.findViewById(R.id.account_title)).setText(getString(R.string.manage_expression_title));
		expressionTab.setText(getString(R.string.all_expressions));
		recentTab.setText(getString(R.string.installed_expressions));
		
		this.setupTabs();
		
		if(null != launchIntent && launchIntent.getBooleanExtra("install_expression", false))
		{
			// Posting defers LoadExpressionsTask until the message loop runs it, after onCreate
			// has finished building both pages.
			handler.post(new LoadExpressionsTask(this));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the list page is refreshed on return; the account page keeps whatever state it had.
		if(tabViewPager.getCurrentTab() == 0)
		{
			handler.sendEmptyMessage(MSG_REFRESH);
			
		}
	}
	
	@Override
	protected void onStop() {
		// Only stops work and empties caches. The loader objects survive so a restarted activity
		// can use them, and full teardown waits for releaseResources.
		if(null != imageLoader)
			imageLoader.stopExecutor();
		if(null != loader)
			loader.clearCache();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
		Environment.releaseCache();
	}
	
	/**
	 * Releases each large field and then nulls it. From then on, code that checks these fields for
	 * null, such as updateStatusText or updateActionButton, does nothing.
	 */
	private void releaseResources()
	{
		if(null != loader)
		{
			loader.clearCache();
			loader.shutdown();
		}
		loader = null;
		
		if(null != imageLoader)
		{
			imageLoader.stopExecutor();
			imageLoader.clearCache();
		}
		imageLoader = null;

		if(null != packageInfoList)
		{
			packageInfoList.clear();
			packageInfoList = null;
		}
		
		if(null != localPathMap)
		{
			localPathMap.clear();
			localPathMap = null;
		}
		
		if(null != deleteDialog)
		{
			// A dialog still showing when its activity is destroyed leaks its window, so it is
			// dismissed first.
			if(deleteDialog.isShowing())
				deleteDialog.dismiss();
		}
		deleteDialog = null;
		
		if(null != packageListView)
		{
			Environment.unbindDrawablesAndRecyle(packageListView);
		    packageListView = null;
		}
		
		if(null != expressionItems)
		{
			expressionItems.clear();
			expressionItems = null;
		}
		
		if(null != positionIds)
		{
			positionIds.clear();
			positionIds = null;
		}
		
		if(null != myGridView)
		{
			Environment.unbindDrawablesAndRecyle(myGridView);
			myGridView = null;
		}
		if(null != statusText)
		{
			Environment.unbindDrawablesAndRecyle(statusText);	
		    statusText = null;
		}
		
		if(null != actionText)
		{
			Environment.unbindDrawablesAndRecyle(actionText);
			actionText = null;
		}
		
		if(null != rightLayout)
		{
			Environment.unbindDrawablesAndRecyle(rightLayout);
			rightLayout = null;
		}
		
        if(null != syncIcon)
        {
        	Environment.unbindDrawablesAndRecyle(syncIcon);
        	syncIcon = null;
        }
        
		if(null != moreLayout)
		{
			Environment.unbindDrawablesAndRecyle(moreLayout);
			moreLayout = null;
		}
		
		if(null != addIcon)
		{
			Environment.unbindDrawablesAndRecyle(addIcon);
		    addIcon = null;
		}
		if(null != actionButton)
		{
			Environment.unbindDrawablesAndRecyle(actionButton);
			actionButton = null;
		}
		if(null != emptyView)
		{
			Environment.unbindDrawablesAndRecyle(emptyView);
			emptyView = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked and requestCode is ignored, so any activity started from here
		// that returns RESULT_OK with "finishSelf" set to true closes this screen too. Any other
		// result does nothing.
		switch(resultCode)
		{
			case Activity.RESULT_OK:
				if(data != null)
				{
					Bundle bundle = data.getExtras();
					if (bundle != null && bundle.getBoolean("finishSelf", false)) finish();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Imports a ".sge" archive named by the intent's data URI into the hidden expression cache.
	 * Returns true when a new folder was moved into place or when a folder with the same base name
	 * already exists. Returns false for a missing URI, a path outside the three storage roots, a
	 * missing file, a failed unzip or a failed rename. Other existing files fall through and also
	 * return false. Messages 1008, then 1010 and 1009, are posted to the handler along the way.
	 */
	private boolean importFromIntent(Intent dataIntent) {
		boolean ret = false;
		// Stays empty when the URI is absent or its scheme is neither file nor content; the root
		// search below then fails and the method returns false.
		String path = "";
		Uri uri = dataIntent.getData();
		if (uri != null && uri.toString().length() > 0)
		{			
			String scheme = uri.getScheme();
			if (ContentResolver.SCHEME_FILE.equals(scheme))
			{
				path = uri.getPath();
			} 
			else if (ContentResolver.SCHEME_CONTENT.equals(scheme))
			{
				path = uri.getPath();
			}
		}
		
		// Cuts the path to start at the first storage root found, trying "/sdcard/", then "/mnt/",
		// then "/storage/". For example, "/data/x/storage/emulated/0/a.sge" becomes
		// "/storage/emulated/0/a.sge".
		int index = path.indexOf("/sdcard/");
		if(index == -1)
			index = path.indexOf("/mnt/");
		if(index == -1)
			index = path.indexOf("/storage/");
		if(index != -1)
		{
			path = path.substring(index);
		}
		else
			return false;
		
		File sd_file = new File(path);
		if(!sd_file.exists())
			return false;
		if(!path.equals("") && path.endsWith(".sge"))
		{
			String fileName = path.substring(path.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1);
			
			File cacheDirFile = new File(Environment.EXPRESSION_CACHED_HIDED_PATH);
			if(!cacheDirFile.exists())
				FileOperator.makeDirectory(Environment.EXPRESSION_CACHED_HIDED_PATH, false, false);
			
			// Null when the folder cannot be listed; then no names are collected and every archive
			// counts as new.
			String[] folderNames = cacheDirFile.list();
			ArrayList<String> sdTmpFiles = new ArrayList<String>();
			ArrayList<String> sdTmpNames = new ArrayList<String>();
			
			//获取sd卡上已经存在的所有文件夹名称
			if(null != folderNames)
			{
				for(String names : folderNames)
				{
					logDebug("===========sdcard expression folder:" + names);
					sdTmpFiles.add(names);
					// Folders are stored as name_suffix, so the text after the last underscore is
					// dropped for comparison: "cats_123" becomes "cats". A name with no
					// underscore, or whose last underscore is at index 0, is kept whole.
					int lastIndex = names.lastIndexOf("_");
					if(lastIndex > 0)
						sdTmpNames.add(names.substring(0, lastIndex));
					else
						sdTmpNames.add(names);
				}
			}
			
			handler.sendEmptyMessage(1008);
		
			// Archives are first unpacked into a tmp folder inside the hidden cache and then
			// renamed into place.
			String sdTmpPath = Environment.EXPRESSION_CACHED_HIDED_PATH + "tmp/";
			
			File tmpPathFile = new File(sdTmpPath);
			if(!tmpPathFile.exists())
			{
				FileOperator.createDirectory(sdTmpPath, false, false);
			}
			
			logDebug(" ===== unzip a expression file : " + path + " in to " + sdTmpPath);
			
			// On failure, the whole tmp folder is deleted.
			boolean unzipResult = ZipExtractor.unzip(path, sdTmpPath);
			if(!unzipResult)
			{
				//unzip failed: delete the tmp directory
				FileOperator.deleteDirectory(sdTmpPath);
				return false;
			}
			
			//rename
			String[] tmpNames = tmpPathFile.list();				
			if(null != tmpNames && tmpNames.length > 0)
			{ 
				// Only the first entry listed in tmp is treated as the package folder, and
				// File.list gives no guaranteed order.
				String folderName = tmpNames[0];
				String tmpPkgFolder = sdTmpPath + folderName;
				logDebug("=========foderName:" + folderName);
				// The current time in milliseconds becomes the suffix, giving a folder such as
				// "cats_123" that the prefix step above reduces back to "cats" on the next import.
				String pkgId = Long.toString(System.currentTimeMillis());			
				// A folder with the same base name already exists: the fresh copy is removed and
				// the import still reports success.
				if(sdTmpNames.indexOf(folderName) >= 0) //表情已存在
				{
					FileOperator.deleteDirectory(tmpPkgFolder);
					ret = true;
					return ret;
					
				}
				else
				{
					String sdPkgFolder = Environment.EXPRESSION_CACHED_HIDED_PATH + folderName + "_" + pkgId;
					// If the rename fails, both the tmp copy and any partial target are deleted
					// and false is returned.
					boolean renameSuc = FileOperator.renameFile(tmpPkgFolder, sdPkgFolder);
					if(renameSuc)
					{
						ret = true;
						handler.sendEmptyMessage(1010);
						handler.sendEmptyMessage(1009);
					}else
					{
						logDebug("=========rename fail++++:");
						FileOperator.deleteDirectory(tmpPkgFolder);//rename fail has two folder, so delete tmp and sdcard file
						FileOperator.deleteDirectory(sdPkgFolder);
						ret = false;
						return ret;
					}
				}
			}
		}
		return ret;
	}

    /**
     * 切换前景任务
     * @param sgid
     * @param userID
     */
    private void startForegroundTask(String sgid, String userID)
    {
    	// Marks the screen as syncing before anything else, then asks BackgroundService for a
    	// queued request of type 65 and 11. A result of -1 means there is none: a new task is
    	// created, given this activity as listener and the shared callback, prepared, bound to a
    	// new request and queued. Otherwise, the queued request's task is reused with this
    	// activity and the callback attached, the request is deactivated and message 1005 is
    	// posted. If getRequestInQueue then returns null, nothing is attached and loadState stays
    	// 1.
    	loadState = 1;
 		updateStatusText();
 		BackgroundService.getInstance(getApplicationContext()).updateState(true, this);
        int status = BackgroundService.getInstance(appContext).findRequestInQueue(65, 11);
		if(status == -1)
		{
			downloadTask = new ExpressionDownloadTask(appContext, sgid, userID, true);
			localTask = true;
			taskRequest = NetTaskFactory.createTask(65, null, null, null, downloadTask, false);
			downloadTask.setForegroundWindowListener(this);
			downloadTask.setDownloadCallback(downloadCallback);
			downloadTask.prepare();
			downloadTask.bindRequest(taskRequest);
			BackgroundService.getInstance(appContext).addRequest(taskRequest);
		}
        else
        {
        	taskRequest = BackgroundService.getInstance(appContext).getRequestInQueue(65, 11);
        	if(taskRequest != null)
        	{
        		downloadTask = (ExpressionDownloadTask)taskRequest.getCallback();
        		taskRequest.setForegroundListener(this);
        		downloadTask.setDownloadCallback(downloadCallback);
        		downloadTask.prepare();
        		taskRequest.deactivate();
        		handler.sendEmptyMessage(1005);
        	}
        }
    }
    
    /**
     * 切换前景任务
     * @param sgid 用户标示
     * @param userID 用户名
     * @param downloadItem 表情包对象
     */
    private void startTaskWithItem(String sgid, String userID, ExpressionDownloadState downloadItem)
    {
    	// Same steps as startForegroundTask, with two differences. A new task is built with its
    	// last argument false and localTask set to false. On both paths, downloadItem is added and
    	// its download started before the request is queued or deactivated.
    	loadState = 1;
    	updateStatusText();
		//切换前景线程显示
		BackgroundService.getInstance(getApplicationContext()).updateState(true, this);
		int status = BackgroundService.getInstance(appContext).findRequestInQueue(
				65, 
				11);
		if(status == -1)
		{
			downloadTask = new ExpressionDownloadTask(appContext, sgid, userID, false);
			localTask = false;
			taskRequest = NetTaskFactory.createTask(
					65, 
					null, 
					null, 
					null, 
					downloadTask, 
					false);
			downloadTask.setForegroundWindowListener(this);
			downloadTask.setDownloadCallback(downloadCallback);
			downloadTask.prepare();
			downloadTask.bindRequest(taskRequest);
			// The item is added to the task before startDownload is called for it.
			downloadTask.addDownloadItem(downloadItem, true, true);
			downloadTask.startDownload(downloadItem);
			BackgroundService.getInstance(appContext).addRequest(taskRequest);
		}
		else
		{
			taskRequest = BackgroundService.getInstance(appContext).getRequestInQueue(
					65, 
					11);
			if(taskRequest != null)
			{
				downloadTask = (ExpressionDownloadTask)taskRequest.getCallback();
				taskRequest.setForegroundListener(this);
				downloadTask.setDownloadCallback(downloadCallback);
				downloadTask.prepare();
				downloadTask.addDownloadItem(downloadItem, true, true);
				downloadTask.startDownload(downloadItem);
				taskRequest.deactivate();
				handler.sendEmptyMessage(1005);
			}
		}
		
    }
    
    /**
	 * 设置tab选中
	 * @param currentTabIndex
	 */
	private void highlightTab(int currentTabIndex)
	{
		// Only indexes 0 and 1 are handled; any other value leaves both tab labels as they were.
		if(currentTabIndex == 0)
		{
			expressionTab.setSelected(true);
			recentTab.setSelected(false);
		}else if(currentTabIndex == 1)
		{
			expressionTab.setSelected(false);
			recentTab.setSelected(true);
		}
	}

	/**
	 * 创建表情包列表页
	 */
	private View createPackageListView()
	{
		// The first call also runs initContext, which sets appContext, inflater, popupOffset and
		// loader so they exist before either page is used. setupTabs calls this before
		// createMyPageView.
		if(packageListView != null)
		{
			return packageListView;
		}else
		{
			packageListView = (ListView)getLayoutInflater().inflate(R.layout.downloaded_list, null);
			this.initContext();
			this.setupListView();
			return packageListView;
		}
	}
	/**
	 * 创建我的表情页
	 */
	private View createMyPageView()
	{
		if(myPageView != null)
		{
			return myPageView;
		}else
		{
			myPageView = getLayoutInflater().inflate(R.layout.my_expression_page, null);
			// Only login type 1 builds the full account page. Any other value hides both content
			// views and shows the not-signed-in text with an underlined button.
			int isLogin = AccountUtils.getLoginType(this);
			if(isLogin == 1)
			{
				this.initAccount();
				this.setupMyPage();
			}else
			{
				myPageView.findViewById(R.id.my_center_view).setVisibility(View.GONE);
				myPageView.findViewById(R.id.my_expression_main_view).setVisibility(View.GONE);
				((TextView)myPageView.findViewById(R.id.login_text)).setText(getString(R.string.my_center_not_login));
				((Button)myPageView.findViewById(R.id.click_login_btn)).getPaint().setUnderlineText(true);
			}
			return myPageView;
		}
	}
	
	/**
	 * 初始化动态Tab
	 */
	private void setupTabs()
	{
		// Pages are added list first, account second, and are reused if already built, so calling
		// this again recreates only the adapter and listeners.
		tabViewPager.removeAllViews();
		if (pageViews == null)
			pageViews = new ArrayList<View>();
		pageViews.clear();
		//创建已装表情包列表
		pageViews.add(this.createPackageListView());
		//创建已购表情包列表页
		pageViews.add(this.createMyPageView());
		//初始化pagerAdapter
		pagerAdapter = new ViewListPagerAdapter(pageViews, this);
		tabViewPager.setAdapter(pagerAdapter);
		tabViewPager.setOnPageChangeListener(new PageChangeListener2(this));
		
		int tabIndex = 0;
		// The "currentTab" extra is not range-checked. A value other than 0 or 1 is passed to the
		// pager as is and leaves the tab highlight unchanged.
		if(null != launchIntent)
			tabIndex = launchIntent.getIntExtra("currentTab", 0);
		
		tabViewPager.setCurrentItem(tabIndex, false);
		highlightTab(tabIndex);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The two tabs share the width, so a 1080 px wide display gives each tab 540 px.
		if(tabSelectLine != null)
		tabSelectLine.setTabWidth(dm.widthPixels/2);
	}
	
	/**
	 * 初始化Context
	 * @return 初始化状态
	 */
	private boolean initContext()
	{
		// Always returns true. popupOffset is 20 dp converted to pixels, so 60 at density 3.0.
		boolean state = true;
		appContext = getApplicationContext();
		inflater = LayoutInflater.from(appContext);
		popupOffset = (int) (20 * appContext.getResources().getDisplayMetrics().density);
		loader = new ExpressionBitmapCache();
		return state;
	}
	
	/**
	 * 初始化账号相关信息
	 */
	private void initAccount()
	{
		appContext = getApplicationContext();
		inflater = LayoutInflater.from(appContext);
		// Creates the account and package folders before imageLoader is pointed at the icon cache
		// folder.
		FileOperator.createDirectory(Environment.ACCOUNT_PATH, false, false);
		FileOperator.createDirectory(Environment.ACCOUNT_QQ_PATH, false, false);
		FileOperator.createDirectory(Environment.EXPRESSION_PACK_CACHED_PATH, false, false);
		FileOperator.createDirectory(Environment.EXPRESSION_QQ_PACKAGE_ICON_PATH, false, false);
		FileOperator.createDirectory(Environment.EXPRESSION_QQ_PACKAGE_PATH, false, false);
		imageLoader = new ImageSyncLoader();
		imageLoader.setCacheDir(Environment.EXPRESSION_QQ_PACKAGE_ICON_PATH);
		imageLoader.setSampleSize(iconSize);
		// The image loader decodes icons at iconSize and runs on two threads.
		imageLoader.setThreadCount(2);
		
		userEntity = new UserEntity();
		userEntity.setClientId("YOUR_CLIENT_ID");
		userEntity.setClientSecret("YOUR_CLIENT_SECRET");
		
		userId = SettingManager.getInstance(appContext).getAccountUserId();
		// hasAccount mirrors AccountUtils.isAccountComplete at the moment the page is created;
		// nothing else in this class updates it.
		if(AccountUtils.isAccountComplete(appContext))
			hasAccount = true;
		else
			hasAccount = false;
	}
	
	/**
	 * 给listview添加监听器
	 */
	private void setupListView()
	{
		// The adapter is installed even without a usable SD card. In that case packageInfoList and
		// localPathMap stay null, items get no click listener and no refresh is queued, so
		// deleteSelectedPackage checks for those nulls.
		if(null != packageListView)
		{
			listAdapter = new PackageListAdapter(this,this);
			packageListView.setAdapter(listAdapter);
			if(Environment.isCanUseSdCard())
			{
				packageInfoList = new ArrayList<ExpressionPackageInfo>();
				localPathMap = new HashMap<String, String>();
				packageListView.setOnItemClickListener(new ExpressionItemClickListener(this));
				// The refresh is queued rather than run here, so loading waits until the message
				// loop handles MSG_REFRESH.
				handler.sendEmptyMessage(MSG_REFRESH);
			}
		}
	}
	
	/**
	 * 获取已经装过的表情包列表信息
	 */
	private void loadPackageList()
	{
		// Does nothing without a usable SD card. Both collections are cleared in place when
		// present, so the same list instance persists across refreshes.
		if(Environment.isCanUseSdCard())
		{
			// Any exception stops the scan silently, leaving the collections with whatever was
			// added so far.
			try {
					if(null == packageInfoList)
					{
						packageInfoList = new ArrayList<ExpressionPackageInfo>();
					}else
					{
						packageInfoList.clear();
					}
					
					if(null == localPathMap)
					{
						localPathMap = new HashMap<String, String>();
					}else
					{
						localPathMap.clear();
					}
					
					String basePath = Environment.EXPRESSION_CACHED_PATH;
					File baseFile = new File(basePath);
					String[] expPackageNames = baseFile.list();
					if(null != expPackageNames)
					{
						for(int i=0; i<expPackageNames.length; i++)
						{
							String expPackageName = expPackageNames[i];
							logDebug("expPackageName = " + expPackageName);
							// A folder whose info cannot be loaded is deleted from disk rather
							// than listed.
							ExpressionPackageInfo info = ImageUtils.loadPackageInfo(Environment.EXPRESSION_CACHED_PATH, expPackageName, 0);
							if(null != info)
							{
								packageInfoList.add(info);
								File packageDir = new File(Environment.EXPRESSION_CACHED_PATH + expPackageName);
								// Only folders that still exist get a path in localPathMap. A
								// listed package without one cannot be deleted later, because
								// deleteSelectedPackage needs the path.
								if(packageDir.exists())
								{
									String expPackagePath = packageDir.getAbsolutePath();
									String key = ImageUtils.buildPackageKey(info.pkgName, info.pkgId);
									localPathMap.put(key, expPackagePath);
								}
							}else
							{
								deletePath(Environment.EXPRESSION_CACHED_PATH + expPackageName);
							}
						}
						
						logDebug("mExpressionPackageInfoList.size = " + packageInfoList.size());
						// Sorts by the natural ordering of ExpressionPackageInfo, which therefore
						// has to implement Comparable.
						Collections.sort(packageInfoList);
					}
					
				} catch (Exception ex) {
					//Do Nothing!!!
			}
		}
	}
	
	/**
	 * 从sd卡上删除无用的表情包
	 * @param path
	 */
	private void deletePath(String path)
	{
		// A null or missing path does nothing, and any failure to run or wait for the command is
		// ignored; the process is destroyed in every case.
		if(null != path)
		{
			File file = new File(path);
			if(file.exists())
			{
				// Passed as an argument array, so a path containing spaces is not split. The process
				// is waited for, so the folder is gone when this returns.
				String[] command = {"rm", "-r", path};
				Runtime runtime = Runtime.getRuntime(); 
				Process process = null;
				try {
					process = runtime.exec(command);
					process.waitFor();
				} catch (Exception e) {
					
				} finally {
					if(null != process)
						process.destroy();
				}
			}
		}

	}
	
	/**
	 * 设置我的表情页面
	 */
	private void setupMyPage()
	{
		// Builds the account page. It finds the views, sets the two switch icons from saved
		// settings and wires listeners. For a complete account, it then loads the saved sgid and
		// expression list and picks a loadState. With no saved list, a fresh sync starts; with a
		// list, the installed state is checked and an already queued request is reattached when
		// needed. Any exception while reading files or JSON ends the method quietly, with the page
		// as built so far.
		if(null != this.myPageView)
		{
			myPageView.findViewById(R.id.my_center_view).setVisibility(View.GONE);
			myEmptyLayout = (RelativeLayout)myPageView.findViewById(R.id.my_empty_view);
			myGridView = (GridView)myPageView.findViewById(R.id.my_expression_container);
			
			//底部按钮
			statusText = (TextView)myPageView.findViewById(R.id.my_expression_title);
			actionText = (TextView)myPageView.findViewById(R.id.action_text);
			actionText.setOnClickListener(clickListener);
			
			rightLayout = (RelativeLayout)myPageView.findViewById(R.id.my_expression_sync_layout);
			syncIcon = (ImageView)myPageView.findViewById(R.id.my_expression_sync_icon);
			moreLayout = (RelativeLayout)myPageView.findViewById(R.id.my_expression_more_layout);
			addIcon = (ImageView)myPageView.findViewById(R.id.my_expression_more_icon);
			
			actionButton = (Button)myPageView.findViewById(R.id.my_expression_update_btn);
			
			gridAdapter = new StickerAdapter(this);
			myGridView.setAdapter(gridAdapter);
			myEmptyLayout.setVisibility(View.GONE);
			
			// Each icon's enabled state follows its saved setting; clicks on the surrounding
			// layouts go to the toggle listeners.
			boolean flagAiState = SettingManager.getInstance(appContext).isFlagAI();
			boolean flagCiState = SettingManager.getInstance(appContext).isHintEnabled();
			if(flagAiState)
				syncIcon.setEnabled(true);
			else
				syncIcon.setEnabled(false);
			
			if(flagCiState)
				addIcon.setEnabled(true);
			else
				addIcon.setEnabled(false);
			rightLayout.setClickable(true);
			rightLayout.setOnClickListener(new ToggleSwitchListener(this));
			moreLayout.setClickable(true);
			moreLayout.setOnClickListener(new ToggleSwitchAltListener(this));
			
			actionButton.setClickable(true);
			// Starts with tag 1001, the same code updateActionButton uses while installing is
			// offered.
			actionButton.setTag(1001);
			actionButton.setOnClickListener(new ConfirmButtonListener(this));
			
			//前景任务切换
			if(hasAccount)
			{	
				try
				{
					String baseFilePath = AccountUtils.getBaseInfoFilePath(appContext);
					File baseFile = new File(baseFilePath);
					if(baseFile.exists())
					{
						String jsonLoc = null;
						jsonLoc = FileOperator.readFileContent(baseFile);
						JSONObject jsonObject = new JSONObject(jsonLoc);
						sgid = jsonObject.optString("sgid");
						// Without a sgid, nothing is loaded and loadState keeps its current value.
						if(null == sgid || sgid.equals(""))
							return;
						String fileName = AccountUtils.getUserDirectory(appContext) + Environment.ACCOUNT_QQ_EXPRESSION_INFO_FILE_NAME;
						//在获取表情包列表前重置表情包列表
						if(null != expressionItems)
						{
							expressionItems.clear();
							expressionItems = null;
						}
						ExpressionListData expressionList = ImageUtils.loadExpressionList(fileName);
						if(expressionList != null)
						{
							expressionItems = expressionList.allItems;
							pendingItems = expressionList.pendingItems;
						}
						//表情列表为空，前景启动列表获取任务
						if(expressionItems == null)
						{
							// No cached list, so a foreground sync is started to fetch it.
							this.startForegroundTask(sgid, userId);
						}else//表情列表不为空
						{
							// Positions are indexed before checkInstalledState runs.
							this.buildPositionIds();
							//获取已安装列表
							expressionIds = ImageUtils.loadInstalledIds(userId);
							//校对本地已安装表情
							int actionState = ImageUtils.checkInstalledState(appContext, expressionItems, expressionIds);
							this.updateActionButton(actionState);
							//表情列表为空
							if(expressionItems == null)
							{
								loadState = 2;
								this.updateStatusText();
								return;
							}
							//未安装,表情列表为空则显示空界面
							if(actionState != 1 && (expressionItems == null || !expressionItems.isEmpty()))
							{
								BackgroundService.getInstance(getApplicationContext()).updateState(true, this);
								int status = BackgroundService.getInstance(appContext).findRequestInQueue(
										65, 
										11);
								// With no queued request, the sync is shown as finished. With one,
								// its task is reattached, the items are bound to it and message
								// 1005 is posted.
								if(status == -1)
								{
									loadState = 3;
									this.updateStatusText();
								}else
								{
									taskRequest = BackgroundService.getInstance(appContext).getRequestInQueue(
											65, 
											11);
									if(taskRequest != null)
									{
										loadState = 1;
										this.updateStatusText();
										downloadTask = (ExpressionDownloadTask)taskRequest.getCallback();
										taskRequest.setForegroundListener(this);
										downloadTask.setDownloadCallback(downloadCallback);
										ImageUtils.bindItems(expressionItems, downloadTask);
										taskRequest.deactivate();
										handler.sendEmptyMessage(1005);
									}else
									{
										loadState = 3;
										this.updateStatusText();
									}
								}
							}else
							{
								loadState = 3;
								this.updateStatusText();
								gridAdapter.notifyDataSetChanged();
							}
						}
					}
				}catch (Exception e) {
				}
			}	
		}
	}
	
	/**
	 * The foreground listener callbacks other than onResult do nothing here.
	 */
	@Override
	public void onWorkStart() 
	{		
		
	}

	@Override
	public void onWorkFinish() 
	{	
		
	}

	@Override
	public void onPrepareWork() 
	{	
	}

	@Override
	public void onReturnForeground() 
	{	
	}
	
	/**
	 * Turns each status into handler messages instead of touching views. Status 60 refreshes the
	 * list and 74 posts 1001. Status 76 sets loadState to 3 and posts 1005 then 1007. Status 75
	 * and every other status set loadState to 2 and post 1006 and 1005. For 75 and 76, loadState
	 * is assigned before the messages are sent, so the handler reads the new value.
	 */
	@Override
	public void onResult(int status) 
	{
		switch(status)
		{
			case 60:
				handler.sendEmptyMessage(MSG_REFRESH);
				break;
			case 74:
				handler.sendEmptyMessage(1001);
				break;
			case 75:
				loadState = 2;
				handler.sendEmptyMessage(1006);
				handler.sendEmptyMessage(1005);
				break;
			case 76:
				loadState = 3;
				handler.sendEmptyMessage(1005);
				handler.sendEmptyMessage(1007);
				break;
			default:
				handler.sendEmptyMessage(1006);
				loadState = 2;
				handler.sendEmptyMessage(1005);
				break;
		}
	}
	
	@Override
	public void onLeaveForeground() 
	{
		
	}
	
	/**
	 * 更新可视区域的某一项
	 * @ param  position 要更新View的position
	 */
	private void refreshVisibleItem(int position)
	{
		// Only a position currently on screen is updated. Its child index is the position minus
		// the first visible position, so with positions 8 to 19 visible, position 10 is child 2. A
		// child without a StickerViewHolder tag is skipped.
		if(null != myGridView && null != expressionItems)
		{
			int firstVisiblePosition = myGridView.getFirstVisiblePosition();
			int lastVisiblePosition = myGridView.getLastVisiblePosition();
			if(position >= firstVisiblePosition && position <= lastVisiblePosition)
			{
				View view = myGridView.getChildAt(position - firstVisiblePosition);
				final StickerViewHolder holder = (StickerViewHolder) view.getTag();
				if(null == holder)
					return;
				// State 1 greys the image, shows the badge and sets the button to state 2. States
				// 2, 3 and 4 restore colour and show nothing, the download icon or the progress
				// view respectively. Other states leave the child alone.
				switch(expressionItems.get(position).state)
				{
					case 1:
						Drawable drawable1 = BitmapUtils2.toGrayscale(holder.image.getDrawable());
						holder.image.setImageDrawable(drawable1);
						holder.badgeIcon.setVisibility(View.VISIBLE);
						holder.downloadIcon.setVisibility(View.GONE);
						holder.progress.setVisibility(View.GONE);
						this.updateActionButton(2);
						break;
					case 2:
						Drawable drawable2 = BitmapUtils2.resetColorFilter(holder.image.getDrawable());
						holder.image.setImageDrawable(drawable2);
						holder.badgeIcon.setVisibility(View.GONE);
						holder.downloadIcon.setVisibility(View.GONE);
						holder.progress.setVisibility(View.GONE);
						break;
					case 3:
						Drawable drawable3 = BitmapUtils2.resetColorFilter(holder.image.getDrawable());
						holder.image.setImageDrawable(drawable3);
						holder.badgeIcon.setVisibility(View.GONE);
						holder.downloadIcon.setVisibility(View.VISIBLE);
						holder.progress.setVisibility(View.GONE);
						break;
					case 4:
						Drawable drawable4 = BitmapUtils2.resetColorFilter(holder.image.getDrawable());
						holder.image.setImageDrawable(drawable4);
						holder.badgeIcon.setVisibility(View.GONE);
						holder.downloadIcon.setVisibility(View.GONE);
						holder.progress.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			}
		}

	}
	
	private void updateStatusText()
	{		
		// Does nothing until setupMyPage has found both views. Only state 1 saves the syncing flag
		// as true; states 0, 2 and 3 save false, and state 0 also hides both texts.
		if(null != statusText && null != actionText)
		{
			switch(loadState)
			{
				case 0:
					SettingManager.getInstance(appContext).setExpressionSyncing(false);
					statusText.setVisibility(View.INVISIBLE);
					actionText.setVisibility(View.INVISIBLE);
					break;
				case 1:
					SettingManager.getInstance(appContext).setExpressionSyncing(true);
					statusText.setVisibility(View.VISIBLE);
					actionText.setVisibility(View.VISIBLE);
					statusText.setText(getString(R.string.account_sticker_synching));
					// ORing the underline flag into the current paint flags keeps any flags
					// already set.
					actionText.getPaint().setFlags(actionText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
					actionText.setText(getString(R.string.account_stiker_update_cancel));
					break;
				case 2:
					SettingManager.getInstance(appContext).setExpressionSyncing(false);
					statusText.setVisibility(View.VISIBLE);
					actionText.setVisibility(View.VISIBLE);
					statusText.setText(getString(R.string.account_stiker_sync_failed));
					actionText.getPaint().setFlags(actionText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
					actionText.setText(getString(R.string.account_stiker_sync_again));
					break;
				case 3:
					SettingManager.getInstance(appContext).setExpressionSyncing(false);
					statusText.setVisibility(View.VISIBLE);
					actionText.setVisibility(View.VISIBLE);
					actionText.getPaint().setFlags(actionText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
					// A null or empty list shows the empty text. Otherwise, with 10 items of which
					// 3 are pending, the count text shows 3 with a retry link; with 0 pending, it
					// shows 10 installed and an update link.
					if(expressionItems == null || expressionItems.isEmpty())
					{
						statusText.setText(getString(R.string.account_stiker_empty));
						actionText.setText(getString(R.string.account_stiker_sync_again));
					}else
					{
						int pendingNum = ImageUtils.countPending(expressionItems);
						if(pendingNum > 0)
						{
							statusText.setText(getString(R.string.account_sticker_count, pendingNum));
							actionText.setText(getString(R.string.account_stiker_sync_again));
						}else
						{
							statusText.setText(getString(R.string.account_stiker_count_installed, expressionItems.size()));
							actionText.setText(getString(R.string.account_stiker_update_sync));
						}
					}
					break;
				default:
					break;
			}
		}
	}
	
	private void updateActionButton(int state)
	{
		if(null != actionButton)
		{
			// States 1 and 2 enable the install button with tag 1001. State 3 offers the shop (tag
			// 1002) only for a non-null empty list; a null or non-empty list disables the button
			// with tag 1001. Any other state leaves the button unchanged.
			switch(state)
			{
				case 2://有待处理
				case 1://有新表情
					actionButton.setEnabled(true);
					actionButton.setClickable(true);
					actionButton.setText(getString(R.string.account_stiker_install_now));
					actionButton.setTag(1001);
					break;
				case 3://列表为空
					if(expressionItems != null && expressionItems.isEmpty())
					{
						actionButton.setText(getString(R.string.account_stiker_go_shop));
						actionButton.setEnabled(true);
						actionButton.setClickable(true);
						actionButton.setTag(1002);
					}else
					{
						//已是最新
						actionButton.setText(getString(R.string.account_stiker_install_now));
						actionButton.setEnabled(false);
						actionButton.setClickable(false);
						actionButton.setTag(1001);
					}
					break;
				default:
					break;
			}
		}
	}
	
	private void updateTitleText()
	{
		// Shows one long toast about pending packages, and nothing when there are none.
		if(null != pendingItems && !pendingItems.isEmpty())
		{
			if(pendingItems.size() > 1)
			{	
				String longName = pendingItems.get(0).name;
				Iterator iterator = pendingItems.iterator();	
				// The loop keeps the shortest non-null name: for "abcdef", "ab" and "abc", it ends
				// with "ab". While the kept name is null, each item's name replaces it.
				while(iterator.hasNext())
				{
					ExpressionDownloadState item = (ExpressionDownloadState)iterator.next();
					if(longName != null)
					{
						if(item.name == null || item.name.length() >= longName.length())
						{
							longName = longName;
						}else
						{
							longName = item.name;
						}
					}else
					{
						longName = item.name;
					}
				}
				// A chosen name longer than 5 characters gives the generic count message; a
				// shorter one is shown together with the count.
				if(longName.length() > 5)
				{
					this.showLongToast(getString(R.string.account_stiker_install_hint_packages, pendingItems.size()));
				}else
				{
					this.showLongToast(getString(R.string.account_stiker_install_hint_package_muti, longName, pendingItems.size()));
				}
			}else
			{
				String packageName = pendingItems.get(0).name;
				// The single-package case uses the same 5-character limit.
				if(packageName.length() > 5)
				{
					this.showLongToast(getString(R.string.account_stiker_install_hint_packages, pendingItems.size()));
				}else
				{
					this.showLongToast(getString(R.string.account_stiker_install_hint_package_singal, packageName));
				}
			}
		}
	}
	
	private void buildPositionIds()
	{
		if(expressionItems != null)
		{
			// A fresh array is made on each call, and a null item list leaves the previous one in
			// place. Keys are appended in increasing order 0, 1, 2, and so on, which
			// SparseIntArray.append handles by adding at the end.
			positionIds = new SparseIntArray();
			int count = expressionItems.size();
			for(int i=0; i<count; i++)
			{
				ExpressionDownloadState item = expressionItems.get(i);
				positionIds.append(i, item.id);
			}
		}
	}
	
	/**
	 * 构建空布局
	 * @param showRetry 是否显示重试按钮
	 */
	private View buildEmptyView(boolean showRetry)
	{
		// Built only on the first call, so showRetry counts only then; later calls return the same
		// view whatever they pass.
		if(emptyView == null)
		{
			// AbsListView parameters that fill the parent, so the view can be placed in a list or
			// grid.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			emptyView = inflater.inflate(R.layout.login_timeout_view_line, null);
			emptyView.setLayoutParams(layoutParams);
			emptyText = ((TextView) emptyView.findViewById(R.id.login_text));
			Button returnBtn = ((Button) emptyView.findViewById(R.id.click_login_btn));
			
			if(showRetry)
			{
				returnBtn.setText(getString(R.string.expression_go_to_store));
				returnBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				returnBtn.setOnClickListener(new OpenExpressionShopListener(this));
			}else
			{
				returnBtn.setVisibility(View.GONE);
			}
		}
		return emptyView;
	}
	
	public void onClickBtnFail(View v)
	{
		// Counts the click in StatisticsData before opening the login screen with "startFrom" 0.
		// NEW_TASK with CLEAR_TOP reuses a login activity already in the task and closes those
		// above it.
		StatisticsData.getInstance(appContext).myCenterLoginClickCount += 1;
		Intent intent = new Intent();
		intent.setClass(this, AccountLoginActivity.class);
		intent.putExtra("startFrom", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.expression_tab://表情列表tab
				// Switching pages is skipped when the requested page is already showing.
				if(null != tabViewPager && tabViewPager.getCurrentTab() != 0)
					tabViewPager.setCurrentItem(0);
				break;
			case R.id.recent_tab://我的表情tab
				if (null != tabViewPager && (1) != tabViewPager.getCurrentTab()) {
					tabViewPager.setCurrentItem(1);
				}
				break;
			case R.id.accout_back_button://返回
				finish();
				break;
			default:
				break;
		}
	}
	
	private void showDeleteDialog()
	{
		if(null == deleteDialog)
		{
			createDeleteDialog();
		}
		// selectedPosition must already index packageInfoList. The title is rebuilt with that
		// package's name on every show, and a dialog already showing is left as is.
		if(!deleteDialog.isShowing())
		{
			String message = getString(R.string.delete_package_title, packageInfoList.get(selectedPosition).pkgName);
			deleteDialog.setTitle(message);
			deleteDialog.show();
		}
	}
	
	private void createDeleteDialog()
	{
		deleteDialog = new AlertDialog.Builder(this).create();
		deleteDialog.setIcon(R.drawable.global_alert_icon);
		// Starts with an empty package name; showDeleteDialog fills in the real one.
		deleteDialog.setTitle(getString(R.string.delete_package_title, ""));
		deleteDialog.setMessage(getString(R.string.delete_package_message));		
		deleteDialog.setButton(AlertDialog.BUTTON_POSITIVE,getString(R.string.already_learn_word_confirm_txt), new DeleteConfirmListener(this));
		deleteDialog.setButton(AlertDialog.BUTTON_NEGATIVE,getString(R.string.cloud_confirm_cancel), new DialogCancelListener3(this));
		deleteDialog.setOnDismissListener(new DeleteDialogDismissListener(this));
	}
	
	private void deleteSelectedPackage()
	{
		// Packages in the six listed categories are never deleted here.
		if(!(category.equals("base") 
				|| category.equals("recent") 
				|| category.equals("search") 
				|| category.equals("meituliaoliao")
				|| category.equals("qqexp")
				|| category.equals("qqrecommend")))
		{
			if(!Environment.isCanUseSdCard())
			{
				showToast(appContext.getString(R.string.msg_update_expression_addon_fail_without_sdcard));
			}else
			{	
				// deleting blocks a second deletion until this one ends. Both collections must
				// exist, which setupListView guarantees only when an SD card is usable.
				if(!deleting && null != localPathMap && null != packageInfoList)
				{
					// Only the upper bound of selectedPosition is checked here.
					if(packageInfoList.size() > selectedPosition)
					{
						String key = ImageUtils.buildPackageKey(packageInfoList.get(selectedPosition).pkgName, packageInfoList.get(selectedPosition).pkgId);
						String path = localPathMap.get(key);
						logDebug("deletepackagelocalpath = " + path);
						// Without a stored path, nothing is removed and no toast is shown.
						if(null != path)
						{
							deleting = true;
							File dirFile = new File(path);
							if(dirFile.exists())
							{
								String[] command = {"rm", "-r", dirFile.getPath()};
								Runtime runtime = Runtime.getRuntime(); 
								try {
									// Unlike deletePath, this starts the command without waiting
									// for it, so the folder may still exist when the entry is
									// removed below.
									runtime.exec(command);
								} catch (Exception e) {
									showToast(appContext.getString(R.string.text_msg_delete_fail));
									deleting = false;
									return;
								}
								int currentVersion = SettingManager.getInstance(appContext).getExpressionPackageCount();
								// The stored package count is lowered only while it is above 1, so
								// it never drops below 1 here.
								if(currentVersion > 1)
								{
									SettingManager.getInstance(appContext).setExpressionPackageCount(currentVersion - 1);
								}
							}else
							{
								// A missing folder shows the failure toast, yet the entry is still
								// removed and the deletion toast shown below.
								showToast(appContext.getString(R.string.text_msg_delete_fail));
							}
							
							// The name is read before removePackageEntry, because the entry at
							// selectedPosition is gone afterwards.
							String keyName = packageInfoList.get(selectedPosition).pkgName;
							removePackageEntry();
							localPathMap.remove(key);
							handler.sendEmptyMessage(MSG_DELETE);
							Toast.makeText(this,keyName + getString(R.string.expression_delete_hint) , Toast.LENGTH_SHORT).show();
							deleting = false;
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * 删除removePackageEntry
	 */
	private void removePackageEntry()
	{
		// Removes every entry whose key matches the selected one. For each, it deletes the entry's
		// expression items and lowers the input method's loaded count by their number when an
		// instance exists. Iterator.remove is used because removing from the list directly during
		// iteration throws ConcurrentModificationException.
		if(selectedPosition >= 0 && selectedPosition < packageInfoList.size())
		{
			String key = ImageUtils.buildPackageKey(packageInfoList.get(selectedPosition).pkgName, packageInfoList.get(selectedPosition).pkgId);
			if(null != packageInfoList && packageInfoList.size() > 0)
			{
				Iterator iterator = packageInfoList.iterator();
				while(iterator.hasNext())
				{
					ExpressionPackageInfo item = (ExpressionPackageInfo) iterator.next();
					String itemKey = ImageUtils.buildPackageKey(item.pkgName, item.pkgId);
					if(itemKey != null)
					{
						if(itemKey.equals(key))
						{
							ArrayList<ExpressionItem2> expressionList = item.items;	
							ImageUtils.deleteExpressionItems(appContext, expressionList);
							if(SogouIME.getSogouIME() != null)
								SogouIME.getSogouIME().loadedExpressionCount -= expressionList.size();
							iterator.remove();
						}
					}
				}
			}
		}
	}
	
	private void createSortPopup()
	{
	    View view = inflater.inflate(R.layout.expression_popup, null, true);
		// Sized to 180 by 70 dp, so 360 by 140 pixels at density 2.0. The local popupWidth and
		// popupHeight here are separate from the fields of those names, which stay unchanged.
		sortPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		sortPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.expression_loading_icon));
		
		DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
		int popupWidth = (int) (180 * dm.density);
		int popupHeight = (int) (70 * dm.density);;
		
		sortPopup.setWidth(popupWidth);
		sortPopup.setHeight(popupHeight);
		
		// Not focusable, so touches outside it reach the window behind.
		sortPopup.setFocusable(false);
		sortPopup.setOutsideTouchable(false);
		sortPopup.update();

	}
	
	private void dismissSortPopup()
	{
		if(sortPopup != null)
		{
			if(sortPopup.isShowing())
				sortPopup.dismiss();
		}
	}
	
	public void dismissOverlay() {
		logDebug("dismissFloatOverlayWindow - In");
		
		if (overlayPopup != null)
		{
			if (overlayPopup.isShowing())
			{
				overlayPopup.dismiss();
			}
		}
		
		logDebug("dismissFloatOverlayWindow - Out");
	}
	/**
	 * Created lazily, then resized to the full display on every call before being shown at the
	 * top-left corner.
	 */
	private void showOverlay() {
		if (overlayPopup == null) {
			createOverlay();
		}
		
		if (overlayPopup != null)
		{
			DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
			overlayPopup.setWidth(dm.widthPixels);
			overlayPopup.setHeight(dm.heightPixels);
			if (overlayPopup != null && !overlayPopup.isShowing())
			{
				overlayPopup.showAtLocation(tabViewPager, Gravity.NO_GRAVITY, 0, 0);
			}
			overlayPopup.update();
		}
		
	}
	
	private void createOverlay() {
		overlayView = new View(this);
		overlayView.setBackgroundDrawable(null);
		// Not touchable, so touches pass to the window beneath; with clipping off, it may extend
		// past the screen edges.
		overlayPopup = new PopupWindow(overlayView,	LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		overlayPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.sogou_hand_input_overlay_bg));
		overlayPopup.setClippingEnabled(false);
		overlayPopup.setOutsideTouchable(false);
		overlayPopup.setTouchable(false);
		overlayPopup.setFocusable(false);
	}
	
	private void showPopup()
	{
		// The loading popup goes first, then the full-screen overlay comes up, then the sort popup
		// is centred on top of it.
		if(loadingPopup != null && loadingPopup.isShowing())
		{
			loadingPopup.dismiss();
		}
		
		// overlayView is null only before the first createOverlay, so the overlay is created and
		// shown then, and shown again whenever it is hidden.
		if(overlayView == null || (overlayView != null && !overlayPopup.isShowing()))
			showOverlay();
		if(sortPopup == null)
			createSortPopup();
		if (sortPopup != null)
		{
			// Nothing is shown while the activity is finishing, though update still runs.
			if (sortPopup != null && !isFinishing())
			{
				sortPopup.showAtLocation(tabViewPager, Gravity.CENTER, 0, 0);
			}
			sortPopup.update();
		}
	}
	
	private void openPreview(int selectedIndex)
	{
		// A null list or an index outside packageInfoList opens nothing. The package id is passed
		// as a string under "exp_package_id".
		if(null != packageInfoList && selectedIndex >= 0 && selectedIndex < packageInfoList.size())
		{
			String packId = String.valueOf(packageInfoList.get(selectedIndex).pkgId);
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ExpressionPreviewActivity.class);
			intent.putExtra("exp_package_id", packId);
		    startActivity(intent);
		}

	}
	
	/**
	 * Both toast helpers use the application context, so appContext must already be set.
	 */
	private void showToast(String msg)
	{
		Toast.makeText(appContext,msg , Toast.LENGTH_SHORT).show();
	}
	
	private void showLongToast(String msg)
	{
		Toast.makeText(appContext,msg , Toast.LENGTH_LONG).show();
	}
	
	/**
	 * The body is empty, so every logDebug call, including those made through invokeLogDebug, has
	 * no effect.
	 */
	private void logDebug(String msg)
	{
	}

	// Accessors for the helper classes (listeners, adapters, handler) of this screen.
	public static Context getAppContext(MyCenterExpressionActivity a) { return a.appContext; }
	/**
	 * Each accessor returns the live field, which can be null before the page that sets it is
	 * built or after releaseResources.
	 */
	public static Handler getHandler(MyCenterExpressionActivity a) { return a.handler; }
	public static Intent getLaunchIntent(MyCenterExpressionActivity a) { return a.launchIntent; }
	public static LayoutInflater getInflater(MyCenterExpressionActivity a) { return a.inflater; }
	public static String getSgid(MyCenterExpressionActivity a) { return a.sgid; }
	public static String getUserId(MyCenterExpressionActivity a) { return a.userId; }
	public static int getLoadState(MyCenterExpressionActivity a) { return a.loadState; }
	/**
	 * Changing loadState alone updates no view; invokeUpdateStatusText has to follow.
	 */
	public static void setLoadState(MyCenterExpressionActivity a, int state) { a.loadState = state; }
	public static String getCategory(MyCenterExpressionActivity a) { return a.category; }
	public static void setCategory(MyCenterExpressionActivity a, String category) { a.category = category; }
	public static void setSelectedPosition(MyCenterExpressionActivity a, int position) { a.selectedPosition = position; }
	public static ArrayList<String> getExpressionIds(MyCenterExpressionActivity a) { return a.expressionIds; }
	public static void setExpressionIds(MyCenterExpressionActivity a, ArrayList<String> ids) { a.expressionIds = ids; }
	public static SparseIntArray getPositionIds(MyCenterExpressionActivity a) { return a.positionIds; }
	public static ExpressionDownloadTask getDownloadTask(MyCenterExpressionActivity a) { return a.downloadTask; }
	public static boolean isLocalTask(MyCenterExpressionActivity a) { return a.localTask; }
	public static ArrayList<ExpressionPackageInfo> getPackageInfoList(MyCenterExpressionActivity a) { return a.packageInfoList; }
	public static ExpressionBitmapCache getLoader(MyCenterExpressionActivity a) { return a.loader; }
	public static ImageSyncLoader getImageLoader(MyCenterExpressionActivity a) { return a.imageLoader; }
	public static SogouTabViewPager getTabViewPager(MyCenterExpressionActivity a) { return a.tabViewPager; }
	public static SogouTabSelectLine getTabSelectLine(MyCenterExpressionActivity a) { return a.tabSelectLine; }
	public static GridView getGridView(MyCenterExpressionActivity a) { return a.myGridView; }
	public static StickerAdapter getGridAdapter(MyCenterExpressionActivity a) { return a.gridAdapter; }
	public static ListView getPackageListView(MyCenterExpressionActivity a) { return a.packageListView; }
	public static PackageListAdapter getListAdapter(MyCenterExpressionActivity a) { return a.listAdapter; }
	public static TextView getEmptyText(MyCenterExpressionActivity a) { return a.emptyText; }
	public static ImageView getAddIcon(MyCenterExpressionActivity a) { return a.addIcon; }
	public static ImageView getSyncIcon(MyCenterExpressionActivity a) { return a.syncIcon; }
	public static PopupWindow getLoadingPopup(MyCenterExpressionActivity a) { return a.loadingPopup; }
	public static ExpressionPreviewContainer getPreviewContainer(MyCenterExpressionActivity a) { return a.expressionPreviewContainer; }
	/**
	 * showRetry only matters on the first call, when the empty view is built.
	 */
	public static View buildEmptyViewFor(MyCenterExpressionActivity a, boolean showRetry) { return a.buildEmptyView(showRetry); }
	public static boolean invokeIsTouchInside(MyCenterExpressionActivity a, int x, int y) { return a.isTouchInside(x, y); }
	public static void invokeHighlightTab(MyCenterExpressionActivity a, int tab) { a.highlightTab(tab); }
	/**
	 * Recreates the adapter and resets the page from the launch intent, while reusing both page
	 * views.
	 */
	public static void invokeRefreshTabs(MyCenterExpressionActivity a) { a.setupTabs(); }
	/**
	 * Reads the cache folder on the calling thread.
	 */
	public static void invokeRefreshPackages(MyCenterExpressionActivity a) { a.loadPackageList(); }
	public static void invokeRefreshVisibleItem(MyCenterExpressionActivity a, int position) { a.refreshVisibleItem(position); }
	public static void invokeUpdateStatusText(MyCenterExpressionActivity a) { a.updateStatusText(); }
	public static void invokeUpdateActionButton(MyCenterExpressionActivity a, int state) { a.updateActionButton(state); }
	public static void invokeUpdateTitleText(MyCenterExpressionActivity a) { a.updateTitleText(); }
	public static void invokeBuildPositionIds(MyCenterExpressionActivity a) { a.buildPositionIds(); }
	/**
	 * selectedPosition must be valid before this is called.
	 */
	public static void invokeShowDeleteDialog(MyCenterExpressionActivity a) { a.showDeleteDialog(); }
	public static void invokeDeleteSelectedPackage(MyCenterExpressionActivity a) { a.deleteSelectedPackage(); }
	public static void invokeDismissSortPopup(MyCenterExpressionActivity a) { a.dismissSortPopup(); }
	public static void invokeShowPopup(MyCenterExpressionActivity a) { a.showPopup(); }
	public static void invokeOpenPreview(MyCenterExpressionActivity a, int index) { a.openPreview(index); }
	public static void invokeShowToast(MyCenterExpressionActivity a, String msg) { a.showToast(msg); }
	public static void invokeLogDebug(MyCenterExpressionActivity a, String msg) { a.logDebug(msg); }
	/**
	 * Returns the same result as importFromIntent and posts the same handler messages.
	 */
	public static boolean invokeImportFromIntent(MyCenterExpressionActivity a, Intent data) { return a.importFromIntent(data); }
	public static void invokeStartForegroundTask(MyCenterExpressionActivity a, String sgid, String userId) { a.startForegroundTask(sgid, userId); }
	public static void invokeStartTaskWithItem(MyCenterExpressionActivity a, String sgid, String userId, ExpressionDownloadState item) { a.startTaskWithItem(sgid, userId, item); }
}
