/*
 * Builds and drives a theme-browsing tab whose four pages (indices 0–3: first page, group, rank,
 * search) take turns inside one root layout. Floating popups and dialogs around those pages
 * preview, share, QR-encode and install themes. The constructor registers a broadcast receiver,
 * builds the preview and overlay popups and starts loading a QR encoder. createTabView then picks
 * a page index, and showTabContent inflates or refreshes that page's controller view. Download and
 * encoder callbacks become numbered messages on messageHandler, and helper listener, receiver and
 * task classes read and change the shared fields through the static accessors at the end.
 * pauseTab, deactivateTab, clearTabViews, destroyTab and releaseAll tear down progressively more
 * of that state.
 */
package com.sohu.inputmethod.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.proxy.QRCodeEnCoderInterface;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.settings.internet.ThemeDimCodeController;
import com.sohu.inputmethod.settings.internet.UpdateProgressListener;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIMETabActivity;
import com.sohu.inputmethod.ui.AlertProgressDialog;
import com.sohu.util.CoreString;
import com.sohu.util.FileOperator;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import unnamed.AppConfig;
import unnamed.BitmapUtil;
import unnamed.ConfirmKeyListener;
import unnamed.ConfirmNoListener;
import unnamed.ConfirmYesListener;
import unnamed.DownloadCancelListener;
import unnamed.DownloadDialogDismissListener;
import unnamed.DownloadDialogOkListener;
import unnamed.DownloadTask2;
import unnamed.ExperienceInputTask;
import unnamed.ExperiencePopupDismissListener;
import unnamed.InstallingDialogKeyListener;
import unnamed.LauncherCancelListener;
import unnamed.LauncherDownloadListener;
import unnamed.LauncherTipClickListener;
import unnamed.ThemeTabTouchListener;
import unnamed.QrEncoderLoadTask;
import unnamed.RestartCancelListener;
import unnamed.RestartConfirmListener;
import unnamed.SettingGuideKeyListener;
import unnamed.SettingGuideOkListener;
import unnamed.ThemeFileCache;
import unnamed.ThemeGroupPage;
import unnamed.ThemeTabInstallReceiver;
import unnamed.ThemeItem;
import unnamed.ThemeListPage;
import unnamed.ThemeTabHandler;
import unnamed.ThemePreviewThread;
import unnamed.ThemeRankPage;
import unnamed.ThemeSearchPage;
import unnamed.ThemeResourceLoader;
import unnamed.ThemeTabClickListener;
import com.evrovan.theme.ThemeListUtil;

/**
 * Receives download progress and completion from ThemeDimCodeController through
 * UpdateProgressListener, and hosts the views, popups and dialogs of the theme tab.
 */
public class ThemeManagerTab implements UpdateProgressListener {
    /**
     * Key strings for intent extras and bundles; THEMENAME through THEMEFILENAME and ISSHARETHEME
     * fill the bundle that encodeThemeToQrCode hands to the QR encoder.
     */
    public static final String INSTALL_INDEX = "index";
    public static final String ISBACKGROUNDMODE = "isBackgroundMode";
    public static final String INSTALL_TYPE = "install";
    public static final String IN_ASSETS="assets";
    public static final String TARGET_PATH_KEY="targetpath";
    public static final String RESOLUTION_KEY="resolution";
    public static final String isDimCodethemeMsg = "ISDIMCODETHEMEMSG";
    public static final String DIMCODETHEMEFILENAME = "dimCodeThemeFileName";
    /**
     * Bundle key under which encodeThemeToQrCode stores its isShare flag.
     */
    public static String ISSHARETHEME = "ISSHARETHEME";
    public static final String THEMENAME = "themeName";
    public static final String THEMEAUTHOR = "themeAuthor";
    public static final String THEMEID = "themeID";
    public static final String THEMEFILENAME = "themeFileName";
    public static final String THEMEURL = "themeURL";
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private SogouIMETabActivity mActivity = null;
    public static final String PC_THEME_TMP_NAME = "android_pc_theme";
    /**
     * File cache rooted at AppConfig.THEME_CACHE_PATH; shareTheme reads remote preview bitmaps
     * from it through the static instance, pauseTab clears it and releaseAll releases and nulls
     * it.
     */
    public ThemeFileCache themeFileManager = null;
    private InternetConnection connection = null;
    /**
     * Set by the constructor and cleared by destroyTab; getInstance returns it, so it is null
     * before construction and after destruction.
     */
    private static ThemeManagerTab instance = null;
    private RelativeLayout rootView = null;
    /**
     * The page view currently attached to rootView; showTabContent removes it before adding a
     * different page view.
     */
    private View currentView = null;
    private LinearLayout controlView = null;
    /**
     * After initTabButtons each button's view id equals its tab index 0–3, the same numbering used
     * by currentTab.
     */
    private TextView firstPageButton, groupButton, rankButton, searchButton;

    private View listView = null;
    private View groupView = null;
    private View rankView = null;
    private View searchView = null;
    /**
     * One shared "no storage" page, built lazily by isSdcardReady; pages 1–3 show it in place of
     * their own view while storage is unusable.
     */
    private RelativeLayout errorView = null;
    private ThemeListPage themeListController = null;
    private ThemeTabPreviewContainer previewContainer = null;
    //预览界面
    private PopupWindow previewPopup = null;
    PopupWindow experiencePopup = null;
    /**
     * Built lazily by createInstallProcessWindow; while it is showing, dismissFloatOverlayWindow
     * leaves the overlay in place.
     */
    private PopupWindow installProcessPopup = null;
    //半透明界面
    private PopupWindow overlayPopup = null;
    private View overlayView = null;
    
    private ThemeGroupPage themeGroupController = null;
    private ThemeRankPage rankController = null;
    private ThemeSearchPage searchController = null;

    /**
     * Set true when showThemePreview starts a preview and cleared by dismissFloatFunctionWindow,
     * or by shareTheme when no activity can take the share intent.
     */
    private boolean previewShowing = false;

    private AlertProgressDialog progressDialog = null;
    private AlertDialog progressPromptDialog = null;
    private AlertDialog downloadDialog = null;
    private AlertDialog settingGuideDialog = null;
    private AlertDialog installingDialog = null;
    private AlertDialog confirmDialog = null;
    private AlertDialog restartDialog = null;

    /**
     * Held for helper classes through getThemeController/setThemeController; releaseAll drops it.
     */
    private DownloadTask2 themeController = null;

    /**
     * Last theme passed to showThemePreview while storage was usable; releaseAll releases it with
     * ThemeListUtil.releaseThemeInfo.
     */
    private ThemeItem pendingTheme = null;

    /**
     * Loaded by reflection in the initQrEncoder methods; while it is null, requestBarcode returns
     * without doing anything.
     */
    private QRCodeEnCoderInterface qrEncoder = null;

    /**
     * Written and read by helper classes through the static accessors; releaseAll recycles it if
     * not already recycled.
     */
    private Bitmap previewBitmap = null;
    /**
     * Message what posted when a QR bitmap is ready, both by the encoder and by
     * encodeThemeToQrCode when a cached bitmap exists; msg.obj carries the bitmap.
     */
    private static final int MSG_SHOW_THEME_PREVIEW_WINDOW = 1;

    /**二维码生成失败*/
    private static final int MSG_THEME_ENCODE_FAIL = 2;

    // 0: first page, 1: group, 2: rank, 3: search
    private int currentTab = 0;

    /**
     * The ThemePreviewThread started by applyTheme; pauseTab and clearTabViews interrupt it if
     * alive and drop the reference.
     */
    private Thread downloadThread = null;
    /**
     * Set by markTabVisited; pauseTab counts a "left page" statistic only while the flag for tabs
     * 0 or 1 is false, and otherwise just resets it.
     */
    private boolean firstPageFlag = false;
    private boolean groupFlag = false;
    /**
     * Orientation captured by createTabView; showControlView reuses it so phones in landscape keep
     * the tab bar hidden.
     */
    private boolean isLandscape;

    private final String logTag = "ThemeManagerTab";
    /**
     * A compile-time false, so logDebug writes nothing unless this is changed.
     */
    private final boolean debugMode = false;
    /**
     * Order matters here: messageHandler and instance must exist before ThemeListPage receives
     * them, and themeListController must exist before initPreviewWindows reads its bitmap cache
     * and installer.
     */
    public ThemeManagerTab(SogouIMETabActivity activity) {
        // The application context serves resources, settings and toasts, while mActivity serves
        // inflation, dialogs and popups that need a window.
        mContext = activity.getApplicationContext();
        connection = new InternetConnection(mContext, AppConfig.THEME_CONNECTION_TYPE);
        mActivity = activity;
        messageHandler = new ThemeTabHandler(mActivity);
        mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        instance = this;
        // Creates the first-page controller eagerly, because the preview container set up in
        // initPreviewWindows depends on it.
        if (themeListController == null)
            themeListController = new ThemeListPage(mActivity, instance,
                    messageHandler);
        themeFileManager = new ThemeFileCache(AppConfig.THEME_CACHE_PATH);
        initQrEncoderAsync();
        // The receiver listens for two actions and stays registered until destroyTab unregisters
        // it.
        IntentFilter theme_filter = new IntentFilter();
        theme_filter.addAction("UI");
        theme_filter.addAction("com.sohu.inputmethod.install.dimcode.theme");
        mActivity.registerReceiver(installReceiver, theme_filter);

        initPreviewWindows();
        createInstallingDialog();
        createConfirmDialog();

        // Makes sure the two PNG folders used by showThemePreview, shareTheme, encodeThemeToQrCode
        // and saveBitmapAsPng exist; the result of mkdirs is not checked.
        File file = new File("/sdcard/sogou/sga/dimcode/");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File("/sdcard/sogou/sga/mergetheme/");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 获取label为index的TAB的root view
     * 
     * @return Tab的root view
     */
    public View createTabView(Intent in, int api) {
        // Tab choice in rising priority: the saved index (default 0), then api when it is 0 or
        // more, then tab 0 whenever the intent carries a non-empty data URI. Example: saved 2, api
        // -1, an intent with a URI gives tab 0.
        currentTab = SettingManager.getInstance(mContext).getThemeTabIndex(0);
        if (api > -1) {
            currentTab = api;
        }
        if (null != in) {
            Uri shareUri = in.getData();
            if (null != shareUri && shareUri.toString().length() > 0)
                currentTab = 0;
        }
        // The root layout is inflated and its buttons wired only once; later calls reuse it and
        // only swap the page content.
        if (rootView == null) {
            rootView = (RelativeLayout) mInflater.inflate(R.layout.tab_theme_manage_list, null, true);
            initTabButtons();
        }
        showTabContent(in);

        Configuration mConfiguration = mContext.getResources()// 获取资源对象
                .getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向
        isLandscape = (ori == Configuration.ORIENTATION_LANDSCAPE);
        // Phones in landscape hide the tab bar; otherwise it shows unless the rank page is
        // displaying its detail panel.
        if (!AppConfig.isPad && isLandscape) {
            controlView.setVisibility(View.GONE);
        } else {
            if (!isRankPanelActive()) {
                controlView.setVisibility(View.VISIBLE);
            }
        }
        return rootView;
    }

    /**
     * True only on the rank tab while its controller reports a detail view, which is when
     * createTabView leaves the bar's visibility alone.
     */
    private boolean isRankPanelActive() {
        return currentTab == 2
                && rankController != null && rankController.isDetailShowing();
    }
    
    /**
     * Marks tab 0 or 1 as visited so pauseTab skips its leave counter once; other tabs are
     * ignored.
     */
    public void markTabVisited(){
    	if(currentTab == 0){
    		firstPageFlag = true;
    	} 
    	if(currentTab == 1){
    		groupFlag = true;
    	}
    }

    /**
     * Highlights the button, then makes sure the page controller exists and has a view. Pages 0
     * and 2 refresh their cached view when it exists, no intent is given and no reload is needed,
     * and rebuild it otherwise. Pages 1 and 3 rebuild only when the view is missing, an intent is
     * given or a reload is needed, and otherwise reuse the old view without refreshing it.
     * rootView must already be inflated, since addView is called on it directly.
     */
    private void showTabContent(Intent in) {
        highlightTab(currentTab);
        switch (currentTab) {
            case 0:
                if (themeListController == null)
                    themeListController = new ThemeListPage(
                            mActivity, instance, messageHandler);
                if (listView != null && in == null
                        && !themeListController.needsReload())
                    themeListController.refreshView();
                else
                    listView = themeListController.createView(in);
                // Swaps the page only when it differs from what is attached, so the same view is
                // never added twice.
                if (currentView == null || !currentView.equals(listView)) {
                    if (rootView != null)
                        rootView.removeView(currentView);
                    rootView.addView(listView);
                }
                currentView = listView;
                currentTab = 0;
                break;
            case 1:
                // Without usable storage, pages 1–3 fall back to errorView and their controllers
                // are not created.
                if (isSdcardReady()) {
                    if (themeGroupController == null)
                        themeGroupController = new ThemeGroupPage(
                                mActivity, instance, messageHandler);
                    if (groupView == null || in != null
                            || themeGroupController.needsReload())
                        groupView = themeGroupController.createView(in);
                } else {
                    groupView = errorView;
                }
                if (currentView == null || !currentView.equals(groupView)) {
                    if (rootView != null)
                        rootView.removeView(currentView);
                    rootView.addView(groupView);
                }
                currentView = groupView;
                currentTab = 1;
                // Opening the group page clears both of its "new" and "updated" markers in
                // settings.
                SettingManager.getInstance(mContext).setThemeGroupNew(false);
                SettingManager.getInstance(mContext).setThemeGroupUpdated(false);
                break;
            case 2:
                if (isSdcardReady()) {
                    if (rankController == null)
                        rankController = new ThemeRankPage(
                                mActivity, instance, messageHandler);
                    if (rankView != null && in == null
                            && !rankController.needsReload())
                        rankController.refreshView();
                    else
                        rankView = rankController.createView(in);
                } else {
                    rankView = errorView;
                }
                if (currentView == null || !currentView.equals(rankView)) {
                    if (rootView != null)
                        rootView.removeView(currentView);
                    rootView.addView(rankView);
                }
                currentView = rankView;
                currentTab = 2;
                break;
            case 3:
                if (isSdcardReady()) {
                    if (searchController == null)
                        searchController = new ThemeSearchPage(
                                mActivity, instance, messageHandler);
                    if (searchView == null || in != null
                            || searchController.needsReload())
                        searchView = searchController.createView(in);
                } else {
                    searchView = errorView;
                }
                if (currentView == null || !currentView.equals(searchView)) {
                    if (rootView != null)
                        rootView.removeView(currentView);
                    rootView.addView(searchView);
                }
                currentView = searchView;
                currentTab = 3;
                break;
            // An index outside 0–3 leaves the content and the highlight unchanged.
            default:
                break;
        }
    }

    /**
     * Looks up the four buttons, sets their labels and replaces each id with its tab index. After
     * this, findViewById with the layout ids no longer finds these buttons, which is why it runs
     * only when rootView is first inflated.
     */
    private void initTabButtons() {
        controlView = (LinearLayout) rootView
                .findViewById(R.id.theme_manager_control_view);
        firstPageButton = (TextView) rootView
                .findViewById(R.id.theme_manager_button_firstpage);
        firstPageButton.setText(mContext
                .getString(R.string.title_theme_manager_button_firstpage));
        firstPageButton.setId(0);
        firstPageButton.setOnClickListener(tabClickListener);

        groupButton = (TextView) rootView
                .findViewById(R.id.theme_manager_button_group);
        groupButton.setText(mContext
                .getString(R.string.title_theme_manager_button_group));
        groupButton.setId(1);
        groupButton.setOnClickListener(tabClickListener);

        rankButton = (TextView) rootView
                .findViewById(R.id.theme_manager_button_rank);
        rankButton.setText(mContext
                .getString(R.string.title_theme_manager_button_rank));
        rankButton.setId(2);
        rankButton.setOnClickListener(tabClickListener);

        searchButton = (TextView) rootView
                .findViewById(R.id.theme_manager_button_search);
        searchButton.setText(mContext
                .getString(R.string.title_theme_manager_button_search));
        searchButton.setId(3);
        searchButton.setOnClickListener(tabClickListener);
    }

    /**
     * Selects exactly one of the four buttons for indices 0–3; other values change nothing.
     */
    private void highlightTab(int label) {
        switch (label) {
            case 0:
                firstPageButton.setSelected(true);
                groupButton.setSelected(false);
                rankButton.setSelected(false);
                searchButton.setSelected(false);
                break;
            case 1:
                firstPageButton.setSelected(false);
                groupButton.setSelected(true);
                rankButton.setSelected(false);
                searchButton.setSelected(false);
                break;
            case 2:
                firstPageButton.setSelected(false);
                groupButton.setSelected(false);
                rankButton.setSelected(true);
                searchButton.setSelected(false);
                break;
            case 3:
                firstPageButton.setSelected(false);
                groupButton.setSelected(false);
                rankButton.setSelected(false);
                searchButton.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Asks Environment whether storage can be used, and builds errorView the first time the answer
     * is no.
     */
    private boolean isSdcardReady() {
        boolean ready = Environment.isCanUseSdCard();
        if (!ready && (errorView == null)) {
            initErrorPage();
        }
        return ready;
    }

    /**
     * The error page fills the parent but is laid out above the tab bar, so the bar stays
     * reachable.
     */
    private void initErrorPage() {
        errorView = (RelativeLayout) mInflater.inflate(
                R.layout.theme_error_page, null, false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lp.addRule(RelativeLayout.ABOVE, R.id.theme_manager_control_view);
        errorView.setLayoutParams(lp);
        TextView errorMsg = (TextView) errorView.findViewById(R.id.error_tip);
        if (errorMsg != null) {
            errorMsg.setText(mContext.getResources().getString(
                    R.string.error_theme_no_sdcard));
        }
    }

    /**
     * Returns the current page controller's needsReload; when that controller hasn't been created
     * yet or the index is unknown, it returns true.
     */
    public boolean isCurrentTabIdle() {
        switch (currentTab) {
            case 0:
                if (themeListController != null) {
                    return themeListController.needsReload();
                }
                break;
            case 1:
                if (themeGroupController != null) {
                    return themeGroupController.needsReload();
                }
                break;
            case 2:
                if (rankController != null) {
                    return rankController.needsReload();
                }
                break;
            case 3:
                if (searchController != null) {
                    return searchController.needsReload();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void showControlView() {
        // Applies the same rule as createTabView: on a phone in landscape the bar stays hidden.
        if (controlView != null && (AppConfig.isPad || !isLandscape)) {
            controlView.setVisibility(View.VISIBLE);
        }
    }

    private void hideControlView() {
        if (controlView != null) {
            controlView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs its body only while previewPopup is null. It builds the preview popup around a
     * ThemeTabPreviewContainer wired to the first-page controller's bitmap cache and installer. It
     * also builds a full-screen overlay popup that takes touches through overlayTouchListener but
     * never takes focus.
     */
    private void initPreviewWindows() {
        if (previewPopup == null) {
            if (previewPopup == null) {
                previewPopup = new PopupWindow(mActivity);
                previewPopup.setBackgroundDrawable(null);
            }
            previewContainer = (ThemeTabPreviewContainer) mInflater.inflate(
                    R.layout.theme_tab_preview_container,
                    null, false);
            previewContainer.initViews();
            // themeListController must be non-null here, which the constructor's ordering ensures.
            previewContainer.setService(this, themeListController.getBitmapCache(), themeListController.getThemeInstaller());
            previewPopup.setContentView(previewContainer);
            overlayView = new View(mActivity);
            overlayView.setBackgroundDrawable(null);
            overlayView.setOnTouchListener(overlayTouchListener);
            overlayPopup = new PopupWindow(overlayView,
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            overlayPopup.setBackgroundDrawable(mActivity.getResources()
                    .getDrawable(R.drawable.theme_preview_overlay));
            overlayPopup.setClippingEnabled(false);
            overlayPopup.setOutsideTouchable(false);
            overlayPopup.setTouchable(true);
            overlayPopup.setFocusable(false);
            overlayPopup.update();
        }
    }

    /**
     * Preview window size in dp, converted to pixels with the screen density in
     * showFloatPreviewWindow.
     */
    public static float floatWindowWidth = 311;// dp
    public static float floatWindowHeight = 270;// dp
    /**
     * Acts as a toggle: if the preview or the overlay is already showing, both are closed and
     * nothing new is shown. Otherwise the overlay is sized to the screen and shown first, then the
     * preview is centred horizontally above it.
     */
    private void showFloatPreviewWindow() {
        logDebug("showFloatPreviewWindow in");
        if (previewPopup != null && overlayPopup != null) {
            if (previewPopup.isShowing() || overlayPopup.isShowing()) {
                dismissFloatFunctionWindow();
                dismissFloatOverlayWindow();
                return;
            } else {
                DisplayMetrics dm = mContext.getResources()
                        .getDisplayMetrics();
                // Read fresh on each call, so the offset follows the current orientation rather
                // than the field set in createTabView.
                boolean isLandscape = mContext
                        .getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

                // Example at density 2 on a 720×1280 portrait screen: the window is 622×540 px,
                // left padding is (720−622)/2 = 49 and top padding is (1280−540)/5 = 148; in
                // landscape the spare height is halved instead of divided by five.
                int functionWindowWidth = (int) (floatWindowWidth * dm.density);
                int functionWindowHeight = (int) (floatWindowHeight * dm.density);
                int leftpadding = (dm.widthPixels - functionWindowWidth) / 2;
                int toppadding = (!isLandscape) ? (dm.heightPixels - functionWindowHeight) / 5
                        : (dm.heightPixels - functionWindowHeight) / 2;

                overlayPopup.setWidth(dm.widthPixels);
                overlayPopup.setHeight(dm.heightPixels);

                previewPopup.setWidth(functionWindowWidth);
                previewPopup.setHeight(functionWindowHeight);
                logDebug("[showFloatPreviewWindow] functionWindowWidth = "
                        + functionWindowWidth + "    functionWindowHeight = "
                        + functionWindowHeight);

                // The overlay must be shown before the preview so the preview sits above the
                // dimmed layer.
                overlayPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
                previewPopup.update();
                if (mContext != null && rootView != null)
                    previewPopup.showAtLocation(rootView, Gravity.NO_GRAVITY,
                            leftpadding, toppadding);
            }
        }
        logDebug("showFloatPreviewWindow out");
    }

    /**
     * Closing the preview also resets the container's icon view; previewShowing is cleared even
     * when the popup wasn't showing.
     */
    public void dismissFloatFunctionWindow() {
        logDebug("dismissFloatFunctionWindow - In");
        if (previewPopup != null && previewPopup.isShowing()) {
            previewPopup.dismiss();
            previewContainer.setIconImageView();
        }
        previewShowing = false;
        logDebug("dismissFloatFunctionWindow - Out");
    }

    /**
     * Leaves the overlay up while the install-progress popup is showing, so that popup keeps its
     * dimmed background; the launcher tip is dismissed in every case.
     */
    public void dismissFloatOverlayWindow() {
        logDebug("dismissFloatOverlayWindow - In");
        if (installProcessPopup == null
                || (installProcessPopup != null && !installProcessPopup
                .isShowing())) {
            if (overlayPopup != null && overlayPopup.isShowing()) {
                overlayPopup.dismiss();
            }
        }
        dismissLauncherTip();
        logDebug("dismissFloatOverlayWindow - Out");
    }

    /**
     * Counts the preview, then picks how to present the theme. Available themes go straight to
     * shareTheme. Otherwise a merged PNG is shared as is, a cached QR PNG is shared for merging,
     * and with neither a QR code is requested asynchronously. theme.filePath must not be null
     * here, because equals is called on it.
     */
    public void showThemePreview(ThemeItem theme) {
        StatisticsData.getInstance(mContext).themePreviewCount++;
        if (!Environment.isCanUseSdCard()) {
            showToast(mContext.getString(R.string.msg_without_sd));
        } else {
            previewShowing = true;
            if (previewContainer.isAvailableTheme(theme)) {
                shareTheme(theme, null, false);
            } else {
                String fileFullPath = theme.filePath;
                String hashCode = "";
                Bitmap bm = null;
                boolean fileFlag = false;

                // The hash is the file name between the last separator and ".ssf"; for example
                // "/a/b/xyz.ssf" gives "xyz". Other paths leave fileFlag false, so no cached PNG
                // is looked up.
                if (!fileFullPath.equals("") && fileFullPath.endsWith(".ssf")) {
                    hashCode = fileFullPath.substring(fileFullPath.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1,
                            fileFullPath.lastIndexOf(".ssf"));
                    fileFlag = true;
                }
                if (fileFlag)
                    bm = BitmapUtil.decodeFile(new File("/sdcard/sogou/sga/mergetheme/" +
                            Environment.SYSTEM_PATH_SPLIT +
                            hashCode + ".png"), AppConfig.DECODE_OPTIONS);
                if (bm != null) {

                    logDebug("===========bm is not null===========");
                    shareTheme(theme, bm, true);
                } else {
                    bm = null;
                    if (fileFlag)
                        bm = BitmapUtil
                                .decodeFile(new File(
                                        "/sdcard/sogou/sga/dimcode/"
                                                + Environment.SYSTEM_PATH_SPLIT + hashCode + ".png"),
                                        AppConfig.DECODE_OPTIONS);
                    if (bm != null) {
                        shareTheme(theme, bm, false);
                    } else {
                        encodeThemeToQrCode(theme, true);
                    }
                }
            }
            // Recorded whenever storage is usable, whichever branch above ran, so helpers can read
            // it through getPendingTheme.
            pendingTheme = theme;
        }
    }

    /**
     * Computes theme.url once and stores it on the item, so later calls return the cached value.
     * It uses an id-based download link when the id is set and not "0", otherwise an MD5-based
     * link of the local file, otherwise the first-page link. A failed MD5 leaves md5 empty, which
     * leads to the fallback.
     */
    public String getThemeUrl(ThemeItem theme) {
        if (theme.url == null) {
            if (theme.id != null && !theme.id.equals("")
                    && !theme.id.equals("0")) {
                theme.url = mContext
                        .getString(R.string.theme_download_url_by_id)
                        + theme.id;
            } else {
                // Example: no id, a readable local file, and an MD5 of "abc" give the MD5 URL
                // prefix followed by "abc".
                File themeFile = new File(theme.filePath);
                String md5 = "";
                if (themeFile != null && themeFile.exists()
                        && themeFile.isFile()) {
                    try {
                        md5 = CoreString.getFileMd5(themeFile);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (md5 != null && !md5.equals("")) {
                    theme.url = mContext
                            .getString(R.string.theme_downlaod_url_by_md5)
                            + md5;
                }
            }
            if (theme.url == null || theme.url.equals("")) {
                theme.url = mContext.getString(R.string.theme_web_url_firstpage);
            }
        }
        return theme.url;
    }

    /**
     * Builds the label that goes into the QR payload under THEMEID: "ID:" plus the id, "URL:" plus
     * theme.url for remote themes, "MD5:" plus the MD5 link for readable local files, or "Unknow".
     * Unlike getThemeUrl, nothing is stored on the item.
     */
    public String getThemeSourceLabel(ThemeItem theme) {
        String themeId = "";
        if (theme.id != null && !theme.id.equals("") && !theme.id.equals("0")) {
            themeId = "ID:" + theme.id;
        } else if (theme.isRemote) {
            themeId = "URL:" + theme.url;
        } else {
            File themeFile = new File(theme.filePath);
            String md5 = "";
            if (themeFile != null && themeFile.exists() && themeFile.isFile()) {
                try {
                    md5 = CoreString.getFileMd5(themeFile);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (md5 != null && !md5.equals(""))
                themeId = "MD5:"
                        + mContext
                                .getString(R.string.theme_downlaod_url_by_md5)
                        + md5;
            else
                themeId = "Unknow";
        }
        return themeId;
    }

    /**
     * Shares a theme through an ACTION_SEND intent. A PNG named after the hash in the merged
     * folder is attached when that file exists, otherwise the share is text only. dimBitmap is
     * recycled before returning, so callers must not use it afterwards.
     */
    public void shareTheme(final ThemeItem theme, Bitmap dimBitmap,
                           boolean isBitmap) {
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        String hashCode = "";
        String fileFullPath = theme.filePath;
        if (!TextUtils.isEmpty(fileFullPath) && fileFullPath.endsWith(".ssf")) {
            hashCode = fileFullPath.substring(fileFullPath.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1,
                    fileFullPath.lastIndexOf(".ssf"));
        }
        Uri uri;

        // bt1 is the list page's cached thumbnail; it is compared at the end so the cache's own
        // bitmap is never recycled here.
        Bitmap bt1 = ThemeListUtil.getCachedBitmap(theme.filePath, themeListController.getBitmapCache());
        Bitmap bm = null;

        if (bt1 != null || theme.isRemote) {
            if (dimBitmap != null) {
                // isBitmap true means dimBitmap is already the merged image read from disk, so it
                // is used without merging.
                if (isBitmap) {
                    bm = dimBitmap;
                } else {
                    // Remote themes merge their cached preview with the QR bitmap and save the
                    // result under hash + ".reco", the same name the attachment lookup below uses.
                    if (theme.isRemote) {
                        String path_fl = ThemeFileCache.getCacheKey(theme.previewUrl);
                        bm = BitmapUtil.mergeBitmap(instance.themeFileManager.getBitmap(path_fl),
                                dimBitmap);
                        hashCode = hashCode + ".reco";
                        saveBitmapAsPng(bm, hashCode);
                    } else {
                        new ThemeResourceLoader(mContext, theme, themeListController.getThemeInstaller());
                    }
                }
            } else {
                // With no QR bitmap, an available theme reuses a saved "SYSTEM_DEFAULT" image, or
                // saves the cached thumbnail under that name on first use.
                if (previewContainer.isAvailableTheme(theme)) {
                    hashCode = "SYSTEM_DEFAULT";
                    bm = BitmapUtil.decodeFile(new File("/sdcard/sogou/sga/mergetheme/" + Environment.SYSTEM_PATH_SPLIT +
                            hashCode + ".png"), AppConfig.DECODE_OPTIONS);
                    if (bm == null) {
                        bm = bt1;
                        if (bm != null)
                            saveBitmapAsPng(bm, hashCode);
                    }
                }
            }
        }
        // The name here is whatever hashCode ended as, so the ".reco" and "SYSTEM_DEFAULT" cases
        // attach the files just written.
        File previewfile = new File("/sdcard/sogou/sga/mergetheme/" + hashCode + ".png");
        Boolean sdcardExsit = previewfile.exists();
        if (sdcardExsit) {
            uri = Uri.fromFile(previewfile);
            mailIntent.setType("image/*");
            mailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            mailIntent.setType("text/plain");
        }

        // Makes sure theme.url is filled before it goes into the share text.
        theme.url = getThemeUrl(theme);

        // The message is formatted with the theme name and URL and is sent both as an SMS body and
        // as standard text.
        String shareMsg = mActivity.getResources().getString(R.string.msg_theme_share, theme.name, theme.url);
        mailIntent.putExtra("sms_body", shareMsg);
        mailIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);

        // Starts the share only if some activity can resolve the intent; otherwise the preview
        // flag is cleared, since nothing will open.
        if (Environment.isActivityAvailable(mContext, mailIntent, null) ||
                Environment.canResolveSend(mContext, mailIntent, null)) {
            mActivity.startActivity(mailIntent);
        } else {
            previewShowing = false;
        }

        // Skips recycling when bm is the cached thumbnail (including the bm = bt1 fallback above).
        if (bm != bt1)
            ThemeListUtil.recycleBitmap(bm);
        ThemeListUtil.recycleBitmap(dimBitmap);
    }

    /**
     * Gets a QR bitmap for the theme. A cached PNG in the QR folder is used for non-system themes.
     * Otherwise a bundle of name, author, source label, hash and the share flag goes to the loaded
     * encoder, which later posts MSG_SHOW_THEME_PREVIEW_WINDOW or MSG_THEME_ENCODE_FAIL on
     * messageHandler.
     */
    public void encodeThemeToQrCode(final ThemeItem theme, boolean isShare) {
        String fileFullPath = theme.filePath;
        boolean sysTheme;
        // A null path counts as a system theme, so no cached PNG is looked up for it.
        if (fileFullPath != null)
            sysTheme = fileFullPath.startsWith(Environment.SYSTEM_THEME_PATH);
        else
            sysTheme = true;
        String hashCode = "";
        Bitmap bm = null;
        boolean fileFlag = false;

        if (fileFullPath != null &&
                !fileFullPath.equals("") && fileFullPath.endsWith(".ssf")) {
            hashCode = fileFullPath.substring(fileFullPath.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1,
                    fileFullPath.lastIndexOf(".ssf"));
            fileFlag = true;
        }

        // System-theme paths skip the cache and are always encoded afresh.
        if (!sysTheme)
            bm = BitmapUtil
                    .decodeFile(new File("/sdcard/sogou/sga/dimcode/" + hashCode + ".png"),
                            AppConfig.DECODE_OPTIONS);
        if (bm == null) {
            String themeName = theme.name;
            String themeAuthor = theme.author;
            String themeId = getThemeSourceLabel(theme);

            Intent encodeIntent = new Intent();
            Bundle data = new Bundle();
            data.putString(THEMENAME, themeName);
            data.putString(THEMEAUTHOR, themeAuthor);
            data.putString(THEMEID, themeId);
            data.putString(THEMEFILENAME, hashCode);
            data.putBoolean(ISSHARETHEME, isShare);

            encodeIntent
                    .putExtra("ENCODE_TYPE", "THEME_TYPE");
            encodeIntent.putExtra("ENCODE_DATA", data);
            encodeIntent.setAction("com.sohu.inputmethod.dimensionalbarcode.ENCODE");
            // fileFlag (a ".ssf" path) is passed as the encoder's isTheme argument.
            requestBarcode(messageHandler, encodeIntent, fileFlag,
                    MSG_SHOW_THEME_PREVIEW_WINDOW, MSG_THEME_ENCODE_FAIL);
        } else {
            // A cached bitmap for sharing goes through the handler just like an encoder result;
            // otherwise it is shown in the preview container directly.
            if (isShare) {
                Message msg = Message.obtain();
                msg.what = MSG_SHOW_THEME_PREVIEW_WINDOW;
                msg.obj = bm;
                messageHandler.sendMessage(msg);
            } else {
                showDimCodeBitmap(bm);
            }
        }
    }

    /**
     * Writes the bitmap as PNG into the merged folder under the given name. PNG is lossless, so
     * the quality value 100 has no effect. A null bitmap writes nothing; I/O errors are only
     * printed, and the stream is closed in every case.
     */
    private static void saveBitmapAsPng(Bitmap bitmap, String name) {
        FileOutputStream fos = null;
        try {
            if (bitmap != null) {
                File pngfile = new File("/sdcard/sogou/sga/mergetheme/" + Environment.SYSTEM_PATH_SPLIT + name + ".png");
                if (bitmap != null) {
                    fos = new FileOutputStream(pngfile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeStream(fos);
        }
    }

    /**
     * Asks the encoder for a 213 dp square barcode that is reported later on handler with finishId
     * or errId. It does nothing when no encoder has been loaded.
     */
    public void requestBarcode(Handler handler, Intent intent, boolean isTheme, int finishId,
                               int errId) {
        // Example: at density 2 this is (int)(426 + 0.5) = 426 px.
        int screenSize = dpToPx(mContext, 213);
        if (qrEncoder == null)
            return;
        qrEncoder.initQRCodeEncoder(intent, isTheme);
        qrEncoder.requestBarcode(handler, screenSize, finishId, errId);
    }

    /**
     * Rounds to the nearest pixel; at density 1.5, 213 dp gives 319.5 + 0.5 = 320 px.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    
    /**
     * Starts a QR download only for remote themes, posting what=110 or what=108 instead when
     * storage is unusable or space is short. Copies the theme into copiedTheme marked as local and
     * keeps its url in dimCodeUrl for retryDimCodeDownload. Progress then comes back through this
     * class's UpdateProgressListener methods.
     */
    public void downloadThemeDimCode(ThemeItem theme){
        if (theme.isRemote) {
            if (!Environment.isCanUseSdCard()) {
                messageHandler
                .sendEmptyMessage(110);
                return;
            }
            if (!AppConfig.hasEnoughSpace(mContext)) {
                messageHandler.sendEmptyMessage(108);
                return;
            }
            copiedTheme = new ThemeItem();
            copiedTheme.filePath = theme.filePath;
            copiedTheme.downloadUrl = theme.downloadUrl;
            copiedTheme.name = theme.name;
            copiedTheme.previewUrl = theme.previewUrl;
            copiedTheme.description = theme.description;
            copiedTheme.author = theme.author;
            copiedTheme.url = theme.url;
            copiedTheme.isRemote = false;
            dimCodeUrl = theme.url;
            // A missing or empty url starts no request, although copiedTheme and dimCodeUrl are
            // still replaced.
            if (dimCodeUrl != null && !dimCodeUrl.equals("")) {
                dimCodeController = new ThemeDimCodeController(mActivity,
                        dimCodeUrl);
                dimCodeController.setUpdateProgressActionListener(this);
                dimCodeController.handleRequest();
            }
        }
    }

    /**
     * Repeats the storage and space checks, then starts a fresh controller for the last
     * dimCodeUrl; with no stored URL it does nothing.
     */
    private void retryDimCodeDownload() {
        if (!Environment.isCanUseSdCard()) {
            messageHandler.sendEmptyMessage(110);
            return;
        }
        if (!AppConfig.hasEnoughSpace(mContext)) {
            messageHandler.sendEmptyMessage(108);
            return;
        }
        if (dimCodeUrl != null && !dimCodeUrl.equals("")) {
            dimCodeController = new ThemeDimCodeController(mActivity, dimCodeUrl);
            dimCodeController.setUpdateProgressActionListener(this);
            dimCodeController.handleRequest();
        }
    }

    /**
     * Last theme copy and URL set by downloadThemeDimCode; helpers read both through
     * getCopiedTheme and getDimCodeUrl.
     */
    private ThemeItem copiedTheme = null;
    private String dimCodeUrl;
    private ThemeDimCodeController dimCodeController = null;
    @Override
    public void onProgressChange(int msgId, int progress, int max) {
        dispatchDownloadMessage(msgId, progress, max);
    }

    private boolean downloadSuccess = false;
    private String downloadFileName;
    @Override
    public void onFinishDownload(int msgId, String fileName, boolean success) {
        switch (msgId) {
            case 105:
            case 111: {
                downloadFileName = fileName;
                downloadSuccess = success;
            }
                break;
            case 115: {
                messageHandler.sendEmptyMessage(115);
            }
                break;
            default:
                break;
        }
    }

    /**
     * Turns controller ids into handler messages. Ids 100, 103 and 106 carry progress and max, and
     * 102 and 104 carry progress only, all through createMessage. The rest are posted empty, and
     * ids not listed are dropped.
     */
    private void dispatchDownloadMessage(int msgId, int progress, int max) {
        switch (msgId) {
            case 100: {
                messageHandler.sendMessage(createMessage(100, progress, max));
            }
                break;
            case 101: {
                messageHandler.sendEmptyMessage(101);
            }
                break;
            case 102: {
                messageHandler.sendMessage(createMessage(102, progress, 0));
            }
                break;
            case 103: {
                messageHandler.sendMessage(createMessage(103, progress, max));
            }
                break;
            case 104: {
                messageHandler.sendMessage(createMessage(104, progress, 0));
            }
                break;
            case 105: {
                messageHandler.sendEmptyMessage(105);
            }
                break;
            case 106: {
                messageHandler.sendMessage(createMessage(106, progress, max));
            }
                break;
            case 108: {
                messageHandler.sendEmptyMessage(108);
            }
                break;
            case 109: {
                messageHandler.sendEmptyMessage(109);
            }
                break;
            case 110: {
                messageHandler.sendEmptyMessage(110);
            }
                break;
            case 111: {
                // For id 111 the install-progress popup opens first, unless the user has left the
                // app, before the message is posted.
                if (!SogouIMETabActivity.userLeftApp) {
                    showInstallProcessWindow();
                }
                messageHandler.sendEmptyMessage(111);
            }
                break;
            default:
                break;
        }
    }

    /**
     * Removes any queued message with the same what before obtaining a new one, so a burst of
     * progress updates leaves only the newest waiting in the queue.
     */
    private Message createMessage(int msgId, int param1, int param2) {
        messageHandler.removeMessages(msgId);
        Message theMessage = messageHandler.obtainMessage(msgId,
                param1, param2);
        if (theMessage == null) {
            theMessage = Message.obtain();
            theMessage.what = msgId;
            theMessage.arg1 = param1;
            theMessage.arg2 = param2;
        }
        return theMessage;
    }

    /**
     * Points the theme at the download folder with the given file name and marks it as not coming
     * from assets; a null theme is ignored.
     */
    private void setThemeFilePath(ThemeItem theme, String file_name) {
        if (theme != null) {
            theme.filePath = "/sdcard/sogou/sga/" + file_name;
            theme.inAssets = false;
        }
    }

    /**
     * @param settingGuideString 提示信息
     */
    public void showSettingGuide(String settingGuideString) {
        // Closes the progress and installing dialogs and the install and overlay popups so the
        // guide shows alone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (installingDialog != null && installingDialog.isShowing()) {
            installingDialog.dismiss();
        }
        dismissInstallProcessWindow();
        dismissFloatOverlayWindow();
        // The dialog is built once and reused; each call only replaces its message and shows it if
        // it is not already visible.
        if (settingGuideDialog == null) {
            settingGuideDialog = SettingManager.getInstance(mContext).createAlertDialog(mActivity);

            settingGuideDialog
                    .setTitle(R.string.sogou_settingguide_dialogtitle);

            SettingGuideOkListener okListener = new SettingGuideOkListener(this);

            settingGuideDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    mActivity.getString(R.string.ok), okListener);
            settingGuideDialog.setOnKeyListener(new SettingGuideKeyListener(this));
        }
        settingGuideDialog.setMessage(settingGuideString);
        if (!settingGuideDialog.isShowing())
            settingGuideDialog.show();
    }

    /**
     * Builds the non-cancelable "installing" dialog once, from the constructor; it is not shown
     * here. Keys are handled by InstallingDialogKeyListener, since the back key cannot cancel it.
     */
    public void createInstallingDialog() {
        installingDialog = new AlertDialog.Builder(mActivity).create();
        installingDialog.setTitle(null);
        installingDialog.setIcon(null);
        installingDialog.setCancelable(false);
        installingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        installingDialog.setMessage(mActivity.getString(R.string.msg_theme_insatlling));
        installingDialog.setOnKeyListener(new InstallingDialogKeyListener(this));
        // The positive button is disabled only if the dialog already has one at this point.
        if (null != installingDialog.getButton(AlertDialog.BUTTON_POSITIVE)) {
            installingDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setClickable(false);
            installingDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setEnabled(false);
        }
    }

    /**
     * Creates the install-progress popup at 180×70 dp, for example 270×105 px at density 1.5. The
     * constructor's focusable argument is overridden right after, so the popup never takes focus.
     */
    private void createInstallProcessWindow() {
        View sv = mInflater.inflate(R.layout.theme_install_process_window_layout,
                null, true);
        installProcessPopup = new PopupWindow(sv, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, true);
        installProcessPopup.setBackgroundDrawable(mActivity.getResources()
                .getDrawable(R.drawable.popupwindow_background));
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int functionWindowWidth = (int) (180 * dm.density);
        int functionWindowHeight = (int) (70 * dm.density);
        installProcessPopup.setWidth(functionWindowWidth);
        installProcessPopup.setHeight(functionWindowHeight);
        installProcessPopup.setFocusable(false);
        installProcessPopup.setOutsideTouchable(false);
        installProcessPopup.update();
    }

    /**
     * Replaces the preview with the install-progress popup, centred over the overlay; the overlay
     * is shown first if it isn't up yet.
     */
    private void showInstallProcessWindow() {
        if (previewPopup != null && previewPopup.isShowing())
            previewPopup.dismiss();
        if (overlayView == null
                || (overlayView != null && !overlayPopup.isShowing())) {
            showOverlayWindow();
        }
        if (installProcessPopup == null) {
            createInstallProcessWindow();
        }
        if (installProcessPopup != null) {
            if (installProcessPopup != null)
                installProcessPopup.showAtLocation(rootView, Gravity.CENTER,
                        0, 0);
            installProcessPopup.update();
        }
    }

    private void dismissInstallProcessWindow() {
        if (installProcessPopup != null && installProcessPopup.isShowing())
            installProcessPopup.dismiss();
    }

    /**
     * Recreates the overlay when it is missing. Unlike the one from initPreviewWindows, this
     * overlay is not touchable, so touches pass through to the window beneath.
     */
    private void createOverlayWindow() {
        overlayView = new View(mActivity);
        overlayView.setBackgroundDrawable(null);
        overlayView.setOnTouchListener(overlayTouchListener);
        overlayPopup = new PopupWindow(overlayView,
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        overlayPopup.setBackgroundDrawable(mActivity.getResources()
                .getDrawable(R.drawable.theme_preview_overlay));
        overlayPopup.setClippingEnabled(false);
        overlayPopup.setOutsideTouchable(false);
        overlayPopup.setTouchable(false);
        overlayPopup.setFocusable(false);
    }

    /**
     * Launcher-tip size and low-density height reduction, in dp.
     */
    public static float launcherTipWidth = 220;
    public static float launcherTipHeight = 60;
    public static float launcherTipOffset = 20;
    private PopupWindow launcherTipPopup;

    /**
     * Shows a clickable, underlined tip popup. It returns early if the package named in the check
     * is installed or BackgroundService already holds request 70. Each display adds to a statistic
     * and to the persisted tip count, which showExperiencePopup compares with 5.
     */
    private void showLauncherTip() {
        if (Environment.isPackageInstalled(mContext, "com.xsg.launcher")) {
            return;
        }
        if (BackgroundService.getInstance(mContext).findRequest(70) != -1) {
            return;
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        View sv = mInflater.inflate(R.layout.recommend_sogou_launcher_layout,
                null, true);
        TextView mTextView = (TextView) sv.findViewById(R.id.recommend_sogou_launcher_view);
        mTextView.setText(R.string.text_replace_launcher_wallpager_tip);
        mTextView.setTextColor(mContext.getResources().getColor(R.color.recommend_sogou_launcher_text_color));
        mTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The text size is given in pixels as 18 dp × density, so it scales with the screen but
        // ignores the user's font scale.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * dm.density);
        sv.setOnClickListener(new LauncherTipClickListener(this));
        launcherTipPopup = new PopupWindow(sv, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int functionWindowWidth = (int) (launcherTipWidth * dm.density);
        int functionWindowHeight = (int) (launcherTipHeight * dm.density);
        // On screens below density 1 the height loses the offset: at 0.75, 60 dp → 45 px minus 15
        // px = 30 px.
        if (dm.density < 1.0f) {
            functionWindowHeight -= (int) (launcherTipOffset * dm.density);
        }
        launcherTipPopup.setWidth(functionWindowWidth);
        launcherTipPopup.setHeight(functionWindowHeight);
        ColorDrawable dw = new ColorDrawable(android.R.color.transparent);
        launcherTipPopup.setBackgroundDrawable(dw);
        launcherTipPopup.update();
        // By default the tip sits a third of the way down the screen. On low-density screens it
        // sits right below the experience popup: status bar plus 102 dp × density, for example bar
        // + 76 px at 0.75.
        int topPadding = dm.heightPixels / 3;
        if (dm.density < 1.0f) {
            Rect rect = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;
            topPadding = statusBarHeight + (int) (dm.density * experiencePopupHeight);
        }
        launcherTipPopup.showAtLocation(rootView, Gravity.TOP, 0, topPadding);
        StatisticsData.getInstance(mContext).launcherTipShowCount++;
        int counter = SettingManager.getInstance(mContext).getLauncherTipCount() + 1;
        SettingManager.getInstance(mContext).setLauncherTipCount(counter);
    }

    /**
     * Builds a new dialog on each call and keeps no reference, so dismissAllDialogs cannot close
     * it.
     */
    private void showLauncherDownloadDialog() {
        AlertDialog dialog = SettingManager.getInstance(
                mContext).createAlertDialog(mActivity);
        dialog.setIcon(R.drawable.logo);
        dialog.setTitle(R.string.text_sogou_launcher_download_ticker);
        dialog.setMessage(mContext
                .getString(R.string.text_sogou_launcher_dialog_msg));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(R.string.text_sogou_launcher_dialog_download_button), new LauncherDownloadListener(this));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.cancel), new LauncherCancelListener(this));
        dialog.show();
        StatisticsData.getInstance(mContext).launcherDialogShowCount++;
    }

    /**
     * Creates the overlay if needed and resizes it to the current screen, which covers rotation.
     * It is shown only if not already visible, and update applies the new size either way.
     */
    private void showOverlayWindow() {
        if (overlayPopup == null) {
            createOverlayWindow();
        }
        if (overlayPopup != null) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            overlayPopup.setWidth(dm.widthPixels);
            overlayPopup.setHeight(dm.heightPixels);
            if (overlayPopup != null && !overlayPopup.isShowing())
                overlayPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
            overlayPopup.update();
        }
    }

    /**
     * Shows the overlay only when it is missing or hidden.
     */
    private void ensureOverlayShown() {
        if (overlayPopup == null
                || (overlayPopup != null && !overlayPopup.isShowing()))
            showOverlayWindow();
    }

    /**
     * Builds a new experience popup on every call, replacing the old reference, and shows it at
     * the top, just under the status bar. While fewer than five tips have been shown it also posts
     * what=13 after 500 ms; dismissLauncherTip removes that message.
     */
    private void showExperiencePopup() {
        int count = SettingManager.getInstance(mContext).getLauncherTipCount();
        if (count < 5) {
            messageHandler.sendEmptyMessageDelayed(13,
                    500);
        }
        createExperiencePopup();
        if (experiencePopup != null) {
            // Progress and install popups are closed first so they don't stack on top of the
            // experience popup.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (installProcessPopup != null && installProcessPopup.isShowing()) {
                installProcessPopup.dismiss();
            }
            if (overlayPopup == null
                    || (overlayPopup != null && !overlayPopup.isShowing()))
                showOverlayWindow();

            // The visible display frame's top is the status bar height, used as the vertical
            // offset.
            Rect rect = new Rect();
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;
            experiencePopup.update();
            experiencePopup.showAtLocation(rootView, Gravity.TOP, 0, statusBarHeight);
        }
    }

    /**
     * The popup is focusable so its EditText can take input. ExperienceInputTask runs 800 ms later
     * on messageHandler.
     */
    private void createExperiencePopup() {
        View experienceView = mInflater.inflate(R.layout.experience_theme_popup_layout,
                null, true);
        EditText experienceEdit = (EditText) experienceView.findViewById(R.id.experienceEdit);
        experiencePopup = new PopupWindow(mActivity);
        experiencePopup.setContentView(experienceView);
        ColorDrawable dw = new ColorDrawable(android.R.color.transparent);
        experiencePopup.setBackgroundDrawable(dw);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int functionWindowWidth = dm.widthPixels;
        // Full screen width by 102 dp; at density 2 that is 204 px high.
        int functionWindowHeight = (int) (dm.density * experiencePopupHeight);
        experiencePopup.setAnimationStyle(R.style.PopupAnimation);
        experiencePopup.setWidth(functionWindowWidth);
        experiencePopup.setHeight(functionWindowHeight);
        if (experienceEdit != null) {
            experienceEdit.setFocusable(true);
            experienceEdit.setFocusableInTouchMode(true);
            experienceEdit.requestFocus();
            messageHandler.postDelayed(new ExperienceInputTask(this, experienceEdit), 800);
        }
        experiencePopup.setFocusable(true);
        experiencePopup.setOutsideTouchable(true);
        experiencePopup.setOnDismissListener(new ExperiencePopupDismissListener(this));
    }

    /**
     * Experience popup height in dp; showLauncherTip also uses it to place the tip below that
     * popup.
     */
    public static float experiencePopupHeight = 102;

    public boolean isExperiencePopupShowing() {
        return experiencePopup != null && experiencePopup.isShowing();
    }

    /**
     * Also closes the overlay (unless the install popup is showing) and the launcher tip.
     */
    public void dismissExperiencePopup() {
        if (experiencePopup != null && experiencePopup.isShowing()) {
            experiencePopup.dismiss();
        }
        dismissFloatOverlayWindow();
    }

    /**
     * Cancels the delayed what=13 message and drops the popup, so the next showLauncherTip builds
     * a fresh one.
     */
    private void dismissLauncherTip() {
        if (messageHandler != null) {
            messageHandler.removeMessages(13);
        }
        if (launcherTipPopup != null && launcherTipPopup.isShowing()) {
            launcherTipPopup.dismiss();
        }
        launcherTipPopup = null;
    }

    /**
     * Creates the progress dialog on first use, then resets its style, texts, max and progress on
     * every call. Max is set before progress so the bar scales correctly, and a new cancel
     * listener is attached each time.
     */
    private void showDownloadProgress(int max, int progress) {
        if (progressDialog == null)
            progressDialog = new AlertProgressDialog(mActivity);
        if (progressDialog != null) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(mActivity.getString(R.string.title_theme_manager_download));
            progressDialog.setMessage(mActivity.getString(R.string.msg_theme_downloading));
            progressDialog.setIcon(R.drawable.logo);
            progressDialog.setCancelable(false);
            progressDialog.setMax(max);
            progressDialog.setProgressBar(progress);
            DownloadCancelListener cancelListener = new DownloadCancelListener(this);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mActivity.getString(R.string.cancel), cancelListener);
        }
    }

    /**
     * Reuses one dialog, replacing its message and rebinding the OK and dismiss listeners before
     * showing it.
     */
    private void showDownloadDialog(String ex_str) {
        if (downloadDialog == null)
            downloadDialog = SettingManager.getInstance(
                    mContext).createAlertDialog(mActivity);
        downloadDialog.setTitle(R.string.title_theme_manager_download);
        final DownloadDialogOkListener okListener = new DownloadDialogOkListener(this);
        downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                mActivity.getString(R.string.ok), okListener);
        downloadDialog.setMessage(ex_str);
        downloadDialog.setOnDismissListener(new DownloadDialogDismissListener(this));
        downloadDialog.show();
    }

    /**
     * Closes any progress dialog first, then reuses one restart dialog, rebinding both buttons and
     * setting the message.
     */
    private void showRestartDialog(String message) {
        if (restartDialog == null)
            restartDialog = SettingManager.getInstance(mActivity).createAlertDialog(mActivity);
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        restartDialog
                .setTitle(R.string.sogou_settingguide_dialogtitle);
        restartDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                mActivity.getString(R.string.voice_restart_listen),
                new RestartConfirmListener(this));
        restartDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                mActivity.getString(R.string.cancel),
                new RestartCancelListener(this));
        restartDialog.setMessage(message);
        restartDialog.show();
    }

    /**
     * Closes each of the seven stored dialogs that is showing; the references stay set.
     */
    public void dismissAllDialogs() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (progressPromptDialog != null && progressPromptDialog.isShowing())
            progressPromptDialog.dismiss();
        if (downloadDialog != null && downloadDialog.isShowing())
            downloadDialog.dismiss();
        if (settingGuideDialog != null && settingGuideDialog.isShowing())
            settingGuideDialog.dismiss();
        if (installingDialog != null && installingDialog.isShowing())
            installingDialog.dismiss();
        if (confirmDialog != null && confirmDialog.isShowing())
            confirmDialog.dismiss();
        if (restartDialog != null && restartDialog.isShowing())
            restartDialog.dismiss();
    }

    /**
     * Only drops references; a dialog still on screen stays there and can no longer be reached
     * through these fields.
     */
    public void clearDialogRefs() {
        progressDialog = null;
        progressPromptDialog = null;
        downloadDialog = null;
        settingGuideDialog = null;
        installingDialog = null;
        confirmDialog = null;
        restartDialog = null;
    }

    public void applyThemeSelection(ThemeItem theme) {
        themeListController.selectTheme(theme);
    }

    /**
     * Built once in the constructor with yes/no buttons and a key listener; helpers reach it
     * through getConfirmDialog and show it themselves.
     */
    private void createConfirmDialog() {
        confirmDialog = SettingManager.getInstance(
                mContext).createAlertDialog(mActivity);
        confirmDialog.setIcon(R.drawable.logo);
        confirmDialog.setTitle(mActivity.getString(R.string.title_theme_manager_download));
        final ConfirmYesListener downloadListener = new ConfirmYesListener(this);
        confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, mActivity.getString(R.string.btn_yes), downloadListener);
        confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mActivity.getString(R.string.btn_no), new ConfirmNoListener(this));
        confirmDialog.setOnKeyListener(new ConfirmKeyListener(this));
    }

    /**
     * Because showFloatPreviewWindow toggles, calling this while the preview is already open
     * closes it instead of refreshing it.
     */
    private void showDimCodeBitmap(Bitmap bm) {
        previewContainer.setDimCodeBitmap(bm);
        showFloatPreviewWindow();
    }

    /**
     * A local theme with an empty downloadUrl is previewed at once. Otherwise the container gets
     * the theme, a QR bitmap is requested for display (not sharing), and a ThemePreviewThread
     * starts. downloadUrl must not be null.
     */
    private void applyTheme(ThemeItem theme) {
        if (theme.downloadUrl.equals("") && !theme.isRemote) {
            previewContainer.setTheme(theme);
            showFloatPreviewWindow();
        } else {
            previewContainer.setTheme(theme);
            encodeThemeToQrCode(theme, false);
            downloadThread = new ThemePreviewThread(this, theme);
            downloadThread.start();
        }
    }

    /**
     * Assigned in the constructor before any controller that needs it is built.
     */
    private Handler messageHandler = null;
    /**
     * Field initializers run before the constructor body, so both listeners exist by the time
     * initTabButtons and initPreviewWindows attach them.
     */
    View.OnClickListener tabClickListener = new ThemeTabClickListener(this);

    private View.OnTouchListener overlayTouchListener = new ThemeTabTouchListener(this);

    /**
     * Stops the encoder's thread and drops it; after this requestBarcode does nothing until an
     * encoder is loaded again.
     */
    public void releaseQrEncoder() {
        if (qrEncoder != null) {
            qrEncoder.killThread();
            qrEncoder = null;
        }
    }

    public void stopRankTab() {
        if (rankController != null) {
            rankController.stopLoading();
        }
    }

    /**
     * Used when the tab goes into the background. It closes every popup and stored dialog, stops
     * rank loading, empties the file cache, interrupts the preview thread and pauses the current
     * page. It also records a leave statistic for tabs 0 and 1 unless they were marked visited.
     * Saving currentTab lets the next createTabView reopen the same page.
     */
    public void pauseTab() {
        dismissFloatFunctionWindow();
        dismissExperiencePopup();
        dismissInstallProcessWindow();
        dismissFloatOverlayWindow();
        dismissAllDialogs();
        stopRankTab();
        themeFileManager.clear();
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.interrupt();
        }
        downloadThread = null;
        switch (currentTab) {
            case 0:
                if (themeListController != null) {
                    themeListController.onPause();
                }
                if (!firstPageFlag) {
                    StatisticsData.getInstance(mContext).firstPageLeaveCount++;
                } else {
                    firstPageFlag = false;
                }
                break;
            case 1:
                if (themeGroupController != null) {
                    themeGroupController.onPause();
                }
                if (!groupFlag) {
                    StatisticsData.getInstance(mContext).groupPageLeaveCount++;
                } else {
                    groupFlag = false;
                }
                break;
            case 2:
                if (rankController != null) {
                    rankController.onPause();
                }
                break;
            case 3:
                if (searchController != null) {
                    searchController.onPause();
                }
                break;
            default:
                break;
        }
        SettingManager.getInstance(mContext).setThemeTabIndex(currentTab);
    }

    /**
     * A lighter teardown than pauseTab: the windows and dialogs close, but the cache, the preview
     * thread and the saved index are untouched, and only the first page is told.
     */
    public void deactivateTab() {
        dismissFloatFunctionWindow();
        dismissExperiencePopup();
        dismissInstallProcessWindow();
        dismissFloatOverlayWindow();
        dismissAllDialogs();

        switch (currentTab) {
            case 0:
                if (themeListController != null) {
                    themeListController.onDeactivate();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters the receiver and nulls it, so a second call skips unregistering. It destroys and
     * drops the four page controllers and clears the static instance. Popups and views are left
     * for releaseAll.
     */
    public void destroyTab() {
        releaseQrEncoder();
        if (installReceiver != null) {
            mActivity.unregisterReceiver(installReceiver);
        }
        installReceiver = null;
        if (themeListController != null) {
            themeListController.onDestroy();
        }
        if (themeGroupController != null) {
            themeGroupController.onDestroy();
        }
        if (rankController != null) {
            rankController.onDestroy();
        }
        if (searchController != null) {
            searchController.onDestroy();
        }
        themeListController = null;
        themeGroupController = null;
        rankController = null;
        searchController = null;
        instance = null;
    }

    /**
     * Drops only the current page's view and clears its controller's view, so the next
     * showTabContent rebuilds that page; views of other pages stay cached.
     */
    public void clearTabViews() {
        dismissAllDialogs();
        dismissFloatFunctionWindow();
        dismissExperiencePopup();
        dismissInstallProcessWindow();
        dismissFloatOverlayWindow();
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.interrupt();
        }
        downloadThread = null;
        switch (currentTab) {
            case 0:
                listView = null;
                if (themeListController != null) {
                    themeListController.clearView();
                }
                break;
            case 1:
                groupView = null;
                if (themeGroupController != null) {
                    themeGroupController.clearView();
                }
                break;
            case 2:
                rankView = null;
                if (rankController != null) {
                    rankController.clearView();
                }
                break;
            case 3:
                searchView = null;
                if (searchController != null) {
                    searchController.clearView();
                }
                break;
            default:
                break;
        }
        SettingManager.getInstance(mContext).setThemeTabIndex(currentTab);
    }

    /**
     * Key priority: an open preview consumes any key and closes. Back or enter then closes the
     * experience popup. Otherwise the current page handles the key; the group tab and unknown
     * indices return false.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (previewPopup != null && previewPopup.isShowing()) {
            dismissFloatFunctionWindow();
            dismissFloatOverlayWindow();
            StatisticsData.getInstance(mContext).previewBackKeyCount++;
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ENTER)
                && isExperiencePopupShowing()) {
            dismissExperiencePopup();
            return true;
        }
        switch (currentTab) {
            case 0:
                if (themeListController != null) {
                    return themeListController.onKeyDown(keyCode, event);
                }
                break;
            case 2:
                if (rankController != null) {
                    return rankController.onKeyDown(keyCode, event);
                }
                break;
            case 3:
                if (searchController != null) {
                    return searchController.onKeyDown(keyCode, event);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Final teardown: it drops dialog references, recycles the preview bitmap and dismisses the
     * popups before releasing them. It also detaches and drops the QR download controller and
     * frees the copied and pending themes, the file cache and the connection. Page controllers are
     * released but not nulled. Views and listeners are cleared and the cache directory is deleted
     * from disk.
     */
    public void releaseAll() {
        clearDialogRefs();
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        previewBitmap = null;
        dismissFloatFunctionWindow();
        dismissExperiencePopup();
        dismissInstallProcessWindow();
        dismissFloatOverlayWindow();
        // Detaching the listener stops a running download from calling back into this released
        // object.
        if (dimCodeController != null) {
            dimCodeController.setUpdateProgressActionListener(null);
            dimCodeController = null;
        }
        if (copiedTheme != null) {
            ThemeListUtil.releaseThemeInfo(copiedTheme);
            copiedTheme = null;
        }
        if (pendingTheme != null) {
            ThemeListUtil.releaseThemeInfo(pendingTheme);
            pendingTheme = null;
        }
        // Each popup is released only after the dismiss calls above.
        Environment.releasePopupWindow(overlayPopup);
        Environment.releasePopupWindow(previewPopup);
        Environment.releasePopupWindow(experiencePopup);
        Environment.releasePopupWindow(installProcessPopup);
        if (previewContainer != null) {
            previewContainer.recycle();
        }
        Environment.releaseView(previewContainer);
        if (overlayView != null) {
            overlayView.setOnTouchListener(null);
            overlayTouchListener = null;
            overlayView = null;
        }
        if (themeFileManager != null) {
            themeFileManager.clear();
            themeFileManager.release();
            themeFileManager = null;
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }

        overlayTouchListener = null;
        overlayPopup = null;
        previewPopup = null;
        experiencePopup = null;
        installProcessPopup = null;
        themeController = null;
        if (themeListController != null)
            themeListController.release();
        if (themeGroupController != null)
            themeGroupController.release();
        if (rankController != null)
            rankController.release();
        if (searchController != null)
            searchController.release();
        if (firstPageButton != null)
            firstPageButton.setOnClickListener(null);
        if (rankButton != null)
            rankButton.setOnClickListener(null);
        if (groupButton != null)
            groupButton.setOnClickListener(null);
        if (searchButton != null)
            searchButton.setOnClickListener(null);
        Environment.releaseView(rootView);
        Environment.releaseView(listView);
        Environment.releaseView(groupView);
        Environment.releaseView(rankView);
        Environment.releaseView(searchView);
        Environment.releaseView(controlView);
        rootView = null;
        currentView = null;
        controlView = null;
        listView = null;
        groupView = null;
        rankView = null;
        searchView = null;
        errorView = null;
        
        //清理缓存图片
        clearCacheDirectory();
    }

    /**
     * Loads the encoder class by name and creates it through its no-argument constructor.
     * ClassNotFoundException is passed up so initQrEncoderAsync can fall back to the load task,
     * while access and instantiation errors are only printed.
     */
    private void initQrEncoder() throws ClassNotFoundException {
        Class<?> QRCodeEncoder = Class.forName("com.sohu.inputmethod.dimensionalbarcode.encode.QRCodeEncoder");
        if (QRCodeEncoder != null) {
            try {
                qrEncoder = (QRCodeEnCoderInterface) QRCodeEncoder.newInstance();
                qrEncoder.setContext(mContext);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same loading as initQrEncoder, except that a missing class is only printed and leaves
     * qrEncoder unchanged; helpers call it through callInitQrEncoderSafe.
     */
    private void initQrEncoderSafe() {
        Class<?> QRCodeEncoder = null;
        try {
            QRCodeEncoder = Class.forName("com.sohu.inputmethod.dimensionalbarcode.encode.QRCodeEncoder");
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
        if (QRCodeEncoder != null) {
            try {
                qrEncoder = (QRCodeEnCoderInterface) QRCodeEncoder.newInstance();
                qrEncoder.setContext(mContext);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * When settings say the encoder is installed it is loaded on the spot, and a missing class
     * falls back to a QrEncoderLoadTask. Any other exception is swallowed and leaves qrEncoder as
     * it was. When settings say it is not installed, the load task runs directly.
     */
    private void initQrEncoderAsync()
    {
        if (SettingManager.getInstance(mContext).isQrEncoderInstalled())
        {
            try
            {
                initQrEncoder();
            }
            catch (ClassNotFoundException e)
            {
                new QrEncoderLoadTask(this,null).execute();
            }
            catch (Exception e)
            {
                
            }
        }
        else
        {
            new QrEncoderLoadTask(this,null).execute();
        }
    }
    
    /**
     * Created during field initialization, so it exists before the constructor registers it;
     * destroyTab unregisters and nulls it.
     */
    private BroadcastReceiver installReceiver = new ThemeTabInstallReceiver(this);

    public void clearCacheDirectory() {
    	FileOperator.deleteFile(new File(AppConfig.THEME_CACHE_PATH));
    }
    private void showToast(String info) {
        Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
    }

    private void logDebug(String message) {
        if (debugMode) {
            Log.d(logTag, message);
        }
    }

    public static ThemeManagerTab getInstance() {
        return instance;
    }

    // Accessors used by the listener, receiver and task classes.
    public static int getCurrentTab(ThemeManagerTab tab) {
        return tab.currentTab;
    }

    public static int setCurrentTab(ThemeManagerTab tab, int currentTab) {
        // Changing the index does not switch pages; callers follow it with callShowTabContent so
        // the view and highlight match.
        tab.currentTab = currentTab;
        return currentTab;
    }

    public static AlertDialog getConfirmDialog(ThemeManagerTab tab) {
        return tab.confirmDialog;
    }

    public static Context getContext(ThemeManagerTab tab) {
        return tab.mContext;
    }

    public static Bitmap getPreviewBitmap(ThemeManagerTab tab) {
        return tab.previewBitmap;
    }

    public static Bitmap setPreviewBitmap(ThemeManagerTab tab, Bitmap previewBitmap) {
        tab.previewBitmap = previewBitmap;
        return previewBitmap;
    }

    public static Handler getMessageHandler(ThemeManagerTab tab) {
        return tab.messageHandler;
    }

    public static PopupWindow getInstallProcessPopup(ThemeManagerTab tab) {
        return tab.installProcessPopup;
    }

    public static ThemeItem getPendingTheme(ThemeManagerTab tab) {
        return tab.pendingTheme;
    }

    public static ThemeListPage getThemeListController(ThemeManagerTab tab) {
        return tab.themeListController;
    }

    public static ThemeDimCodeController getDimCodeController(ThemeManagerTab tab) {
        return tab.dimCodeController;
    }

    public static ThemeDimCodeController setDimCodeController(ThemeManagerTab tab, ThemeDimCodeController dimCodeController) {
        // Replacing the controller does not detach this listener from the previous one; releaseAll
        // detaches only the one held at that time.
        tab.dimCodeController = dimCodeController;
        return dimCodeController;
    }

    public static SogouIMETabActivity getActivity(ThemeManagerTab tab) {
        return tab.mActivity;
    }

    public static AlertProgressDialog getProgressDialog(ThemeManagerTab tab) {
        return tab.progressDialog;
    }

    public static AlertProgressDialog setProgressDialog(ThemeManagerTab tab, AlertProgressDialog progressDialog) {
        // showDownloadProgress creates a dialog when this is null, so setting null makes the next
        // progress call build a fresh one.
        tab.progressDialog = progressDialog;
        return progressDialog;
    }

    public static ThemeGroupPage getThemeGroupController(ThemeManagerTab tab) {
        return tab.themeGroupController;
    }

    public static ThemeSearchPage getSearchController(ThemeManagerTab tab) {
        return tab.searchController;
    }

    public static ThemeRankPage getRankController(ThemeManagerTab tab) {
        return tab.rankController;
    }

    public static String getDownloadFileName(ThemeManagerTab tab) {
        return tab.downloadFileName;
    }

    public static DownloadTask2 getThemeController(ThemeManagerTab tab) {
        return tab.themeController;
    }

    public static DownloadTask2 setThemeController(ThemeManagerTab tab, DownloadTask2 themeController) {
        tab.themeController = themeController;
        return themeController;
    }

    public static void callDismissInstallProcessWindow(ThemeManagerTab tab) {
        tab.dismissInstallProcessWindow();
    }

    public static void callShowDownloadProgress(ThemeManagerTab tab, int max, int progress) {
        tab.showDownloadProgress(max, progress);
    }

    public static void callShowTabContent(ThemeManagerTab tab, Intent intent) {
        // Passing a non-null intent makes every page rebuild its view instead of refreshing or
        // reusing the cached one.
        tab.showTabContent(intent);
    }

    public static void callShowDimCodeBitmap(ThemeManagerTab tab, Bitmap bitmap) {
        tab.showDimCodeBitmap(bitmap);
    }

    public static void callApplyTheme(ThemeManagerTab tab, ThemeItem theme) {
        tab.applyTheme(theme);
    }

    public static void callSetThemeFilePath(ThemeManagerTab tab, ThemeItem theme, String fileName) {
        tab.setThemeFilePath(theme, fileName);
    }

    public static void callShowRestartDialog(ThemeManagerTab tab, String message) {
        tab.showRestartDialog(message);
    }

    public static boolean isPreviewShowing(ThemeManagerTab tab) {
        return tab.previewShowing;
    }

    public static boolean setFirstPageFlag(ThemeManagerTab tab, boolean firstPageFlag) {
        // Setting true makes the next pauseTab skip the first-page leave counter once.
        tab.firstPageFlag = firstPageFlag;
        return firstPageFlag;
    }

    public static AlertDialog getSettingGuideDialog(ThemeManagerTab tab) {
        return tab.settingGuideDialog;
    }

    public static PopupWindow getPreviewPopup(ThemeManagerTab tab) {
        return tab.previewPopup;
    }

    public static ThemeItem getCopiedTheme(ThemeManagerTab tab) {
        return tab.copiedTheme;
    }

    public static String getDimCodeUrl(ThemeManagerTab tab) {
        return tab.dimCodeUrl;
    }

    public static void callShowInstallProcessWindow(ThemeManagerTab tab) {
        tab.showInstallProcessWindow();
    }

    public static void callShowDownloadDialog(ThemeManagerTab tab, String message) {
        tab.showDownloadDialog(message);
    }

    public static boolean isDownloadSuccess(ThemeManagerTab tab) {
        return tab.downloadSuccess;
    }

    public static boolean setGroupFlag(ThemeManagerTab tab, boolean groupFlag) {
        // Setting true makes the next pauseTab skip the group-page leave counter once.
        tab.groupFlag = groupFlag;
        return groupFlag;
    }

    public static AlertDialog getInstallingDialog(ThemeManagerTab tab) {
        return tab.installingDialog;
    }

    public static void callShowControlView(ThemeManagerTab tab) {
        tab.showControlView();
    }

    public static void callLogDebug(ThemeManagerTab tab, String message) {
        tab.logDebug(message);
    }

    public static boolean getFirstPageFlag(ThemeManagerTab tab) {
        return tab.firstPageFlag;
    }

    public static void callHideControlView(ThemeManagerTab tab) {
        tab.hideControlView();
    }

    public static boolean getGroupFlag(ThemeManagerTab tab) {
        return tab.groupFlag;
    }

    public static void callShowExperiencePopup(ThemeManagerTab tab) {
        tab.showExperiencePopup();
    }

    public static void callShowLauncherTip(ThemeManagerTab tab) {
        tab.showLauncherTip();
    }

    public static void callEnsureOverlayShown(ThemeManagerTab tab) {
        tab.ensureOverlayShown();
    }

    public static void callShowLauncherDownloadDialog(ThemeManagerTab tab) {
        tab.showLauncherDownloadDialog();
    }

    public static void callRetryDimCodeDownload(ThemeManagerTab tab) {
        // Retries with the URL kept by the last downloadThemeDimCode call.
        tab.retryDimCodeDownload();
    }

    public static void callInitQrEncoderSafe(ThemeManagerTab tab) {
        tab.initQrEncoderSafe();
    }
}
