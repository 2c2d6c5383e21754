/*
 * Shows one scanned-code result inside a close button and an action button, and builds the body
 * from the "TYPE" intent extra. WEIXIN, URL_TYPE and theme results each get a dedicated helper;
 * any other type goes to a default helper, and each helper's view goes into the result container.
 * onConfigurationChanged inflates the layout again and asks the same helper for a view in the new
 * orientation. While theme data or the current URL is still null, onResume starts a ResultLoadTask
 * thread. handleUrl queries the scanned link through InternetConnectionProxy and reports the
 * outcome as numbered messages to the URL helper's handler; theme download progress goes to the
 * theme helper.
 */
package com.sohu.inputmethod.dimensionalbarcode.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.internet.InternetConnection.URLMessage;
import com.sohu.inputmethod.internet.InternetConnectionProxy;
import com.sohu.inputmethod.qrapk.dowload.QrAPKinfo;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.guide.SettingGuideActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.settings.internet.UpdateProgressListener;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.util.FileOperator;

import java.io.File;

import unnamed.CloseButtonListener;
import unnamed.DefaultResultHelper;
import unnamed.ResultLoadTask;
import unnamed.StoragePaths;
import unnamed.ThemeResultHelper;
import unnamed.UrlResultHelper;
import unnamed.WeixinResultHelper;

/**
 * Shows the result of a scanned barcode.
 */
public class ResultActivity extends Activity implements UpdateProgressListener{
	private static final String TAG = ResultActivity.class.getSimpleName();
	
    private static boolean sPendingFlag = false;
	private Context appContext;
	private String resultType;
	private ImageView closeButton;
	private Button actionButton;
	private Button extraButton;
    private ThemeResultHelper themeHelper;
    private DefaultResultHelper defaultHelper;
    private UrlResultHelper urlHelper;
    private WeixinResultHelper weixinHelper;
	/**
	 * Recomputed from the configuration in onCreate and onConfigurationChanged; selects the helper
	 * view variant and the branch in applyLayoutParams.
	 */
	private boolean isPortrait = true;
	/**
	 * Stays null until handleUrl gets status 200, and onResume starts the load task while a
	 * URL_TYPE result still has it null.
	 */
	private String currentUrl;
	/**
	 * The last app description parsed by handleUrl, with its appDownloadUrl set to the scanned
	 * link so findApkInfoByUrl can match it.
	 */
	private QrAPKinfo apkInfo = null;
	/**
	 * Null means theme content is not loaded yet, so onResume starts the load task; other classes
	 * fill it through setThemeData.
	 */
	private String themeData;
	private RelativeLayout rootLayout = null;
	private LinearLayout resultContainer;
	private View resultView;
	/**
	 * Static, so one value is shared by every instance; while true, onStop finishes the activity.
	 */
	public static boolean finishOnStop = true;
	/**
	 * Read from the "decode_pic" extra; when true, the action button is hidden after whichever
	 * branch ran.
	 */
	private boolean decodePicture = false;

	
	/**
	 * These static accessors take the activity as an argument and hand its private fields to other
	 * classes.
	 */
	public static ThemeResultHelper getThemeHelper(ResultActivity activity) {
		return activity.themeHelper;
	}
	
	public static UrlResultHelper getUrlHelper(ResultActivity activity) {
		return activity.urlHelper;
	}

    public static Context getAppContext(ResultActivity activity) {
		return activity.appContext;
	}

	public static String getResultType(ResultActivity activity) {
		return activity.resultType;
	}

	/**
	 * Returns the value just assigned, like a plain assignment expression.
	 */
	public static String setThemeData(ResultActivity activity, String themeData) {
		return (activity.themeData = themeData);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	// Everything below relies on a running input-method instance; without one, the activity
    	// finishes, and it opens the setup guide first only when the start flag is set.
    	if(SogouIME.getSogouIME() == null && getIntent().getBooleanExtra("START_SOGOU_RESULTACTIVITY", false)) {
            Intent i = new Intent(this, SettingGuideActivity.class);
            startActivity(i);
            finish();
            return;
    	} else if(SogouIME.getSogouIME() == null) {
			finish();
			return;
		}

    	// This is needed to get rid of the top bar :-)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Check to see what the orientation is
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        	isPortrait = true;
        else
        	isPortrait = false;

       	// Selects the branch below; a null type falls through to the default helper unless the
       	// start flag forces the theme branch.
       	resultType = getIntent().getStringExtra("TYPE");
       	decodePicture = getIntent().getBooleanExtra("decode_pic", false);

       	LayoutInflater inflater =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       	// Kept in rootLayout and passed to setContentView, so the findViewById calls that follow
       	// search this tree.
       	rootLayout = (RelativeLayout)inflater.inflate(R.layout.result_view, null, false);
        setContentView(rootLayout);
       	
        appContext = this.getApplicationContext();
        
		// The button with id extra_button is the action button; its listener or visibility depends
		// on the branch taken below.
		actionButton = (Button)this.findViewById(R.id.extra_button);
		resultContainer = (LinearLayout)this.findViewById(R.id.result_layout);

		// The theme branch is taken for THEME_TYPE and also whenever the start flag is set;
		// resultType is then forced to THEME_TYPE so onConfigurationChanged and onResume follow
		// the same path.
		if(!"THEME_TYPE".equals(resultType) && !getIntent().getBooleanExtra("START_SOGOU_RESULTACTIVITY", false)){
			if("WEIXIN".equals(resultType)){
				Intent intent = getIntent();		
				weixinHelper = new WeixinResultHelper(this, intent);
				resultView = weixinHelper.createView(isPortrait);
				resultContainer.addView(resultView);
				applyLayoutParams(resultView);
				actionButton.setVisibility(View.GONE);
			} else if("URL_TYPE".equals(resultType)){
				// Deletes any file left at the shared download path, which downloadApk later
				// writes to, before the URL helper starts.
				StoragePaths.init(getApplicationContext());
		        File mediaFile = new File(StoragePaths.downloadFilePath);
                if (mediaFile.exists()) {
                    mediaFile.delete();
                }

				Intent intent = getIntent();
				urlHelper = new UrlResultHelper(this,intent);
				resultView = urlHelper.createView(isPortrait);
				resultContainer.addView(resultView);
				applyLayoutParams(resultView);
				actionButton.setOnClickListener(urlHelper.getActionListener(0));
				// Null here makes onResume start the load task for this link.
				currentUrl = null;
		    }else{
            	
				Intent intent = getIntent();
            	defaultHelper = new DefaultResultHelper(this, intent);	
            	resultView = defaultHelper.createView(resultType, isPortrait);
            	resultContainer.addView(resultView);
            	applyLayoutParams(resultView);
            	actionButton.setOnClickListener(defaultHelper.getActionListener());
            }
		}else{
            resultType = "THEME_TYPE";
            StoragePaths.init(getApplicationContext());
            File mediaFile = new File(StoragePaths.downloadFilePath);
			if (mediaFile.exists()){
				mediaFile.delete();
            }
            
			Intent intent = getIntent();
			themeHelper = new ThemeResultHelper(this, intent);
			
			resultView = themeHelper.createView(isPortrait);
			resultContainer.addView(resultView);
			applyLayoutParams(resultView);
			actionButton.setVisibility(View.GONE);
			// Null here makes onResume start loading the theme content.
			themeData = null;
		}
		
		initCloseButton();
		// 解码图片时隐藏操作按钮
		if (decodePicture) {
			// INVISIBLE keeps the button's space in the layout, unlike GONE, and because it runs
			// after the branches it overrides the visibility they set.
			actionButton.setVisibility(View.INVISIBLE);
		}
		
		resultContainer.invalidate();
		resultContainer.requestLayout();
		StoragePaths.init(getApplicationContext());
		// Runs after StoragePaths.init so the directory path is set before it is created.
		FileOperator.createDirectory(StoragePaths.storageDirectory,true,false);
	}

	/**
	 * On a phone in portrait the view fills its parent; in phone landscape the view keeps its own
	 * params. With large-screen mode the size is fixed in dp converted by density: 600x600 in
	 * portrait with a 150 px top margin, 600x500 in landscape.
	 */
	private void applyLayoutParams(View view) {
	    if(isPortrait && !Environment.LARGE_SCREEN_MODE_ENABLE){
	       	LinearLayout.LayoutParams merchantlayoutParams1 = new LinearLayout.LayoutParams(
	  				     	 			LinearLayout.LayoutParams.FILL_PARENT, 
	    					 			LinearLayout.LayoutParams.FILL_PARENT);
			view.setLayoutParams(merchantlayoutParams1);
	    }
        
	    if(Environment.LARGE_SCREEN_MODE_ENABLE) {
	    	// For example, a density of 2.0 makes 600 dp into 1200 px, so the portrait view
	    	// becomes 1200x1200 px.
	    	float scale = getResources().getDisplayMetrics().density;

	    	if(isPortrait) {
	    		LinearLayout.LayoutParams merchantlayoutparams1 = new LinearLayout.LayoutParams(
	    				(int)(600 * scale), (int)(600 * scale));

		       	view.setLayoutParams(merchantlayoutparams1);
		       	((ViewGroup.MarginLayoutParams)
		       	resultContainer.getLayoutParams()).topMargin = 150;
	    	}
	    	else {
	    		LinearLayout.LayoutParams merchantlayoutparams1 = new LinearLayout.LayoutParams(
	    				(int)(600 * scale), (int)(500 * scale));

			       	view.setLayoutParams(merchantlayoutparams1);

	    		// In landscape the 30 px top margin applies only when the screen is taller than
	    		// 600 dp, e.g. more than 1200 px at density 2.0.
	    		if(getResources().getDisplayMetrics().heightPixels > (int)(600 * scale))
	    	       	((ViewGroup.MarginLayoutParams)
	    	       	resultContainer.getLayoutParams()).topMargin = 30;
	    	}
	    }

	}

	/**
	 * The whole layout is inflated again, so the buttons and container are looked up anew; the
	 * helpers built in onCreate are reused and asked for a view in the new orientation.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		LayoutInflater layoutinflater =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootLayout = (RelativeLayout)layoutinflater.inflate(R.layout.result_view, null, false);
		setContentView(rootLayout);
		
		actionButton = (Button)this.findViewById(R.id.extra_button);
		resultContainer = (LinearLayout)this.findViewById(R.id.result_layout);
		extraButton = (Button)this.findViewById(R.id.btnExtraButton);
		
        //Set the close button state
        initCloseButton();	        
        
		// Read after the new configuration is applied, so the helpers and applyLayoutParams see
		// the new orientation.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        	isPortrait = true;
        else
        	isPortrait = false;

		if(!"THEME_TYPE".equals(resultType) && !getIntent().getBooleanExtra("START_SOGOU_RESULTACTIVITY", false)){
			if("WEIXIN".equals(resultType)){
				if(resultView!=null){
					resultContainer.removeView(resultView);
				}
				if(weixinHelper!=null){
					resultView = weixinHelper.createView(isPortrait);
				}
				
				resultContainer.addView(resultView);
				applyLayoutParams(resultView);
				actionButton.setVisibility(View.GONE);
			} else if("URL_TYPE".equals(resultType)){
				if (resultView != null) {
					resultContainer.removeView(resultView);
				}
				resultView = urlHelper.createView(isPortrait);
				resultContainer.addView(resultView);
				applyLayoutParams(resultView);
				actionButton.setOnClickListener(urlHelper.getActionListener(0));
		    }else{
                if(resultView!=null){
                	resultContainer.removeView(resultView);
                }
                            	
            	resultView = defaultHelper.createView(resultType,isPortrait);
            	resultContainer.addView(resultView);
            	applyLayoutParams(resultView);
            	actionButton.setOnClickListener(defaultHelper.getActionListener());
            }
		}else{
            if(resultView!=null){
            	resultContainer.removeView(resultView);
            }
            resultView = themeHelper.createView(isPortrait);
			resultContainer.addView(resultView);
			applyLayoutParams(resultView);
			actionButton.setVisibility(View.GONE);
		}
		// 解码图片时隐藏操作按钮
		if (decodePicture) {
			actionButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Must run after setContentView because it looks up the close button in the current layout;
	 * the listener receives this activity.
	 */
	private void initCloseButton() {
		closeButton = (ImageView)this.findViewById(R.id.btnCloseButton);
		closeButton.setOnClickListener(new CloseButtonListener(this));	
	}
	
	
	/**
	 * Releases the theme and URL helpers, recycles the drawables of the root layout and result
	 * view, then drops the references before requesting garbage collection.
	 */
	protected void onDestroy() {
		
		if(themeHelper != null) {
			themeHelper.release();
		}
		if(urlHelper != null) {
			urlHelper.release();
		}
		
		Environment.unbindDrawablesAndRecyle(findViewById(R.id.rootlayout)); 
		Environment.unbindDrawablesAndRecyle(resultView);
		resultView = null;
		themeHelper = null;
		defaultHelper = null;
		weixinHelper = null;
		closeButton = null;
		actionButton = null;
		extraButton = null;
		super.onDestroy();
		Environment.collectGarbage();
		apkInfo = null;
    }


	/**
	 * Back sets result code 4 and finishes; true is returned for every key, so all key-down events
	 * are consumed here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setResult(4);
            finish();
		}
		return true;
	}
	
    @Override
	protected void onPause() {
    	super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
		if(themeHelper != null) {
			themeHelper.setInBackground(false);
		}
		// && binds tighter than ||, so loading starts for a theme without data or a link without a
		// current URL; otherwise a pending URL download is re-sent as message 218 carrying
		// "downloadurl".
		if(("THEME_TYPE".equals(resultType) && themeData == null)||
				"URL_TYPE".equals(resultType) && currentUrl == null) {
			Thread thread = new Thread(new ResultLoadTask(this));
			thread.start();
		} else if(urlHelper != null && urlHelper.isDownloadPending()) {
				Message msg = Message.obtain();
			    msg.what = 218;
			    Bundle data = new Bundle();
			    data.putString("downloadurl", urlHelper.getDownloadUrl());
			    msg.setData(data);
			    urlHelper.getHandler().sendMessage(msg);
		}
	}
	
	@Override
	protected void onUserLeaveHint() {
		// Marks the theme helper as running in the background and drops the background service's
		// foreground state before the user leaves.
		if(themeHelper != null) {
			themeHelper.setInBackground(true);
		}
		BackgroundService service = BackgroundService.getInstance(getApplicationContext());
		service.cancelForeground();
		super.onUserLeaveHint();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// With finishOnStop true the result screen never survives being stopped, so onResume
		// always starts from a fresh onCreate.
		if (finishOnStop) {
			finish();
		} 
	}
	
	/** 
	 * Closes this activity and commits the barcode result to the editor.
	 * @param resultOfBarcode
	 */
	public void commitResult(String resultOfBarcode) {
			
			// The result is set and finish called first, and the barcode is committed afterwards;
			// finish does not end this method, so the commit still runs, and it needs a non-null
			// input-method instance.
			setResult(RESULT_OK);
			finish();			
			SogouIME.getSogouIME().commitBarcode(resultOfBarcode);
	}

	@Override
	public void onProgressChange(int totalSize, int downloadedSize, int progress) {
		// themeHelper is set only in the theme branch, so these download callbacks expect a theme
		// result to be showing.
		themeHelper.updateProgress(totalSize, downloadedSize, progress);
	}

	@Override
	public void onFinishDownload(int id, String desFileName, boolean result) {
		themeHelper.finishDownload(id, desFileName, result);
	}
    /**
	 * 联网下载并解析对应URL
	 * @param url 所要下载解析的URL
	 */
	public void handleUrl(String url) {
		// With data connections disallowed, only message 203 is sent and no request is made.
		boolean dataOn = SettingManager.getInstance(appContext).getAllowDataConnection();
		
		if(!dataOn){
			if(urlHelper != null && urlHelper.getHandler() != null){
				urlHelper.getHandler().sendEmptyMessage(203);
			}
			
			return;
		}
		// A link with this marker that ends in dailybuild.apk is answered locally with message 205
		// and safety "-1", without any network request.
		if(url.contains("SogouInput") && url.endsWith("dailybuild.apk")) {
			Message msg = Message.obtain();
			msg.what = 205;
			Bundle data = new Bundle();
			data.putString("URL_DETAIL", getString(R.string.qrcode_result_null));
			data.putString("ISSAFTY", "-1");
			msg.setData(data);
			urlHelper.getHandler().sendMessage(msg);
			return;
		} else {
			// Each stays -1 unless its download runs; only the value 24 from downloadFile selects
			// the message codes for results that include an image.
			int returnValueURL = -1;
			int returnValueAPK = -1;
			int returnValueAPKIcon = -1;
			
			StoragePaths.init(getApplicationContext());
			InternetConnectionProxy internetProxy = new InternetConnectionProxy(
					appContext, StoragePaths.connectionPath);
			returnValueURL = internetProxy.getURLMessage(url);
			// On status 200 the reply is parsed as a URL description first and, only if that
			// yields null, as an app description.
			if(returnValueURL == 200){
				currentUrl = url;
				URLMessage urlMsg = internetProxy.parseURLMessageXML();
				if(urlMsg != null){
					if(!"null".equals(urlMsg.urlLogo))
						returnValueAPK = downloadApk(urlMsg.urlLogo, urlHelper.getHandler()); 
						
	    			Message msg = Message.obtain();
	    			// 204 when the logo download returned 24, otherwise 205.
	    			if(returnValueAPK == 24)
	    				msg.what = 204;
	    			else
	    				msg.what = 205;
	    			Bundle data = new Bundle();
	    			// A detail that is null, "null", a single space or empty is replaced by
	    			// url_name under the same test, else by the no-result string; e.g. detail " "
	    			// with name "Foo" gives "Foo".
	    			if(urlMsg.urlDetailMsg == null 
	    					|| "null".equals(urlMsg.urlDetailMsg)
	    					|| (urlMsg.urlDetailMsg != null && urlMsg.urlDetailMsg.equals(" "))
	    					|| (urlMsg.urlDetailMsg != null && urlMsg.urlDetailMsg.length() < 1)) {
	    				if(urlMsg.url_name == null 
	    					|| "null".equals(urlMsg.url_name)
	    					|| (urlMsg.url_name != null && urlMsg.url_name.equals(" "))
	    					|| (urlMsg.url_name != null && urlMsg.url_name.length() < 1))
	    					urlMsg.urlDetailMsg = getString(R.string.qrcode_result_null);
	    				else
	    					urlMsg.urlDetailMsg = urlMsg.url_name;
	    			}
	    			data.putString("URL_DETAIL", urlMsg.urlDetailMsg);
	    			data.putString("ISSAFTY", urlMsg.isSafe);
	    			msg.setData(data);
	    			urlHelper.getHandler().sendMessage(msg);
				} else {
					QrAPKinfo apkInfo = internetProxy.parseAPKMessageXML();
					if(apkInfo != null) {
						// Counts each app result shown from a scanned code.
						StatisticsData.getInstance(appContext).apkResultShowCountsByQrcode ++;
						
						if(!"null".equals(apkInfo.appIconUrl))
							returnValueAPKIcon = downloadApk(apkInfo.appIconUrl, urlHelper.getHandler());
						
						Message msg = Message.obtain();
						if(returnValueAPKIcon == 24)
							msg.what = 208;
						else
							msg.what = 209;
						Bundle data = new Bundle();
						// Unlike the URL case, an empty description is not replaced here; only
						// null, "null" and a single space are.
						if(apkInfo.appDetailDesc == null 
	    					|| "null".equals(apkInfo.appDetailDesc)
							|| (apkInfo.appDetailDesc != null && apkInfo.appDetailDesc.equals(" ")))
							apkInfo.appDetailDesc = getString(R.string.qrcode_result_null);
	    			
						data.putString("APK_DETAIL", apkInfo.appDetailDesc);
	    		
						data.putString("APK_NAME", apkInfo.appName);
						data.putString("APK_TYPE", apkInfo.appType);
						data.putString("APK_PACKAGENAME", apkInfo.packageName);
						data.putFloat("APK_LEVEL", apkInfo.appLevel);
						data.putInt("APK_VERSIONCODE", apkInfo.versionCode);
						data.putString("APK_ICONURL", apkInfo.appIconUrl);

						msg.setData(data);
		    		
						// Stores the app info under the scanned link, with status reset to 0, so
						// findApkInfoByUrl can return it later.
						apkInfo.appDownloadUrl = url;
						this.apkInfo = apkInfo;
						this.apkInfo.appStatus = 0;
						urlHelper.getHandler().sendMessage(msg);	
	            	}else{
	            		urlHelper.getHandler().sendEmptyMessage(203);
					}
				}				
			} else if(returnValueURL == 37){
				Message msg = Message.obtain();
    			msg.what = 205;
    			Bundle data = new Bundle();
    			data.putString("URL_DETAIL", getString(R.string.qrcode_result_null));
    			data.putString("ISSAFTY", "null");
    			msg.setData(data);
    			urlHelper.getHandler().sendMessage(msg);
			}else
				urlHelper.getHandler().sendEmptyMessage(210);
		}
	}
	
	/**
	 * 从已扫到的二维码结果中中找出与指定URL匹配的QrAPKinfo。
	 * @param qrcodeURL 所要查找的解析后的URL
	 * @return 成功找出则返回对应的QrAPKinfo，否则返回null
	 */
	public QrAPKinfo findApkInfoByUrl(String qrcodeURL) {
		// Only the single most recent app result is kept, and it is returned only on an exact
		// string match of its download link.
		if(apkInfo != null) {
			if(apkInfo.appDownloadUrl != null && apkInfo.appDownloadUrl.equals(qrcodeURL))
				return apkInfo;
		}
		return null;
	}


	/**
	 * 联网下载指定文件到本地下载路径
	 * @param vistUrl 所要下载的文件地址
	 */
	private int downloadApk(final String vistUrl,Handler urlHandler) {
		// Returns downloadFile's status code; every call writes to the same downloadFilePath, the
		// file onCreate deletes for URL and theme results.
		StoragePaths.init(getApplicationContext());
		InternetConnectionProxy internetProxy = new InternetConnectionProxy(appContext,
				StoragePaths.connectionPath);
		StoragePaths.init(getApplicationContext());
		return internetProxy.downloadFile(vistUrl,StoragePaths.downloadFilePath);
	}
}
