/*
 * Shows the input method's keyboard theme packages (.ssf files) on two pager tabs and applies the
 * one the user picks. A reload resets the counters, puts one fixed first entry into loadedPaths (a
 * wallpaper entrance on tab 0, the built-in default on tab 1), then walks a sorted file list and
 * appends each package that passes the duplicate-name check and a validity check. Results reach
 * the screen only as numbered messages to uiHandler. A theme is applied in one of two ways: the
 * built-in default is applied at once; a package is first extracted to one fixed temporary .ssf
 * file and then handed to InstallThemeService. applySelectedThemeInstance marks the chosen item,
 * and applyThemeToIme stores the new theme name through resetThemeSelect and refreshes the
 * keyboard. Helper listener, loader and handler classes reach the private fields through the
 * static accessors at the end, so the same lists, indexes and flags are shared between them and
 * this activity.
 */
package com.sohu.inputmethod.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.theme.ThemeItemInfo;
import com.evrovan.theme.ThemeListUtil;
import com.evrovan.theme.AsyncTheme;
import com.evrovan.theme.ThemeListView;
import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.InstallThemeService;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.SogouTabSelectLine;
import com.sohu.inputmethod.sogou.zui.SogouTabViewPager;
import com.sohu.inputmethod.ui.AlertProgressDialog;
import com.sohu.util.FileOperator;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.ThemeMediaReceiver;
import unnamed.ThemeSsfFilter;
import unnamed.ThemeInputShowTask;
import unnamed.ThemeDismissListener;
import unnamed.RecommendLaunchListener;
import unnamed.ThemeDialogConfirmListener;
import unnamed.ThemeDialogKeyListener;
import unnamed.ThemeInstallReceiver;
import unnamed.ThemeSsfFileFilter;
import unnamed.ThemeDirectoryFilter;
import unnamed.ThemeLoadTask;
import unnamed.ThemeListHandler;
import unnamed.MenuKeyListener;
import unnamed.ThemeListScrollListener;
import unnamed.ThemeListRefresher;
import unnamed.ThemeListResetTask;
import unnamed.PathCheckClickListener;
import unnamed.NoOpClickListener;
import unnamed.DialogMenuKeyListener;
import unnamed.ThemeFileInfo;
import unnamed.TabChangeListener;
import unnamed.ThemeFileObserver;
import unnamed.ThemeListAdapter;
import unnamed.ThemePagerAdapter;
import unnamed.ThemeFileComparator;
import unnamed.GradeCalculator;
import unnamed.ThemePackageExtractor;
import unnamed.ThemeResourceHelper;
import unnamed.UserThemeManager;
import unnamed.ThemeManagerFactory;
import unnamed.ThemeManager;
import unnamed.SafePopupWindow;
import unnamed.WallpaperBgCache;
import unnamed.ZipExtractor;
import unnamed.DeviceInfo3;
import unnamed.WallpaperListConnection;
import unnamed.WallpaperInfo;
import unnamed.ThemeIconLoader;
import unnamed.ThemeListTouchListener;
import unnamed.ThemeInfoLoadTask;
import unnamed.ThemeIconLoadTask;
import unnamed.ThemeItemHolder;

public class MyCenterThemeActivity extends Activity implements View.OnClickListener {
    /**
     * Played with repeat index -1, so it runs once: 1 ms off, then 20 ms on, which gives a short
     * tick when edit mode toggles.
     */
    private static final long[] VIBRATE_PATTERN = {1L, 20L};
    /**
     * Used as the input popup's height and as the base of the recommend popup's vertical offset;
     * at density 2.0 it gives 204 px.
     */
    public static float TOP_OFFSET_DP = 102.0F;
    /**
     * Recommend popup width in dp, scaled by density when used; at density 1.5 it gives 330 px.
     */
    public static float POPUP_WIDTH_DP = 220.0F;
    /**
     * Recommend popup height in dp; at density 1.5 it gives 90 px.
     */
    public static float POPUP_HEIGHT_DP = 60.0F;
    /**
     * Taken off the recommend popup's height only when density is below 1.0; at density 0.75 the
     * height is 45 - 15 = 30 px.
     */
    public static float POPUP_SPACING_DP = 20.0F;

    // Tab switching
    private SogouTabViewPager viewPager;
    /**
     * Underline strip under the two tab labels; setupViewPager makes each tab half the screen
     * wide.
     */
    private SogouTabSelectLine tabLine;
    /**
     * Label of page 0; its selected state is kept in step with the pager by updateTabSelection.
     */
    private TextView localTabView;
    /**
     * Label of page 1.
     */
    private TextView onlineTabView;

    // Theme icon caches
    private HashMap<String, SoftReference<Bitmap>> iconCache =
            new HashMap<String, SoftReference<Bitmap>>();
    /**
     * Only cleared on release in this class. Soft references let the VM reclaim the bitmaps under
     * memory pressure, so a lookup can find an entry whose bitmap is gone.
     */
    private HashMap<String, SoftReference<Bitmap>> wallpaperIconCache =
            new HashMap<String, SoftReference<Bitmap>>();
    /**
     * Shared by every ThemeInfoLoadTask that loadPreviewInstance starts, keyed by whatever key
     * that task uses.
     */
    private HashMap<String, SoftReference<Bitmap>> previewCache =
            new HashMap<String, SoftReference<Bitmap>>();

    // Layout constants
    public static final int FUNCTION_POPUP_HEIGHT = (int)(70.0F * Environment.FRACTION_BASE_DENSITY);

    // UI positioning
    public int itemPaddingPx = 10;
    /**
     * Replaced in initState by 21 dp scaled with Environment.FRACTION_BASE_DENSITY; the literal is
     * only the value before that runs.
     */
    public int itemMarginPx = 21;
    /**
     * Replaced in initState by 4 dp scaled the same way.
     */
    public int itemGapPx = 4;

    // A single flag to control entering editable mode
    private boolean editMode;

    // Top level views
    private LayoutInflater inflater;
    /**
     * Anchor view for every popup shown with showAtLocation; it is nulled in releaseAll, so popups
     * can't be shown after that.
     */
    private View rootView;
    /**
     * Only unbound and nulled during release.
     */
    private View functionView;

    // Online/local theme list
    public String selectedThemeTitle;
    /**
     * Set to the name of the item marked selected by applySelectedThemeInstance.
     */
    private String appliedThemeTitle;
    /**
     * Set from outside through setSelectedThemePath; deleteSelectedThemeInstance deletes that file
     * and then clears this field.
     */
    private String selectedThemePath;
    /**
     * Adapter of page 0, created with localColumns and 11; refreshThemeItemsInstance takes the
     * click, long-click and delete listeners from it.
     */
    private ThemeListAdapter themeListAdapter;
    /**
     * Adapter of page 1, created with wallpaperColumns and 5; refreshWallpaperItemsInstance takes
     * its listeners from here.
     */
    private ThemeListAdapter wallpaperAdapter;
    /**
     * Theme path to the info bound to that path's cell, filled by recordThemeInfo. It stays null
     * until the first cell is bound, and it holds neither fixed entry, which findThemeInfoInstance
     * serves from their own fields.
     */
    private HashMap<String, ThemeItemInfo> themeInfoMap;
    /**
     * Item index of the cell last drawn as selected; applySelectedThemeInstance uses it as the
     * fallback when no install index is set.
     */
    private int lastSelectedId;
    /**
     * Row of that same cell; it has to be -1-free together with lastSelectedId for the fallback to
     * be used.
     */
    private int lastSelectedPos;
    /**
     * File name without ".ssf" of the package sent to the install service, e.g. "blue" for
     * ".../blue.ssf". resetThemeSelect reads it as the name to store and then sets it back to
     * null.
     */
    private String installingThemeName;
    /** Path of a wallpaper theme just made, announced by ThemeInstallReceiver. */
    public String pendingThemeName;
    /**
     * Built-in default entry of page 1. addSogouDefault creates it once and reuses it on each
     * reload; its path is SYSTEM_PATH + "sogou".
     */
    private ThemeItemInfo blankThemeInfo;
    /**
     * Entrance entry at the head of page 0, created once by addWallpaperEntry; cells with this
     * path get no long-click listener.
     */
    private ThemeItemInfo wallpaperEntryInfo;
    /**
     * Read and written only through the static accessors.
     */
    private boolean scanPending;
    /**
     * Raised while scanAssetThemes copies bundled packages and lowered after the copy loop; other
     * classes read it through isScanningAssets.
     */
    private boolean scanningAssets;
    /**
     * Cleared whenever edit mode toggles; written elsewhere through setDismissPending.
     */
    private boolean longClickPending = false;
    /**
     * Paths shown on page 0, installed through setLocalThemeList. An item's index is its position
     * here, which is how applySelectedThemeInstance and deletion find a path.
     */
    private ArrayList<String> localThemePaths;
    /**
     * Paths shown on page 1, installed through setOnlineThemeList and indexed the same way.
     */
    private ArrayList<String> wallpaperThemePaths;
    /**
     * Paths gathered by the current load pass, in display order, with the fixed entry first.
     * Loaders append to it and message 3 hands it to the UI side, as the comment inside
     * loadLocalThemesInstance says.
     */
    private ArrayList<String> loadedPaths;
    private ArrayList<Bitmap> previewBitmaps;
    /**
     * 0 or 1, read from the launch intent's "currentTab" extra and kept in step with the pager on
     * tab clicks.
     */
    private int currentTab;

    // View Pager related
    private ThemePagerAdapter pagerAdapter = null;
    /**
     * Page 0 list view, inflated once and reused if setupViewPager runs again.
     */
    private ThemeListView localListView = null;
    /**
     * Page 1 list view, inflated once in the same way.
     */
    private ThemeListView onlineListView = null;
    /**
     * Exactly two pages, in pager order: the page 0 list, then the page 1 list.
     */
    private ArrayList<View> pageViews;
    private LinearLayout emptyLayout = null;
    /**
     * Computed in initState as (screen height / 168) * localColumns, e.g. 1920 / 168 = 11, times 2
     * columns = 22.
     */
    private int localRows;
    /**
     * Number of grid columns on page 0: 2 on normal screens, one per 168 dp of width in
     * large-screen mode.
     */
    private int localColumns;
    /**
     * Computed like localRows, but with wallpaperColumns.
     */
    private int wallpaperRows;
    /**
     * Number of grid columns on page 1, chosen the same way as localColumns.
     */
    private int wallpaperColumns;

    // SD Card receiver
    private BroadcastReceiver sdCardReceiver;


    // Async loading
    private List<ThemeFileInfo> onlinePendingList = null;
    /**
     * Theme names accepted so far on page 1 (the pager is not on page 0) by isUniqueThemeName;
     * reloadThemeListInstance sets it back to null.
     */
    private ArrayList<String> localSeenNames = null;
    /**
     * Theme names accepted so far on page 0 by isUniqueThemeName; it is reset in the same place.
     */
    private ArrayList<String> localNamesSeen = null;
    /**
     * Sorted package files from WALLPAPER_THEME_SCAN_PATH_SD for page 0. The directory is listed
     * only when this is null, so a reload drops it to force a fresh listing.
     */
    private List<ThemeFileInfo> wallpaperPendingList = null;
    /**
     * Set to true when a loader's walk reaches the end of its file list; cleared when
     * startBackgroundLoader starts a new run.
     */
    private boolean loadComplete = false;

    /**
     * Read and written only through the static accessors.
     */
    private boolean intentHandled = false;

    /**
     * Application context, used for services, preferences and resources so that long-lived objects
     * don't hold the activity.
     */
    private Context appContext;
    /**
     * Intent the screen was started or re-delivered with. onResume reads its wallpaper-theme flag
     * and then clears that flag in place.
     */
    private Intent launchIntent;
    /**
     * Stored theme name from the pref_use_coversefile_key preference. An empty string means the
     * built-in default is in use, which is how addSogouDefault decides whether to mark it
     * selected.
     */
    private String currentThemeName;

    // Theme related objects
    private SharedPreferences prefs;
    /**
     * Single editor kept for the activity's lifetime; resetThemeSelect commits through it.
     */
    private SharedPreferences.Editor prefEditor;
    /**
     * Disconnected and dropped in releaseAll.
     */
    private InternetConnection internetConnection;
    /**
     * Watches SYSTEM_THEME_SCAN_PATH_SD from initState on; it is released in onDestroy and in
     * releaseAll.
     */
    private ThemeFileObserver themeDirObserver;
    /**
     * Set by applyThemeToIme; refreshPrefThemeInstance re-reads the preference only while this is
     * set and then clears it.
     */
    private boolean prefsChanged;
    /**
     * Index of the item being installed. applyTheme sets it, and applySelectedThemeInstance
     * consumes it and sets it to -1.
     */
    private int installedId;
    /**
     * Row of the item being installed; it goes with installedId.
     */
    private int installedPos;
    /**
     * Reset to zero on each reload; no shown code raises it.
     */
    private int localItemCount;
    /**
     * Number of entries the current pass has appended, the fixed entry included.
     */
    private int totalItemCount;
    /**
     * Starts at -1 so that "never loaded" differs from an empty load. A reload sets it to 0, and
     * each appended path adds one.
     */
    private int loadedCount = -1;
    /**
     * Walk position on page 0: 0 is the entrance entry, and n >= 1 is file n - 1 of
     * wallpaperPendingList. It counts files examined, not files accepted.
     */
    private int localLoadIndex;
    /**
     * Walk position on page 1 with the same scheme: 0 is the built-in default, and n >= 1 is file
     * n - 1 of onlinePendingList.
     */
    private int onlineLoadIndex;

    /**
     * Written only through setLastTabIndex.
     */
    private int lastTabIndex;
    /**
     * Written only through the accessor setPendingIndex.
     */
    private int pagerState;
    /**
     * True while page 0's list has to be reloaded. It starts true, is set again on preference
     * changes, and loadLocalThemesInstance clears it.
     */
    private boolean refreshLocal = true;
    /**
     * True while page 1's list has to be reloaded; loadWallpaperThemesInstance clears it, but only
     * while the handler still exists.
     */
    private boolean refreshOnline = true;

    // Dialogs
    private AlertDialog settingsDialog;
    /**
     * Dismissed before other dialogs or popups take over the screen.
     */
    private AlertProgressDialog progressDialog;
    /**
     * Created on first use by showErrorDialog and reused after that, with only its message
     * replaced.
     */
    private AlertDialog errorDialog;
    /**
     * Built once in onCreate; it can't be cancelled, and its keys go to MenuKeyListener.
     */
    private AlertDialog noNetworkDialog;

    // Popups
    private PopupWindow overlayWindow;
    /**
     * Shown code only dismisses this window and drops it.
     */
    private PopupWindow functionWindow;
    /**
     * Rebuilt on each showInputPopupInstance call, so the field holds the most recent one.
     */
    private PopupWindow inputPopup;
    /**
     * Built lazily by createFunctionPopup. While it is showing, dismissOverlay leaves the overlay
     * up and the back key is swallowed.
     */
    private PopupWindow functionPopup;
    /**
     * Set only while a recommend popup exists; dismissRecommendPopupInstance sets it back to null.
     */
    private PopupWindow recommendPopup;
    /**
     * Empty content view of overlayWindow, created by createOverlayWindow.
     */
    private View overlayView;

    // Threads
    private Thread scanThread;
    /**
     * Only interrupted and set to null in the code shown.
     */
    private Thread installThread;

    // Other
    private Vibrator vibrator;
    /**
     * Last path segment of the package handled most recently, e.g. "blue.ssf", read elsewhere
     * through getThemeFileName.
     */
    private String themeFileName;
    /**
     * Created on the first wallpaper download that is needed; onStop and releaseAll shut it down.
     */
    private ThemeIconLoader wallpaperDownloader;
    /**
     * Path of a deleted theme whose info waits to be released. The next refresh pass of a list
     * calls clearPendingPreview, which takes it out of themeInfoMap.
     */
    private String removedThemeKey = null;

    /**
     * One scroll listener shared by the lists; touchListener wraps this same instance.
     */
    AbsListView.OnScrollListener scrollListener = new ThemeListScrollListener(this);
    View.OnTouchListener touchListener = new ThemeListTouchListener(scrollListener);

    /**
     * All screen updates go through this handler as numbered messages, and background loaders post
     * to it as well. releaseAll sets it to null, which is why loaders and dismiss helpers check it
     * first.
     */
    private Handler uiHandler = new ThemeListHandler(this);

    /**
     * Flags page 1 for reload and sends message 4, the same message that setupViewPager and
     * onResume send when a load is wanted. The null check covers calls that arrive after
     * releaseAll.
     */
    public void requestOnlineRefresh() {
        refreshOnline = true;
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Flags only the page now showing; the other tab's flag is left as it is.
     */
    public void markCurrentTabForRefresh() {
        if (viewPager.getCurrentPage() == 0) {
            refreshLocal = true;
        } else {
            refreshOnline = true;
        }
    }

    /**
     * Stores the pending theme through resetThemeSelect, then either asks a visible keyboard to
     * hide or reloads the keyboard at once. In the hide branch the switching flag stays set and
     * applyPendingTheme is not called from here.
     */
    public void applyThemeToIme() {
        resetThemeSelect();
        // Set before the keyboard is touched, so that ThemeManager sees a switch in progress
        // during the hide or refresh below.
        ThemeManager.getInstance(appContext).setSwitching(true);
        if (SogouIME.instance != null && SogouIME.instance.isInputViewShown()) {
            SogouIME.instance.requestHideSelf(0);
        } else {
            // Reload path, taken when no keyboard instance exists or its input view is hidden.
            ThemeManager.getInstance(appContext).setReloadPending(true);
            if (SogouIME.instance != null) {
                SogouIME.fuzzyPinyinEnabled = SettingManager.getInstance(appContext).isReloadThemeEnabled();
                SogouIME.fuzzyCorrectionEnabled = SettingManager.getInstance(appContext).isReloadSkinEnabled();
                // Wallpaper mode is on when either setting is on.
                if (!SogouIME.fuzzyPinyinEnabled) {
                    SogouIME.fuzzyPinyinEnabled = SogouIME.fuzzyCorrectionEnabled;
                }
                // Refreshed only after both wallpaper flags are set, so the new layout is drawn
                // with them.
                SogouIME.instance.refreshKeyboard(false);
            }
            // Called even when no keyboard instance exists, so the pending theme is still applied;
            // the switching flag is cleared right after.
            ThemeManager.getInstance(appContext).applyPendingTheme();
            ThemeManager.getInstance(appContext).setSwitching(false);
        }
        // Makes the next refreshPrefThemeInstance call re-read the stored theme name.
        prefsChanged = true;
    }

    /**
     * Turns an install result intent into a handler message: what is 1 on success and 2 on
     * failure, arg1 is the item index and arg2 the detail code, both -1 when missing. For example,
     * result=true and index=0 give what=1 and arg1=0.
     */
    public void onInstallResult(Intent intent) {
        boolean success = intent.getBooleanExtra("result", false);
        int index = intent.getIntExtra("index", -1);
        int resultDetail = intent.getIntExtra("result_detail", -1);
        Message message = Message.obtain();
        message.arg1 = index;
        message.arg2 = resultDetail;
        if (success) {
            message.what = 1;
        } else {
            message.what = 2;
        }
        uiHandler.sendMessage(message);
    }

    /**
     * Themes that fail isThemeVisible are ignored here. For the rest it queues message 16
     * (built-in default) or 17 (any other path), then message 0 carrying the item; both go to the
     * same handler with no delay, so 16 or 17 is handled before 0.
     */
    public void startTheme(ThemeItemInfo themeInfo) {
        logMessageInstance("====== startTheme ===========");
        if (isThemeVisible(themeInfo)) {
            // Themes under the wallpaper scan path turn wallpaper mode on.
            if (themeInfo.path.startsWith(Environment.WALLPAPER_THEME_SCAN_PATH_SD)) {
                SogouIME.fuzzyPinyinEnabled = true;
            }
            if ((Environment.SYSTEM_PATH + "sogou").equals(themeInfo.path)) {
                uiHandler.sendEmptyMessage(16);
            } else {
                uiHandler.sendEmptyMessage(17);
            }
            Message message = Message.obtain();
            message.what = 0;
            message.obj = themeInfo;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Order matters here. initState fills appContext, preferences and column counts before
     * setupViewPager reads them, and currentTab is read from the intent before the pager picks its
     * first page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_center_coustomize_theme_page);
        // Called before initState, which reads Environment paths and density values.
        Environment.init(this.getApplicationContext());
        BackgroundService.getInstance(this.getApplicationContext());
        BackgroundService.getInstance(this.getApplicationContext()).updateState(true, this);
        // Also registers the SD-card receiver and starts the directory observer, so both are live
        // before any list loads.
        initState();

        // Handle launched intent
        launchIntent = getIntent();
        if (launchIntent != null) {
            // Missing extra means page 0.
            currentTab = launchIntent.getIntExtra("currentTab", 0);
        }

        if (SogouIME.instance != null) {
            SogouIME.instance.sendAppUpgradeAlive();
        }

        // Root view and pager
        rootView = findViewById(R.id.rootView);
        viewPager = (SogouTabViewPager)this.findViewById(R.id.view_pager);

        tabLine = (SogouTabSelectLine)this.findViewById(R.id.tab_line);
        // Underline colour comes from the skin background resource.
        tabLine.setSelectedUnderlineColor(getResources().getColor(R.color.skin_bkg));


        // Reference UI elements
        localTabView = (TextView)findViewById(R.id.data_tab);
        onlineTabView = (TextView)findViewById(R.id.circle_tab);
        // Both tab labels and the back button go to onClick, which tells them apart by view id.
        localTabView.setOnClickListener(this);
        onlineTabView.setOnClickListener(this);

        TextView titleText = (TextView)findViewById(R.id.center_title_text);
        titleText.setText(getString(R.string.my_center_theme_skin_function));
        localTabView.setText(getString(R.string.local_theme_tab_text));
        onlineTabView.setText(getString(R.string.online_theme_tab_text));
        findViewById(R.id.back_button).setOnClickListener(this);

        // Must come after the tab labels are found, because updateTabSelection calls setSelected
        // on them.
        setupViewPager();

        // Register theme install broadcast receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("LOCAL_UI");
        filter.addAction("com.sohu.inputmethod.install.dimcode.theme");
        registerReceiver(localUiReceiver, filter);

        // Built now and shown elsewhere when the network fails.
        createNoNetworkDialog();

        // Create dimcode scan directories if needed
        File ssfDir = new File(Environment.SYSTEM_DIMCODE_SCAN_PATH_SD);
        if (!ssfDir.exists()) {
            ssfDir.mkdirs();
        }
        ssfDir = new File(Environment.SYSTEM_MERGE_DIMCODE_SCAN_PATH_SD);
        if (!ssfDir.exists()) {
            ssfDir.mkdirs();
        }

        // Queued before the optional ThemeLoadTask below; both share the handler's queue, so
        // message 23 is handled first.
        uiHandler.sendEmptyMessage(23);
        // Only a launch that asks for "install_theme" posts the load task.
        if (launchIntent != null && launchIntent.getBooleanExtra("install_theme", false)) {
            uiHandler.post(new ThemeLoadTask(this));
        }

        // Cleared again in onDestroy.
        Environment.clearCache();
    }

    /**
     * Starts an install for a .ssf file handed to the screen by URI. It returns true once the
     * install service has been started, and false when there is no storage path, the file is
     * missing, the name does not end in ".ssf" or extraction fails.
     */
    private boolean handleIncomingFile(Intent intent) {
        String targetTheme = null;
        // Starts empty, so an intent with no usable URI finds no storage prefix below and returns
        // false.
        String filePath = "";

        Uri uri = intent.getData();
        if (uri != null && uri.toString().length() > 0) {
            String scheme = uri.getScheme();
            // Both "file" and "content" URIs are reduced to their path part; other schemes leave
            // filePath empty.
            if ("file".equals(scheme)) {
                filePath = uri.getPath();
            } else if ("content".equals(scheme)) {
                filePath = uri.getPath();
            }
        }

        // Check in common storage paths
        int prefixStart = filePath.indexOf("/sdcard/");
        if (prefixStart == -1) {
            prefixStart = filePath.indexOf("/mnt/");
        }
        if (prefixStart == -1) {
            prefixStart = filePath.indexOf("/storage/");
        }

        if (prefixStart != -1) {
            String fullPath = filePath.substring(prefixStart);
            // The cut path has to exist as given; nothing else is tried.
            if (!new File(fullPath).exists()) {
                return false;
            }

            // Sent before the ".ssf" check, so an existing file of another type still gets
            // messages 6 and 7 before false is returned.
            uiHandler.sendEmptyMessage(6);
            uiHandler.sendEmptyMessage(7);
            filePath = fullPath;

            if (filePath.equals("") || !filePath.endsWith(".ssf")) {
                return false;
            }

            // Extracts into the shared temporary file; the service below is pointed at that copy,
            // not at the file the user opened.
            if (!prepareInstallFile(filePath)) {
                return false;
            }

            // For "/sdcard/t/blue.ssf" this gives "blue.ssf".
            themeFileName = filePath.substring(filePath.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1);

            String copyDest = filePath;
            // Files outside the theme directory are copied into SYSTEM_THEME_SCAN_PATH_SD so they
            // show up in later scans. If the copy fails, copyDest stays the original path.
            if (!filePath.contains(Environment.SOGOU_THEME_PATH_SIGN)) {
                File themeDir = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD);
                if (!themeDir.exists()) {
                    themeDir.mkdirs();
                }
                if (FileOperator.copyFile(filePath, Environment.SYSTEM_THEME_SCAN_PATH_SD, themeFileName)) {
                    copyDest = Environment.SYSTEM_THEME_SCAN_PATH_SD + themeFileName;
                }
            }

            String ssfFileName = null;
            String phoneTypeStr = null;
            if (filePath.contains(".ssf")) {
                // Name between the last separator and ".ssf", e.g. "blue".
                ssfFileName = filePath.substring(
                        filePath.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1,
                        filePath.lastIndexOf(".ssf"));
                String androidSsfPath = Environment.SYSTEM_THEME_SCAN_PATH_SD_TMP + "android_pc_theme.ssf";
                // Phone type is read from the extracted temporary copy.
                phoneTypeStr = ThemeListUtil.readPhoneType(androidSsfPath, appContext);

                targetTheme = androidSsfPath;
            }

            // Read by resetThemeSelect once the install finishes.
            installingThemeName = ssfFileName;
            uiHandler.sendEmptyMessage(17);

            Intent serviceIntent = new Intent(appContext, InstallThemeService.class);
            serviceIntent.setAction("LOCAL_UI");
            serviceIntent.putExtra("targetpath", Environment.CUSTOM_THEME_PATH);
            serviceIntent.putExtra("resolution", Environment.SYSTEM_RESOLUTION);
            // The data URI is the temporary extracted file, and index -1 marks an install that
            // didn't come from a list cell.
            serviceIntent.setDataAndType(Uri.parse(targetTheme), "install");
            serviceIntent.putExtra("phone_type", phoneTypeStr);
            serviceIntent.putExtra("index", -1);
            logMessageInstance("      send broad cast intent");
            appContext.startService(serviceIntent);
            // Records the copy inside the theme directory when one was made, or else the original
            // path.
            SettingManager.getInstance(appContext).setInstallingThemePath(copyDest);
            return true;
        }

        return false;
    }

    /**
     * Registered in onCreate for "LOCAL_UI" and the dimcode install action.
     */
    private BroadcastReceiver localUiReceiver = new ThemeInstallReceiver(this);

    /**
     * Builds the network-failure dialog. It can't be dismissed by touch or the back key and routes
     * its keys to MenuKeyListener.
     */
    public void createNoNetworkDialog() {
        noNetworkDialog = new AlertDialog.Builder(this).create();
        noNetworkDialog.setTitle(null);
        noNetworkDialog.setIcon(null);
        noNetworkDialog.setCancelable(false);
        noNetworkDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        noNetworkDialog.setMessage(getString(R.string.error_msg_theme_network_failed));
        noNetworkDialog.setOnKeyListener(new MenuKeyListener(this));
        if (noNetworkDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            noNetworkDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);
            noNetworkDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    /**
     * Sets up the state the rest of the screen reads: the context, the density-scaled sizes, the
     * scan directory, the preferences and stored theme name, the theme managers, the SD receiver
     * and directory observer, and the grid sizes.
     */
    private void initState() {
        appContext = this.getApplicationContext();
        inflater = (LayoutInflater)appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        itemPaddingPx = (int)(10.0F * Environment.FRACTION_BASE_DENSITY);
        itemMarginPx = (int)(21.0F * Environment.FRACTION_BASE_DENSITY);
        itemGapPx = (int)(4.0F * Environment.FRACTION_BASE_DENSITY);

        // Ensure scan directory exists
        File scanDir = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD);
        // Created here so the directory observer and asset copy below have a directory to use.
        if (!scanDir.exists()) {
            scanDir.mkdirs();
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        prefEditor = prefs.edit();

        // Read only on first set-up; onResume and refreshPrefThemeInstance keep it current after
        // that.
        if (currentThemeName == null) {
            currentThemeName = prefs.getString(appContext.getString(R.string.pref_use_coversefile_key), "");
        }
        internetConnection = new InternetConnection(appContext, Environment.MESSAGE_FILE_PATH);
        createSettingsDialog();

        // Must run before any theme is applied, since applyThemeToIme goes through ThemeManager.
        ThemeManagerFactory.createManager(Environment.SYSTEM_THEME_PATH, Environment.CUSTOM_THEME_PATH);

        registerMediaReceiver();
        themeDirObserver = new ThemeFileObserver(this, Environment.SYSTEM_THEME_SCAN_PATH_SD, null);
        // The observer watches the same directory that scanAssetThemes fills.
        themeDirObserver.startWatching();

        // Copy themes bundled in assets to the scan directory
        if (SettingManager.getInstance(appContext).isMenuOn()) {
            scanAssetThemes();
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Large screens get one column per 168 dp of width, e.g. 2560 px at density 2.0 gives 2560
        // / 336 = 7 columns; other screens always get 2.
        if (Environment.LARGE_SCREEN_MODE_ENABLE) {
            wallpaperColumns = (int)(metrics.widthPixels / (metrics.density * 168.0F));
            localColumns = (int)(metrics.widthPixels / (metrics.density * 168.0F));
        } else {
            wallpaperColumns = 2;
            localColumns = 2;
        }
        // Rows scale with the column count, e.g. 1920 / 168 = 11, times 2 = 22.
        localRows = metrics.heightPixels / 168 * localColumns;
        wallpaperRows = metrics.heightPixels / 168 * wallpaperColumns;

        // Both pages start out needing a load.
        refreshOnline = true;
        refreshLocal = true;
    }

    /**
     * Keeps the new intent in launchIntent so the next onResume sees its extras; getIntent() is
     * not updated because setIntent is not called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        launchIntent = intent;
        super.onNewIntent(intent);
    }

    /**
     * A launch flagged as a wallpaper theme is re-broadcast as "LOCAL_UI" with its theme path and
     * then marked handled. Otherwise the stored theme name is compared with the cached one, and a
     * change reloads both pages.
     */
    @Override
    protected void onResume() {
        if (launchIntent != null && launchIntent.getBooleanExtra("com.sohu.inputmethod.sogou.zui.wallpaper.theme", false)) {
            String wallpaperTheme = launchIntent.getStringExtra("theme_path");
            Intent wpIntent = new Intent("LOCAL_UI");
            wpIntent.putExtra("com.sohu.inputmethod.sogou.zui.wallpaper.theme", true);
            wpIntent.putExtra("theme_path", wallpaperTheme);
            sendBroadcast(wpIntent);
            // Clears the flag in place, so a later resume with the same intent does not broadcast
            // again.
            launchIntent.putExtra("com.sohu.inputmethod.sogou.zui.wallpaper.theme", false);
        } else {
            // Re-sync local theme name if it changed
            String prefTheme = prefs.getString(appContext.getString(R.string.pref_use_coversefile_key), "");
            if (!prefTheme.equals(currentThemeName)) {
                currentThemeName = prefTheme;
                refreshLocal = true;
                refreshOnline = true;
                // Removing any queued message 4 first leaves a single reload request in the queue.
                uiHandler.removeMessages(4);
                uiHandler.sendEmptyMessage(4);
            }
        }
        super.onResume();
    }

    /**
     * Closes every popup and dialog while the screen is out of view and stops the worker threads
     * and wallpaper downloads. scanThread keeps its reference, while installThread is set to null.
     */
    @Override
    protected void onStop() {
        dismissFunctionWindow();
        dismissInputPopup();
        dismissFunctionPopupInstance();
        dismissOverlay();
        dismissAllDialogs();
        if (scanThread != null) {
            scanThread.interrupt();
        }
        if (installThread != null) {
            installThread.interrupt();
        }
        installThread = null;
        if (wallpaperDownloader != null) {
            wallpaperDownloader.shutdown();
        }
        super.onStop();
    }

    /**
     * Calls releaseAll after super.onDestroy; that sets uiHandler to null, so background loaders
     * that check for null stop posting. The broadcast receivers are unregistered here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissFunctionWindow();
        dismissInputPopup();
        dismissFunctionPopupInstance();
        dismissOverlay();
        dismissAllDialogs();
        releaseAll();
        if (localUiReceiver != null) {
            unregisterReceiver(localUiReceiver);
        }
        if (sdCardReceiver != null) {
            unregisterReceiver(sdCardReceiver);
        }
        if (themeDirObserver != null) {
            themeDirObserver.releaseObserver();
        }
        Environment.clearCache();
    }

    /**
     * Detaches both lists: listeners are removed, each attached child row is recycled and its
     * drawables unbound, and the adapter is dropped so it no longer holds the rows.
     */
    private void releaseListViews() {
        if (localListView != null) {
            localListView.setOnScrollListener(null);
            localListView.setOnTouchListener(null);
            for (int i = 0; i < localListView.getChildCount(); i++) {
                View child = localListView.getChildAt(i);
                ThemeListUtil.recycleItemView(child);
                Environment.unbindDrawablesAndRecyle(child);
            }
            localListView.setAdapter(null);
        }
        localListView = null;
        if (onlineListView != null) {
            onlineListView.setOnScrollListener(null);
            onlineListView.setOnTouchListener(null);
            for (int i = 0; i < onlineListView.getChildCount(); i++) {
                View child = onlineListView.getChildAt(i);
                ThemeListUtil.recycleItemView(child);
                Environment.unbindDrawablesAndRecyle(child);
            }
            onlineListView.setAdapter(null);
        }
        onlineListView = null;
    }

    /**
     * Frees everything the screen holds. The handler goes first, with all its queued messages and
     * runnables, including delayed ones such as message 21 and the input show task, so nothing
     * runs against the views that are being released.
     */
    private void releaseAll() {
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        ThemeListUtil.clearBitmapCache(iconCache);
        ThemeListUtil.clearBitmapCache(wallpaperIconCache);
        ThemeListUtil.clearBitmapCache(previewCache);

        // Runs before the pager is released, while the list views are still reachable from their
        // fields.
        releaseListViews();

        if (viewPager != null) {
            viewPager.release();
            viewPager = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        if (pageViews != null) {
            for (int i = 0; i < pageViews.size(); i++) {
                Environment.unbindDrawablesAndRecyle(pageViews.get(i));
            }
            pageViews.clear();
            pageViews = null;
        }
        Environment.unbindDrawablesAndRecyle(rootView);
        Environment.unbindDrawablesAndRecyle(emptyLayout);
        Environment.unbindDrawablesAndRecyle(functionView);
        Environment.unbindDrawablesAndRecyle(overlayView);

        rootView = null;
        emptyLayout = null;
        functionView = null;
        overlayView = null;

        // Release theme info map
        if (themeInfoMap != null) {
            ThemeListUtil.clearThemeInfoMap(themeInfoMap);
        }
        themeInfoMap = null;
        if (localThemePaths != null) {
            localThemePaths.clear();
        }
        localThemePaths = null;
        if (localThemePaths != null) {
            localThemePaths.clear();
        }
        localThemePaths = null;
        if (wallpaperThemePaths != null) {
            wallpaperThemePaths.clear();
        }
        wallpaperThemePaths = null;
        if (loadedPaths != null) {
            loadedPaths.clear();
        }
        loadedPaths = null;
        if (onlinePendingList != null) {
            onlinePendingList.clear();
        }
        onlinePendingList = null;
        if (localSeenNames != null) {
            localSeenNames.clear();
        }
        localSeenNames = null;
        if (localNamesSeen != null) {
            localNamesSeen.clear();
        }
        localNamesSeen = null;
        if (wallpaperPendingList != null) {
            wallpaperPendingList.clear();
        }
        wallpaperPendingList = null;
        // The adapter is locked before it is notified, so the last redraw happens while it is
        // locked.
        if (themeListAdapter != null) {
            themeListAdapter.setLocked(true);
            themeListAdapter.notifyDataSetChanged();
            themeListAdapter.release();
        }
        themeListAdapter = null;
        if (wallpaperAdapter != null) {
            wallpaperAdapter.setLocked(true);
            wallpaperAdapter.notifyDataSetChanged();
            wallpaperAdapter.release();
        }
        wallpaperAdapter = null;
        blankThemeInfo = null;
        wallpaperEntryInfo = null;

        if (internetConnection != null) {
            internetConnection.disconnect();
        }
        internetConnection = null;
        if (scanThread != null) {
            scanThread.interrupt();
        }
        scanThread = null;
        if (installThread != null) {
            installThread.interrupt();
        }
        installThread = null;
        if (themeDirObserver != null) {
            themeDirObserver.releaseObserver();
        }
        themeDirObserver = null;
        if (wallpaperDownloader != null) {
            wallpaperDownloader.shutdown();
        }
        wallpaperDownloader = null;
        settingsDialog = null;
        progressDialog = null;
        errorDialog = null;
        noNetworkDialog = null;

        // Popups are dismissed before their fields are nulled, so no window is left attached to
        // the activity.
        Environment.dismissPopupWindow(overlayWindow);
        Environment.dismissPopupWindow(functionWindow);
        Environment.dismissPopupWindow(inputPopup);
        Environment.dismissPopupWindow(functionPopup);

        if (overlayView != null) {
            overlayView.setOnTouchListener(null);
            overlayView = null;
        }
        if (internetConnection != null) {
            internetConnection.disconnect();
            internetConnection = null;
        }

        overlayWindow = null;
        functionWindow = null;
        inputPopup = null;
        functionPopup = null;

        vibrator = null;
        inflater = null;
        launchIntent = null;
        prefs = null;
        prefEditor = null;
    }

    /**
     * Indexes other than 0 and 1 change nothing.
     */
    private void updateTabSelection(int index) {
        if (index == 0) {
            localTabView.setSelected(true);
            onlineTabView.setSelected(false);
            currentTab = 0;
        } else if (index == 1) {
            localTabView.setSelected(false);
            onlineTabView.setSelected(true);
            currentTab = 1;
        }
    }

    /**
     * Returns the existing page 0 list if there is one; otherwise it inflates the list, makes its
     * adapter with localColumns and turns pull-to-refresh off.
     */
    private View createLocalListView() {
        ThemeListView listView;
        if (localListView != null) {
            listView = localListView;
        } else {
            localListView = (ThemeListView)getLayoutInflater().inflate(R.layout.configsec_layout, null, true);
            themeListAdapter = new ThemeListAdapter(this, this, localColumns, 11);
            localListView.setAdapter(themeListAdapter);
            localListView.setPullRefreshEnable(false);
            listView = localListView;
        }
        return listView;
    }

    /**
     * Returns the existing page 1 list or builds it with wallpaperColumns, in the same way as the
     * page 0 list.
     */
    private View createOnlineListView() {
        ThemeListView listView;
        if (onlineListView != null) {
            listView = onlineListView;
        } else {
            onlineListView = (ThemeListView)getLayoutInflater().inflate(R.layout.configsec_layout, null, true);
            int paddingTop = (int)getResources().getDisplayMetrics().density * 3;
            int paddingLeft = (int)getResources().getDisplayMetrics().density * 13;
            wallpaperAdapter = new ThemeListAdapter(this, this, wallpaperColumns, 5);
            onlineListView.setAdapter(wallpaperAdapter);
            onlineListView.setPullRefreshEnable(false);
            listView = onlineListView;
        }
        return listView;
    }

    /**
     * Rebuilds the two pages and attaches them to the pager, selects currentTab without animation,
     * and sizes the tab underline to half the screen, e.g. 540 px on a 1080 px screen.
     */
    private void setupViewPager() {
        viewPager.removeAllViews();
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
        // Cleared so a repeated call holds exactly two pages; the list views themselves are
        // reused.
        pageViews.clear();

        pageViews.add(createLocalListView());
        pageViews.add(createOnlineListView());

        pagerAdapter = new ThemePagerAdapter(pageViews, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new TabChangeListener(this));

        // Set current tab
        viewPager.setCurrentItem(currentTab, false);
        updateTabSelection(currentTab);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (tabLine != null) {
            tabLine.setTabWidth(metrics.widthPixels / 2);
        }

        // Load content when starting on the first tab
        if (currentTab == 0) {
            StatisticsData.getInstance(appContext).localThemeTabShowCount++;
            uiHandler.removeMessages(4);
            uiHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Redraws the page 0 cells that are attached. The loop stops at whichever is smaller, the
     * visible range or the child count: first 3, last 7 and 5 children give rows 0 to 4. Each
     * row's tag lists one holder per column.
     */
    private void refreshThemeItemsInstance(AbsListView listView) {
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();
        int index = 0;
        for (; index < lastVisible - firstVisible + 1 && index < listView.getChildCount(); index++) {
            View itemView = listView.getChildAt(index);
            // Rows without a holder list, such as a header or footer, are skipped.
            ArrayList<ThemeItemHolder> holderList = (ArrayList<ThemeItemHolder>)itemView.getTag();
            if (holderList != null) {
                int holderIdx = 0;
                for (ThemeItemHolder holder : holderList) {
                    // Unbound holders are empty cells at the end of the last row.
                    if (holder.isBound()) {
                        ThemeItemInfo themeInfo = holder.getThemeInfo();
                        if (themeInfo.selected) {
                            holder.selectedMark.setVisibility(View.VISIBLE);
                            // Records the selected cell so applySelectedThemeInstance can fall
                            // back to it.
                            lastSelectedId = themeInfo.index;
                            lastSelectedPos = themeInfo.position;
                        } else {
                            holder.selectedMark.setVisibility(View.INVISIBLE);
                        }
                        // A delete button shows only in edit mode, and only on a deletable item
                        // that is neither selected nor built in. Its view id is set to the item
                        // index so the shared listener knows which item it is.
                        if (editMode && !themeInfo.selected && !themeInfo.builtIn && themeInfo.deletable) {
                            holder.deleteButton.setVisibility(View.VISIBLE);
                            holder.deleteButton.setId(themeInfo.index);
                            // Setting the listener to null first drops whatever a recycled row was
                            // carrying.
                            holder.deleteButton.setOnClickListener(null);
                            holder.deleteButton.setOnClickListener(themeListAdapter.deleteClickListener);
                        } else {
                            holder.deleteButton.setVisibility(View.INVISIBLE);
                        }
                        holder.previewView.setId(themeInfo.index);
                        holder.previewView.setOnClickListener(null);
                        holder.previewView.setOnClickListener(themeListAdapter.itemClickListener);
                        holder.previewView.setOnLongClickListener(null);

                        // The wallpaper entrance never gets a long click, so edit mode can't be
                        // started from it.
                        if (!themeInfo.path.equals(Environment.WALLPAPER_ENTRANCE_PATH)) {
                            holder.previewView.setOnLongClickListener(themeListAdapter.itemLongClickListener);
                        }
                        // Rebinding starts a new icon load and records the item in themeInfoMap.
                        bindThemeItemInstance(holder, themeInfo);
                    }
                    holderIdx++;
                }
            }
        }
        // Runs after the redraw, so a just-deleted item's info is released only once no cell shows
        // it.
        clearPendingPreview();
    }

    /**
     * Same redraw as refreshThemeItemsInstance, but the listeners come from the page 1 adapter.
     */
    private void refreshWallpaperItemsInstance(AbsListView listView) {
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();
        int index = 0;
        for (; index < lastVisible - firstVisible + 1 && index < listView.getChildCount(); index++) {
            View itemView = listView.getChildAt(index);
            ArrayList<ThemeItemHolder> holderList = (ArrayList<ThemeItemHolder>)itemView.getTag();
            if (holderList != null) {
                int holderIdx = 0;
                for (ThemeItemHolder holder : holderList) {
                    if (holder.isBound()) {
                        ThemeItemInfo themeInfo = holder.getThemeInfo();
                        if (themeInfo.selected) {
                            holder.selectedMark.setVisibility(View.VISIBLE);
                            lastSelectedId = themeInfo.index;
                            lastSelectedPos = themeInfo.position;
                        } else {
                            holder.selectedMark.setVisibility(View.INVISIBLE);
                        }
                        if (editMode && !themeInfo.selected && !themeInfo.builtIn && themeInfo.deletable) {
                            holder.deleteButton.setVisibility(View.VISIBLE);
                            holder.deleteButton.setId(themeInfo.index);
                            holder.deleteButton.setOnClickListener(null);
                            holder.deleteButton.setOnClickListener(wallpaperAdapter.deleteClickListener);
                        } else {
                            holder.deleteButton.setVisibility(View.INVISIBLE);
                        }
                        holder.previewView.setId(themeInfo.index);
                        holder.previewView.setOnClickListener(null);
                        holder.previewView.setOnClickListener(wallpaperAdapter.itemClickListener);
                        holder.previewView.setOnLongClickListener(null);

                        if (!themeInfo.path.equals(Environment.WALLPAPER_ENTRANCE_PATH)) {
                            holder.previewView.setOnLongClickListener(wallpaperAdapter.itemLongClickListener);
                        }
                        bindThemeItemInstance(holder, themeInfo);
                    }
                    holderIdx++;
                }
            }
        }
        clearPendingPreview();
    }

    /**
     * Releases the info of a deleted theme and takes it out of themeInfoMap. The pending key is
     * cleared even when the map no longer has it.
     */
    private void clearPendingPreview() {
        if (removedThemeKey != null) {
            if (themeInfoMap != null && themeInfoMap.containsKey(removedThemeKey)) {
                ThemeItemInfo info = themeInfoMap.get(removedThemeKey);
                if (info != null) {
                    ThemeListUtil.releaseThemeInfo(info);
                }
                themeInfoMap.remove(removedThemeKey);
            }
            removedThemeKey = null;
        }
    }

    /**
     * Keyed by path, so rebinding the same path replaces the older info. The stored value is what
     * the holder carries after binding, which may be the AsyncTheme wrapper.
     */
    private void recordThemeInfo(ThemeItemHolder holder) {
        if (themeInfoMap == null) {
            themeInfoMap = new HashMap<String, ThemeItemInfo>();
        }
        ThemeItemInfo info = holder.getThemeInfo();
        if (info != null) {
            themeInfoMap.put(info.path, info);
        }
    }

    /**
     * The two fixed entries come from their own fields, because they are never put in
     * themeInfoMap. Unknown paths, and any path before the first bind, give null.
     */
    private ThemeItemInfo findThemeInfoInstance(String path) {
            if ((Environment.SYSTEM_PATH + "sogou").equals(path)) {
                return blankThemeInfo;
            } else if (Environment.WALLPAPER_ENTRANCE_PATH.equals(path)) {
                return wallpaperEntryInfo;
            } else if (themeInfoMap != null && themeInfoMap.containsKey(path)) {
                return themeInfoMap.get(path);
            }
        return null;
    }

    /**
     * Marks every recorded item as no longer loading.
     */
    private void clearThemeInfoFlagsInstance() {
        if (themeInfoMap != null) {
            Iterator<String> iterator = themeInfoMap.keySet().iterator();
            while (iterator.hasNext()) {
                ThemeItemInfo info = themeInfoMap.get(iterator.next());
                if (info != null) {
                    info.loading = false;
                }
            }
        }
    }

    /**
     * Does nothing unless applyThemeToIme has run since the last call.
     */
    private void refreshPrefThemeInstance() {
        if (!prefsChanged) {
            return;
        }
        String prefTheme = prefs.getString(appContext.getString(R.string.pref_use_coversefile_key), "");
        if (!prefTheme.equals(currentThemeName)) {
            currentThemeName = prefTheme;
        }
        prefsChanged = false;
    }

    /**
     * Starts an icon load for one cell. An item that is already an AsyncTheme gets the new task; a
     * plain item is wrapped in a new AsyncTheme. Every task shares iconCache. Exceptions are
     * discarded.
     */
    private void bindThemeItemInstance(ThemeItemHolder holder, ThemeItemInfo item) {
        try {
            ThemeIconLoadTask loadTask = new ThemeIconLoadTask(appContext, holder, iconCache);
            loadTask.setActivity(this);
            item.loading = true;
            if (item instanceof AsyncTheme) {
                AsyncTheme asyncTheme = (AsyncTheme)item;
                asyncTheme.setLoadTask(loadTask);
                holder.setThemeInfo(item);
            } else {
                AsyncTheme asyncTheme = new AsyncTheme(loadTask, item);
                holder.setThemeInfo(asyncTheme);
            }
            // Recorded before execute, so the item can be found by path while its icon loads.
            recordThemeInfo(holder);
            loadTask.execute(new Void[0]);
        } catch (Exception e) {
        }
    }

    /**
     * Starts a preview load for one cell, with previewCache shared across all such loads; failures
     * are discarded.
     */
    private void loadPreviewInstance(String path, ThemeItemHolder holder) {
        try {
            new ThemeInfoLoadTask(appContext, path, holder, previewCache).execute(new Void[0]);
        } catch (Exception e) {

        }
    }

    /**
     * The flag is cleared before the thread starts, so readers don't see the last run's
     * completion. This thread is not kept in a field.
     */
    private void startBackgroundLoader() {
        loadComplete = false;
        new Thread(new ThemeListRefresher(this)).start();
    }

    /**
     * The thread is kept in scanThread so that onStop and releaseAll can interrupt it.
     */
    private void startScanThreadInstance() {
        scanThread = new Thread(new ThemeListResetTask(this));
        if (!scanThread.isAlive()) {
            scanThread.start();
        }
    }

    /**
     * Starts a load pass for the page now showing. It resets the counters and name lists, sends
     * the "started" progress message (8 with arg1 1), drops the cached file lists so storage is
     * scanned again, adds the fixed first entry and walks the files. It returns false when the
     * handler or pager is already gone.
     */
    private boolean reloadThemeListInstance() {
        localItemCount = 0;
        totalItemCount = 0;
        loadedCount = 0;
        // Nulling both name lists lets names from the last pass appear again.
        localSeenNames = null;
        localNamesSeen = null;

        Message progressMsg = Message.obtain();
        progressMsg.what = 8;
        progressMsg.arg1 = 1;

        if (uiHandler == null || viewPager == null) {
            return false;
        }
        uiHandler.sendMessage(progressMsg);

        if (loadedPaths != null) {
            loadedPaths.clear();
        }
        loadedPaths = null;
        // A new list is made for this pass instead of reusing the old one.
        loadedPaths = new ArrayList<String>();

        if (onlinePendingList != null) {
            onlinePendingList.clear();
        }
        onlinePendingList = null;

        if (wallpaperPendingList != null) {
            wallpaperPendingList.clear();
        }
        wallpaperPendingList = null;

        // The fixed entry raises the load index from 0 to 1, so each loader starts at file 0 of
        // its list.
        if (viewPager.getCurrentPage() == 0) {
            localLoadIndex = 0;
            addWallpaperEntry();
            loadLocalThemesInstance();
        } else {
            onlineLoadIndex = 0;
            addSogouDefault();
            loadWallpaperThemesInstance();
        }
        return true;
    }

    /**
     * Adds the built-in default as page 1's first entry, building it on first use. The return
     * value is always true.
     */
    private boolean addSogouDefault() {
        if (blankThemeInfo == null) {
            blankThemeInfo = new ThemeItemInfo();
            blankThemeInfo.path = Environment.SYSTEM_PATH + "sogou";
            blankThemeInfo.name = appContext.getResources().getString(R.string.sogou_default_theme_name);
            blankThemeInfo.folderName = "";
            blankThemeInfo.previewName = "";
            blankThemeInfo.description = appContext.getResources().getString(R.string.sogou_default_theme_describe);
            blankThemeInfo.author = appContext.getResources().getString(R.string.sogou_default_theme_author);
            blankThemeInfo.footer = this.getString(R.string.my_center_theme_foot);
        }
        // The default theme is marked selected when no theme name is stored. The list works each
        // mark out again when it binds the cell.
        if (currentThemeName.equals("")) {
            blankThemeInfo.selected = true;
        }
        if (loadedPaths == null) {
            loadedPaths = new ArrayList<String>();
        }
        loadedPaths.add(blankThemeInfo.path);
        loadedCount++;
        // Moves the page 1 walk from 0 to 1, past the fixed entry.
        onlineLoadIndex++;
        totalItemCount++;
        return true;
    }

    /**
     * Adds the wallpaper entrance as page 0's first entry, building it on first use; its folder
     * name is the entrance path itself.
     */
    private void addWallpaperEntry() {
        if (wallpaperEntryInfo == null) {
            wallpaperEntryInfo = new ThemeItemInfo();
            wallpaperEntryInfo.path = Environment.WALLPAPER_ENTRANCE_PATH;
            wallpaperEntryInfo.name = getString(R.string.my_center_theme_nav);
            wallpaperEntryInfo.folderName = Environment.WALLPAPER_ENTRANCE_PATH;
            wallpaperEntryInfo.footer = this.getString(R.string.my_center_theme_foot);
        }
        if (loadedPaths == null) {
            loadedPaths = new ArrayList<String>();
        }
        loadedPaths.add(wallpaperEntryInfo.path);
        loadedCount++;
        // Moves the page 0 walk from 0 to 1, past the fixed entry.
        localLoadIndex++;
        totalItemCount++;
    }

    /**
     * Walks page 0's package files from localLoadIndex to the end and appends each accepted path
     * to loadedPaths. It then queues messages 3 and 8 (arg1 2) and applies a just-made wallpaper
     * theme if one is waiting.
     */
    private void loadLocalThemesInstance() {
        // The directory is listed and sorted only when no list is cached, so a walk that resumes
        // keeps the same order.
        if (wallpaperPendingList == null) {
            wallpaperPendingList = listThemeFiles(Environment.WALLPAPER_THEME_SCAN_PATH_SD, ssfFileFilter);
            if (wallpaperPendingList != null) {
                Collections.sort(wallpaperPendingList, new ThemeFileComparator(this, null));
            }
        }

        if (wallpaperPendingList != null) {
            int itemCount = wallpaperPendingList.size();
            // Positions run 1..size because 0 is the entrance entry: 3 files are read at positions
            // 1, 2 and 3 as files 0, 1 and 2, and the walk ends at 4.
            int maxIndex = itemCount + 1;
            int maxIndex2 = itemCount + 1;

            // The lower bound keeps the walk from reading file -1 when no fixed entry has been
            // added.
            while (localLoadIndex < maxIndex && localLoadIndex >= 1) {
                ThemeFileInfo fileInfo = wallpaperPendingList.get(localLoadIndex - 1);
                String filename = fileInfo.fileName;
                String filepath = fileInfo.directory;
                String validName = null;

                // Name is the file name before its last ".ssf", e.g. "blue.ssf" becomes "blue".
                // Names without ".ssf" stay null and are rejected below.
                if (filename.contains(".ssf")) {
                    validName = filename.substring(0, filename.lastIndexOf(".ssf"));
                }

                // The name check runs before the file checks, so a duplicate name is rejected
                // without opening the file.
                if (isUniqueThemeName(validName)) {
                    // A file is accepted when ZipExtractor verifies it; only if that fails is
                    // ThemeListUtil.checkTheme tried.
                    if (ZipExtractor.isVerified(filepath + filename)) {
                        if (loadedPaths == null) {
                            loadedPaths = new ArrayList<String>();
                        }
                        loadedPaths.add(filepath + filename);
                        loadedCount++;
                        totalItemCount++;
                    } else if (ThemeListUtil.checkTheme(filepath + filename, validName, appContext)) {
                        if (loadedPaths == null) {
                            loadedPaths = new ArrayList<String>();
                        }
                        loadedPaths.add(filepath + filename);
                        loadedCount++;
                        totalItemCount++;
                    }
                }

                // The walk moves on whether or not the file was accepted.
                localLoadIndex++;
            }

            // After releaseAll the walk's result is dropped and refreshLocal stays set.
            if (uiHandler == null) {
                return;
            }

            // the list's paths leave loadedPaths once the message below reaches the UI thread
            int pendingIndex = pendingThemeName == null ? -1 : loadedPaths.indexOf(pendingThemeName);
            uiHandler.sendEmptyMessage(3);
            Message progressMsg = Message.obtain();
            progressMsg.what = 8;
            progressMsg.arg1 = 2;
            uiHandler.sendMessage(progressMsg);
            if (pendingIndex != -1) {
                // Called after messages 3 and 8 are queued, so the list update is handled before
                // startTheme's messages.
                applyPendingTheme(pendingIndex);
            }

            // 3 files leave the index at 4, which equals 3 + 1, so the page counts as fully
            // loaded.
            if (localLoadIndex == maxIndex2) {
                loadComplete = true;
            }
        }

        refreshLocal = false;
    }

    /** The wallpaper theme just made (pendingThemeName), listed at index, is applied as a tap applies it. */
    private void applyPendingTheme(int index) {
        // Reads the theme's info from its package file; the pending name is cleared at once, so
        // each made theme is applied at most once.
        ThemeItemInfo info = ThemeListUtil.readThemeInfo(pendingThemeName, appContext);
        pendingThemeName = null;
        if (info != null) {
            info.index = index;
            // Row in the grid: index 5 with 2 columns is row 2.
            info.position = index / localColumns;
            startTheme(info);
        }
    }

    /**
     * Walks page 1's package files and appends each accepted path, like loadLocalThemesInstance,
     * but the files come from eight storage directories and the loader also records a file count.
     */
    private void loadWallpaperThemesInstance() {
        if (onlinePendingList == null) {
            String[] scanPaths = new String[]{
                    Environment.SYSTEM_THEME_SCAN_PATH_SD,
                    Environment.SYSTEM_THEME_SCAN_PATH_PHONE,
                    Environment.SYSTEM_THEME_SCAN_PATH_SD_UCDOWNLOADS,
                    Environment.SYSTEM_THEME_SCAN_PATH_SD_DOWNLOAD,
                    "/sdcard/",
                    "/storage/sdcard0/Download/",
                    "/storage/extSdCard/sogou/sga/",
                    "/storage/extSdCard/Download/"
            };
            // The directory lists are joined before sorting. A file present in two directories
            // appears twice, and the second copy is dropped by the name check.
            for (String path : scanPaths) {
                if (onlinePendingList == null) {
                    onlinePendingList = listThemeFiles(path, ssfFileFilter);
                } else {
                    onlinePendingList.addAll(listThemeFiles(path, ssfFileFilter));
                }
            }
            if (onlinePendingList != null) {
                Collections.sort(onlinePendingList, new ThemeFileComparator(this, null));
            }
        }

        int loadEndIndex = 0;
        if (onlinePendingList != null && onlinePendingList.size() > 0) {
            int itemCount = onlinePendingList.size();
            int maxIndex = itemCount + 1;
            // Walk positions run 1..size, as on page 0; with no files this stays 0.
            loadEndIndex = itemCount + 1;

            while (onlineLoadIndex < maxIndex && onlineLoadIndex >= 1) {
                ThemeFileInfo fileInfo = onlinePendingList.get(onlineLoadIndex - 1);
                String filename = fileInfo.fileName;
                String filepath = fileInfo.directory;
                String themeName = null;

                if (filename.contains(".ssf")) {
                    themeName = filename.substring(0, filename.lastIndexOf(".ssf"));
                }

                // The same name, validity and advance rules as page 0 apply here.
                if (isUniqueThemeName(themeName)) {
                    if (ZipExtractor.isVerified(filepath + filename)) {
                        if (loadedPaths == null) {
                            loadedPaths = new ArrayList<String>();
                        }
                        loadedPaths.add(filepath + filename);
                        loadedCount++;
                        totalItemCount++;
                    } else if (ThemeListUtil.checkTheme(filepath + filename, themeName, appContext)) {
                        if (loadedPaths == null) {
                            loadedPaths = new ArrayList<String>();
                        }
                        loadedPaths.add(filepath + filename);
                        loadedCount++;
                        totalItemCount++;
                    }
                }

                onlineLoadIndex++;
            }
        }

        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(3);
            Message progressMsg = Message.obtain();
            progressMsg.what = 8;
            progressMsg.arg1 = 2;
            uiHandler.sendMessage(progressMsg);

            if (onlineLoadIndex == loadEndIndex) {
                loadComplete = true;
            }

            // Records files found plus one for the fixed entry, e.g. 4 files give 5; with no files
            // it records 0.
            StatisticsData.getInstance(appContext).localThemeFileCount = loadEndIndex;
            refreshOnline = false;
        }
    }

    // Rejects names already seen or overlapping (by containment) with a seen name longer than 8 chars
    private boolean isUniqueThemeName(String themeName) {
        if (themeName == null) {
            return false;
        }

        // Without a pager every name is rejected.
        if (viewPager != null && viewPager.getCurrentPage() == 0) {
            if (localNamesSeen == null) {
                localNamesSeen = new ArrayList<String>();
            }

            if (!localNamesSeen.contains(themeName)) {
                Iterator<String> iterator = localNamesSeen.iterator();
                while (iterator.hasNext()) {
                    String existingName = iterator.next();
                    if (existingName != null && (existingName.contains(themeName) || themeName.contains(existingName)) && existingName.length() > 8 && themeName.length() > 8) {
                        return false;
                    }
                }
                localNamesSeen.add(themeName);
                return true;
            }
        } else if (viewPager != null) {
            if (localSeenNames == null) {
                localSeenNames = new ArrayList<String>();
            }

            if (!localSeenNames.contains(themeName)) {
                Iterator<String> iterator = localSeenNames.iterator();
                while (iterator.hasNext()) {
                    String existingName = iterator.next();
                    if (existingName != null && (existingName.contains(themeName) || themeName.contains(existingName)) && existingName.length() > 8 && themeName.length() > 8) {
                        return false;
                    }
                }
                localSeenNames.add(themeName);
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes the selected package file and takes its path out of the page now showing. The
     * adapter is locked while the list changes, the item's unpacked folder is removed, and edit
     * mode ends when only fixed entries are left. selectedThemePath is cleared even if the file
     * was already gone.
     */
    private void deleteSelectedThemeInstance() {
        if (selectedThemePath != null && !selectedThemePath.equals("")) {
            File themeFile = new File(selectedThemePath);
            if (themeFile.exists()) {
                // For ".../blue.ssf" this stores "blue.ssf".
                themeFileName = selectedThemePath.substring(selectedThemePath.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1);
                themeFile.delete();

                if (viewPager.getCurrentPage() == 0) {
                    if (themeListAdapter != null) {
                        themeListAdapter.setLocked(true);
                    }
                    if (localThemePaths.contains(selectedThemePath)) {
                        localThemePaths.remove(selectedThemePath);
                        if (themeInfoMap.containsKey(selectedThemePath)) {
                            ThemeItemInfo itemInfo = themeInfoMap.get(selectedThemePath);
                            if (itemInfo != null) {
                                itemInfo.loading = false;
                                // Release is put off until the next refresh pass, when
                                // clearPendingPreview drops the info, so cells still showing it
                                // are not broken.
                                removedThemeKey = itemInfo.path;
                                // Unpacked copy lives at THEME_TMP_UNPACK_PATH + folderName +
                                // separator; deleting it removes the extracted files with the
                                // package.
                                String extractPath = Environment.THEME_TMP_UNPACK_PATH + itemInfo.folderName + Environment.SYSTEM_PATH_SPLIT;
                                File extractDir = new File(extractPath);
                                if (extractDir.exists()) {
                                    FileOperator.deleteFile(extractDir);
                                }
                            }
                        }
                        // The walk index shrinks by one to match the shorter list.
                        localLoadIndex--;
                    }

                    // Edit mode ends once only the fixed entries are left: the Wallpapers entry and
                    // the theme in use, when it is listed here.
                    if (localThemePaths != null && localThemePaths.size() <= fixedEntries(localThemePaths) && editMode) {
                        editMode = false;
                        uiHandler.sendEmptyMessage(10);
                    }

                    // Hidden while the adapter redraws, then shown again, so the change appears in
                    // one step.
                    localListView.setVisibility(View.INVISIBLE);
                    if (themeListAdapter != null) {
                        themeListAdapter.setLocked(false);
                        themeListAdapter.notifyDataSetChanged();
                    }
                    localListView.setVisibility(View.VISIBLE);
                } else {
                    if (wallpaperAdapter != null) {
                        wallpaperAdapter.setLocked(true);
                    }
                    if (wallpaperThemePaths.contains(selectedThemePath)) {
                        wallpaperThemePaths.remove(selectedThemePath);
                        if (themeInfoMap.containsKey(selectedThemePath)) {
                            ThemeItemInfo itemInfo = themeInfoMap.get(selectedThemePath);
                            if (itemInfo != null) {
                                itemInfo.loading = false;
                                removedThemeKey = itemInfo.path;
                                String extractPath = Environment.THEME_TMP_UNPACK_PATH + itemInfo.folderName + Environment.SYSTEM_PATH_SPLIT;
                                File extractDir = new File(extractPath);
                                if (extractDir.exists()) {
                                    FileOperator.deleteFile(extractDir);
                                }
                            }
                        }
                        // Page 1's walk index shrinks the same way.
                        onlineLoadIndex--;
                    }

                    // Edit mode ends once only the fixed entries are left: the built-in theme and
                    // the theme in use, when it is listed here.
                    if (wallpaperThemePaths != null && wallpaperThemePaths.size() <= fixedEntries(wallpaperThemePaths) && editMode) {
                        editMode = false;
                        uiHandler.sendEmptyMessage(10);
                    }

                    onlineListView.setVisibility(View.INVISIBLE);
                    if (wallpaperAdapter != null) {
                        wallpaperAdapter.setLocked(false);
                        wallpaperAdapter.notifyDataSetChanged();
                    }
                    onlineListView.setVisibility(View.VISIBLE);
                }
            }
            selectedThemePath = null;
        }
    }

    /** The list's first entry, and the theme in use when its file ("<name>.ssf") is listed. */
    private int fixedEntries(ArrayList<String> paths) {
        // Compares file names only, so the same theme name in any directory counts.
        for (String path : paths) {
            // With currentThemeName "blue", any path ending in "/blue.ssf" makes the count 2. An
            // empty name matches only a file named ".ssf".
            if (new File(path).getName().equals(currentThemeName + ".ssf")) {
                return 2;
            }
        }
        return 1;
    }

    /**
     * Flips edit mode and redraws the page now showing, so delete buttons appear or disappear. A
     * short vibration marks the change.
     */
    private void toggleEditModeInstance() {
        editMode = !editMode;
        longClickPending = false;
        // Only the visible page is redrawn; the other one picks up the flag on its next refresh
        // pass.
        if (viewPager.getCurrentPage() == 0) {
            if (themeListAdapter != null && localListView != null) {
                localListView.setVisibility(View.INVISIBLE);
                themeListAdapter.notifyDataSetChanged();
                localListView.setVisibility(View.VISIBLE);
            }
        } else if (wallpaperAdapter != null && onlineListView != null) {
            onlineListView.setVisibility(View.INVISIBLE);
            wallpaperAdapter.notifyDataSetChanged();
            onlineListView.setVisibility(View.VISIBLE);
        }
        vibrate();
    }

    /**
     * Builds the confirm dialog; its positive button goes to PathCheckClickListener and the
     * negative one does nothing.
     */
    private void createSettingsDialog() {
        settingsDialog = SettingManager.getInstance(appContext).createAlertDialog(this);
        settingsDialog.setIcon(R.drawable.tips_alert_icon);
        settingsDialog.setTitle(appContext.getString(R.string.title_dialog_ask));
        PathCheckClickListener checkListener = new PathCheckClickListener(this);
        settingsDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                appContext.getString(R.string.title_confirm),
                checkListener);
        settingsDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                appContext.getString(R.string.title_cancel),
                new NoOpClickListener(this));
        settingsDialog.setOnKeyListener(new DialogMenuKeyListener(this));
    }

    /**
     * Extracts any path containing ".ssf" into the one shared temporary file android_pc_theme.ssf
     * and returns whether extraction worked. Any other path returns false.
     */
    private boolean prepareInstallFile(String filePath) {
        String targetPath = null;
        if (filePath.contains(".ssf")) {
            targetPath = Environment.SYSTEM_THEME_SCAN_PATH_SD_TMP + "android_pc_theme.ssf";
        }

        if (targetPath == null) {
            return false;
        }

        File targetFile = new File(targetPath);
        // The previous extraction is deleted first, so a failed extract can't leave an old package
        // to be installed.
        if (targetFile.exists()) {
            targetFile.delete();
        }

        File tmpDir = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD_TMP);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }

        ThemePackageExtractor extractor = ThemePackageExtractor.getInstance(appContext);
        return extractor.extract(filePath, targetPath);
    }

    /**
     * The built-in default is applied at once with a fixed highlight colour and message 18. A
     * package path is extracted and sent to the install service, or message 19 is sent if
     * extraction fails. Paths that are neither do nothing.
     */
    public void applyTheme(ThemeItemInfo themeInfo, boolean isHighColor) {
        if (themeInfo != null && themeInfo.path != null) {
            String themePath = themeInfo.path;
            if (themePath == null) {
                uiHandler.sendEmptyMessage(2);
            }

            if (themePath.equals(Environment.SYSTEM_PATH + "sogou")) {
                currentThemeName = "";
                // The default's index and row become the install index, so
                // applySelectedThemeInstance marks it.
                installedId = blankThemeInfo.index;
                installedPos = blankThemeInfo.position;
                int currentColor = Color.parseColor("#FFFAFAFA");
                Environment.setHighlightColor(currentColor);
                SettingManager.getInstance(appContext).setHighlightColor(currentColor);
                // No service is involved, so selection and keyboard reload happen right away.
                applySelectedThemeInstance();
                uiHandler.sendEmptyMessage(18);
            } else if (themePath.lastIndexOf(".ssf") != -1) {
                if (!prepareInstallFile(themePath)) {
                    uiHandler.sendEmptyMessage(19);
                } else {
                    Intent serviceIntent = new Intent(appContext, InstallThemeService.class);
                    serviceIntent.setAction("LOCAL_UI");
                    String selectedName = null;
                    String phoneTypeStr = null;

                    if (themePath.contains(".ssf")) {
                        selectedName = themePath.substring(
                                themePath.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1,
                                themePath.lastIndexOf(".ssf"));
                        // The service is pointed at the temporary extracted file, not at the
                        // original path.
                        phoneTypeStr = Environment.SYSTEM_THEME_SCAN_PATH_SD_TMP + "android_pc_theme.ssf";
                        // Phone type is read once from the package and cached on the item.
                        if (themeInfo.phoneType == null) {
                            themeInfo.phoneType = ThemeListUtil.readPhoneType(phoneTypeStr, appContext);
                        }
                    }

                    installingThemeName = selectedName;
                    serviceIntent.putExtra("targetpath", Environment.CUSTOM_THEME_PATH);
                    serviceIntent.putExtra("resolution", Environment.SYSTEM_RESOLUTION);
                    serviceIntent.setDataAndType(Uri.parse(phoneTypeStr), "install");
                    // Index 0 here, where handleIncomingFile sends -1 for files opened from
                    // outside.
                    serviceIntent.putExtra("index", 0);
                    serviceIntent.putExtra("startRecommendTheme", isHighColor);
                    serviceIntent.putExtra("phone_type", themeInfo.phoneType);
                    if (!themeInfo.fromAssets) {
                        serviceIntent.putExtra("assets", false);
                    } else {
                        serviceIntent.putExtra("assets", true);
                    }

                    logMessageInstance("      send broad cast intent to start services");
                    // Kept so applySelectedThemeInstance can mark this item once the install
                    // result arrives.
                    installedId = themeInfo.index;
                    installedPos = themeInfo.position;
                    startService(serviceIntent);
                    SettingManager.getInstance(appContext).setInstallingThemePath(themePath);
                }
            }
        }
    }

    /**
     * Items with no phone type are always visible. In large-screen mode only files under the
     * wallpaper scan path are visible. Otherwise popularity must be a number no greater than 10000
     * (for example "9500" passes, while "12000", "" or "abc" fail), and supportedGrades must
     * contain the device grade as text.
     */
    public boolean isThemeVisible(ThemeItemInfo themeInfo) {
        boolean isVisible = true;
        String themePath = themeInfo.path;
        if (themeInfo.phoneType != null) {
            if (Environment.LARGE_SCREEN_MODE_ENABLE) {
                isVisible = themeInfo.path.startsWith(Environment.WALLPAPER_THEME_SCAN_PATH_SD);
            } else {
                try {
                    if (themeInfo.popularity == null || themeInfo.popularity.equals("")) {
                        return false;
                    }
                    int popularity = Integer.parseInt(themeInfo.popularity);
                    if (popularity > 10000) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
                int checkPhoneType = DeviceInfo3.getGrade(appContext);
                isVisible = themeInfo.supportedGrades != null && themeInfo.supportedGrades.contains(String.valueOf(checkPhoneType));
            }
        }
        return isVisible;
    }

    /**
     * Marks the applied item as selected on the page now showing, using the install index, or the
     * last selected cell if there is none. It then hands the index over, resets the install index
     * to -1 and reloads the keyboard with the new theme.
     */
    private void applySelectedThemeInstance() {
        boolean found = false;
        String selectedPath = null;

        if (viewPager.getCurrentPage() == 0) {
            // Both index and row must be set, and the index must fit the list: installedId 3 picks
            // localThemePaths.get(3).
            if (installedId != -1 && installedPos != -1 && installedId < localThemePaths.size()) {
                selectedPath = localThemePaths.get(installedId);
            } else if (lastSelectedId != -1 && lastSelectedPos != -1 && lastSelectedId < localThemePaths.size()) {
                selectedPath = localThemePaths.get(lastSelectedId);
            }
        } else if (installedId != -1 && installedPos != -1 && installedId < wallpaperThemePaths.size()) {
            selectedPath = wallpaperThemePaths.get(installedId);
        } else if (lastSelectedId != -1 && lastSelectedPos != -1 && lastSelectedId < wallpaperThemePaths.size()) {
            selectedPath = wallpaperThemePaths.get(lastSelectedId);
        }

        // An item not yet recorded in themeInfoMap is not marked, and message 10 is skipped.
        if (selectedPath != null && themeInfoMap.containsKey(selectedPath)) {
            ThemeItemInfo itemInfo = themeInfoMap.get(selectedPath);
            if (itemInfo != null) {
                itemInfo.selected = true;
                appliedThemeTitle = itemInfo.name;
                found = true;
            }
        }

        if (found) {
            uiHandler.sendEmptyMessage(10);
        }

        // The applied item becomes the new fallback for the next call.
        lastSelectedId = installedId;
        lastSelectedPos = installedPos;
        installedId = -1;
        installedPos = -1;

        applyThemeToIme();
        uiHandler.sendEmptyMessage(20);
    }

    /**
     * Records the switch and stores the result. If UserThemeManager switches to the installing
     * theme, that name is saved; if not, the PC theme and its options are cancelled and the name
     * is saved as ".wallpaper" or "". Both paths commit synchronously and clear
     * installingThemeName.
     */
    private void resetThemeSelect() {
        logMessageInstance("----------[[resetThemeSelect]], mCurrentInstallThemeName = " + installingThemeName);
        StatisticsData.getInstance(getApplicationContext()).themeSwitchCount++;

        SettingManager.getInstance(appContext).setThemeStartTime(System.currentTimeMillis());
        GradeCalculator.calculate(appContext);
        // With no installing name, the float or system resources are applied, depending on whether
        // the keyboard is in compact mode.
        if (TextUtils.isEmpty(installingThemeName)) {
            if (SogouIME.instance == null ? false : SogouIME.instance.isCompactMode()) {
                ThemeResourceHelper.applyFloatTheme(appContext, installingThemeName);
            } else {
                ThemeResourceHelper.applySystemTheme(appContext, installingThemeName);
            }
        }
        String currentTheme = installingThemeName;
        // The ".wallpaper" theme turns the debug option on only when a custom wallpaper background
        // exists; any other theme turns it off.
        if (".wallpaper".equals(installingThemeName)) {
            if (WallpaperBgCache.hasCustomBg()) {
                SettingManager.getInstance(appContext).setDebugOn(true);
            } else {
                SettingManager.getInstance(appContext).setDebugOn(false);
            }
        } else {
            SettingManager.getInstance(appContext).setDebugOn(false);
        }

        if (!UserThemeManager.getInstance().switchTheme(currentTheme, getApplicationContext())) {
            SettingManager.getInstance(appContext).cancelPcThemeName();
            SettingManager.getInstance(appContext).setAllOptions(false);

            // The ".wallpaper" name survives a failed switch; any other failure stores "", which
            // addSogouDefault reads as the built-in default.
            if (".wallpaper".equals(installingThemeName)) {
                prefEditor.putString(getString(R.string.pref_use_coversefile_key), ".wallpaper");
            } else {
                prefEditor.putString(getString(R.string.pref_use_coversefile_key), "");
            }

            SettingManager.getInstance(appContext).setWallpaperThemeBgPath(null);
            SettingManager.getInstance(appContext).setWallpaperThemeEnabled(false);
            prefEditor.putBoolean(getString(R.string.pref_start_auto_theme_service_key), true);
            prefEditor.commit();
        } else {
            SettingManager.getInstance(appContext).schedulePcThemeName();
            prefEditor.putString(getString(R.string.pref_use_coversefile_key), installingThemeName);
            prefEditor.putBoolean(getString(R.string.pref_start_auto_theme_service_key), true);
            prefEditor.commit();
        }
        installingThemeName = null;
    }

    /**
     * Tab clicks move the pager only when it is on the other page, then copy the page it reports
     * into currentTab. The back button closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_tab:
                if (viewPager != null && viewPager.getCurrentPage() != 0) {
                    viewPager.setCurrentItem(0);
                    currentTab = viewPager.getCurrentPage();
                }
                break;
            case R.id.circle_tab:
                if (viewPager != null && 1 != viewPager.getCurrentPage()) {
                    viewPager.setCurrentItem(1);
                    currentTab = viewPager.getCurrentPage();
                }
                break;
            case R.id.back_button:
                finish();
                break;
        }
    }

    /**
     * Registered once. The "file" data scheme is required because media mount and eject broadcasts
     * carry a file URI, and a filter without it would not match them.
     */
    private void registerMediaReceiver() {
        if (sdCardReceiver == null) {
            sdCardReceiver = new ThemeMediaReceiver(this);
            IntentFilter mediaFilter = new IntentFilter();
            mediaFilter.addAction("android.intent.action.MEDIA_EJECT");
            mediaFilter.addAction("android.intent.action.MEDIA_MOUNTED");
            mediaFilter.addDataScheme("file");
            registerReceiver(sdCardReceiver, mediaFilter);
        }
    }

    /**
     * One-time copy of the bundled .ssf assets into the theme scan directory. Assets already there
     * by name are skipped: with a.ssf present and assets a.ssf and b.ssf, only b.ssf is written.
     * The menu flag is cleared first so the copy isn't repeated.
     */
    private void scanAssetThemes() {
        scanningAssets = true;
        SettingManager.getInstance(appContext).setMenuOn(false);
        File scanDir = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD);
        if (scanDir.isDirectory() && scanDir.exists()) {
            String[] existingFiles = scanDir.list(new ThemeSsfFilter(this));
            if (existingFiles != null) {
                ArrayList<String> fileList = new ArrayList<String>();
                for (String file : existingFiles) {
                    fileList.add(file);
                }
                try {
                    for (String assetFile : getAssets().list("")) {
                        if (assetFile.endsWith(".ssf") && !fileList.contains(assetFile)) {
                            // Each stream is closed in finally, even when writing fails.
                            InputStream inputStream = getAssets().open(assetFile);
                            try {
                                ZipExtractor.writeStream(inputStream, Environment.SYSTEM_THEME_SCAN_PATH_SD, assetFile);
                            } finally {
                                StreamUtil.closeStream(inputStream);
                            }
                        }
                    }
                } catch (Exception e) {
                    logMessageInstance(e.getMessage());
                }
                scanningAssets = false;
            }
        } else {
            logMessageInstance("ssf scan dir is not exist ......");
        }
    }

    /**
     * Shows the overlay only when it doesn't exist yet or isn't showing.
     */
    private void showOverlayInstance() {
        if (overlayWindow == null || (overlayWindow != null && !overlayWindow.isShowing())) {
            showOverlayWindow();
        }
    }

    /**
     * Sizes the overlay to the full display and shows it at the top-left of rootView's window;
     * update() runs even when it was already showing, so a new size takes effect.
     */
    private void showOverlayWindow() {
        if (overlayWindow == null) {
            createOverlayWindow();
        }
        if (overlayWindow != null) {
            DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
            overlayWindow.setWidth(metrics.widthPixels);
            overlayWindow.setHeight(metrics.heightPixels);
            if (overlayWindow != null && !overlayWindow.isShowing()) {
                overlayWindow.showAtLocation(rootView, 0, 0, 0);
            }
            overlayWindow.update();
        }
    }

    /**
     * The overlay only draws bg_overlay; it takes neither touches nor focus.
     */
    private void createOverlayWindow() {
        overlayView = new View(this);
        overlayView.setBackgroundDrawable(null);
        overlayWindow = new PopupWindow(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlayWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_overlay));
        overlayWindow.setClippingEnabled(false);
        overlayWindow.setOutsideTouchable(false);
        overlayWindow.setTouchable(false);
        overlayWindow.setFocusable(false);
    }

    /**
     * Closes functionWindow, makes sure the overlay is up, and centres the function popup,
     * creating it on first use.
     */
    private void showFunctionPopupInstance() {
        if (functionWindow != null && functionWindow.isShowing()) {
            functionWindow.dismiss();
        }
        if (overlayView == null || (overlayView != null && !overlayWindow.isShowing())) {
            showOverlayWindow();
        }
        if (functionPopup == null) {
            createFunctionPopup();
        }
        if (functionPopup != null) {
            // The isFinishing check keeps the popup from being attached to a window that is
            // closing.
            if (functionPopup != null && !isFinishing()) {
                // isFinishing() keeps the popup from attaching to a window that is closing.
                functionPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }
            functionPopup.update();
        }
    }

    /**
     * Schedules message 21 in 500 ms, then rebuilds the URL input popup. It closes the progress
     * dialog and function popup, brings up the overlay, and shows the popup at the top edge
     * (gravity 48, Gravity.TOP) just below the visible frame's top, i.e. under the status bar.
     */
    private void showInputPopupInstance() {
        uiHandler.sendEmptyMessageDelayed(21, 500L);
        createInputPopup();
        if (inputPopup != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (functionPopup != null && functionPopup.isShowing()) {
                functionPopup.dismiss();
            }
            if (overlayWindow == null || (overlayWindow != null && !overlayWindow.isShowing())) {
                showOverlayWindow();
            }
            Rect rootViewRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rootViewRect);
            inputPopup.update();
            inputPopup.showAtLocation(rootView, 48, 0, rootViewRect.top);
        }
    }

    /**
     * Builds a full-width popup 102 dp tall around the URL field, e.g. 204 px at density 2.0.
     * Because it is focusable, the field can take the keyboard, and touches outside it dismiss it.
     */
    private void createInputPopup() {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inputView = inflater.inflate(R.layout.theme_url_input_layout, null, true);
        EditText inputText = (EditText)inputView.findViewById(R.id.theme_url);
        inputPopup = new SafePopupWindow(this);
        inputPopup.setContentView(inputView);
        ColorDrawable bgColor = new ColorDrawable(android.R.color.transparent);
        inputPopup.setBackgroundDrawable(bgColor);
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        int popupWidth = metrics.widthPixels;
        int popupHeight = (int)(metrics.density * TOP_OFFSET_DP);
        inputPopup.setAnimationStyle(R.style.PopupAnimation_Theme);
        inputPopup.setWidth(popupWidth);
        inputPopup.setHeight(popupHeight);
        if (inputText != null) {
            inputText.setFocusable(true);
            inputText.setFocusableInTouchMode(true);
            inputText.requestFocus();
            // This task runs on the UI thread after 800 ms, through the handler.
            uiHandler.postDelayed(new ThemeInputShowTask(this, inputText), 800L);
        }
        inputPopup.setFocusable(true);
        inputPopup.setOutsideTouchable(true);
        inputPopup.setOnDismissListener(new ThemeDismissListener(this));
    }

    /**
     * False when the popup was never built.
     */
    public boolean isInputPopupShowing() {
        return inputPopup != null && inputPopup.isShowing();
    }

    /**
     * The overlay is closed together with the input popup.
     */
    public void dismissInputPopup() {
        if (inputPopup != null && inputPopup.isShowing()) {
            inputPopup.dismiss();
        }
        dismissOverlay();
    }

    /**
     * Leaves the overlay up while the function popup is showing, since both are shown together.
     * The recommend popup is always closed.
     */
    public void dismissOverlay() {
        logMessageInstance("dismissFloatOverlayWindow - In");
        if ((functionPopup == null || functionPopup != null && !functionPopup.isShowing())
            && overlayWindow != null) {
            if (overlayWindow.isShowing()) {
                overlayWindow.dismiss();
            }
        }
        dismissRecommendPopupInstance();
        logMessageInstance("dismissFloatOverlayWindow - Out");
    }

    /**
     * Drops the queued message 21 that showInputPopupInstance schedules, so it doesn't fire after
     * dismissal, then closes and forgets the popup.
     */
    private void dismissRecommendPopupInstance() {
        if (uiHandler != null) {
            uiHandler.removeMessages(21);
        }
        if (recommendPopup != null && recommendPopup.isShowing()) {
            recommendPopup.dismiss();
        }
        recommendPopup = null;
    }

    public void dismissFunctionWindow() {
        logMessageInstance("dismissFloatFunctionWindow - In");
        if (functionWindow != null && functionWindow.isShowing()) {
            functionWindow.dismiss();
        }
        logMessageInstance("dismissFloatFunctionWindow - Out");
    }

    /**
     * Closes whichever dialogs are showing; the dialog objects are kept for reuse.
     */
    public void dismissAllDialogs() {
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (noNetworkDialog != null && noNetworkDialog.isShowing()) {
            noNetworkDialog.dismiss();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    /**
     * Shows a recommend link below the top area when the recommend string splits on "#%#" into
     * exactly two parts, label then target, e.g. "text#%#target". Any other count shows nothing.
     */
    private void showRecommendPopupInstance() {
        int width = -2;
        int height = -2;
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        String recommendUrl = ThemeListUtil.getRecommendUrl();
        String[] urlParts = null;
        if (recommendUrl != null) {
            urlParts = recommendUrl.split("#%#");
            logMessageInstance(" recommendUrlArrays.lengh =" + (urlParts == null) + " " + urlParts.length);
        }
        if (urlParts != null && urlParts.length == 2) {
            StatisticsData.getInstance(appContext).recommendThemeShowCount++;
            View popupView = inflater.inflate(R.layout.theme_recommend_down_layout, null, false);
            TextView recommendText = (TextView)popupView.findViewById(R.id.theme_recommend_down);
            recommendText.setText(urlParts[0]);
            // The size is given in pixels, so 18 dp is scaled by density by hand.
            recommendText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Size is given in pixels, so 18 dp is scaled by hand: 36 px at density 2.0.
            recommendText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18.0F * metrics.density);
            String urlLink = urlParts[1];
            recommendText.setOnClickListener(new RecommendLaunchListener(this, urlLink));
            recommendPopup = new PopupWindow(popupView, width, height);
            int popupWidth = (int)(POPUP_WIDTH_DP * metrics.density);
            int popupHeight = (int)(POPUP_HEIGHT_DP * metrics.density);
            if (metrics.density < 1.0F) {
                popupHeight -= (int)(POPUP_SPACING_DP * metrics.density);
            }
            recommendPopup.setWidth(popupWidth);
            recommendPopup.setHeight(popupHeight);
            ColorDrawable bgColor = new ColorDrawable(android.R.color.transparent);
            recommendPopup.setBackgroundDrawable(bgColor);
            recommendPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            recommendPopup.update();
            // Offset is (102 + 50) dp, e.g. 304 px at density 2.0. Below density 1.0 it is the
            // visible frame's top plus 102 dp instead, e.g. top + 76 px at density 0.75.
            int yOffset = (int)((TOP_OFFSET_DP + 50.0F) * metrics.density);
            if (metrics.density < 1.0F) {
                Rect rootViewRect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rootViewRect);
                yOffset = rootViewRect.top + (int)(TOP_OFFSET_DP * metrics.density);
            }
            recommendPopup.showAtLocation(rootView, 48, 0, yOffset);
        }
    }

    /**
     * Builds the function popup at 180 x 70 dp, e.g. 360 x 140 px at density 2.0. It is created
     * focusable and then made non-focusable, so keys stay with the activity, where onKeyDown
     * swallows back while it is showing.
     */
    private void createFunctionPopup() {
        View functionContentView = inflater.inflate(R.layout.theme_function_layout, null, true);
        functionPopup = new PopupWindow(functionContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        functionPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle));
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        int inputWidth = (int)(180.0F * metrics.density);
        int inputHeight = (int)(metrics.density * 70.0F);
        functionPopup.setWidth(inputWidth);
        functionPopup.setHeight(inputHeight);
        functionPopup.setFocusable(false);
        functionPopup.setOutsideTouchable(false);
        functionPopup.update();
    }

    /**
     * Leaves the popup object in place for reuse.
     */
    private void dismissFunctionPopupInstance() {
        if (functionPopup != null && functionPopup.isShowing()) {
            functionPopup.dismiss();
        }
    }

    /**
     * Clears any progress or network dialog, the function popup and the overlay, then shows the
     * error text. The dialog is built once and only its message changes on later calls.
     */
    public void showErrorDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (noNetworkDialog != null && noNetworkDialog.isShowing()) {
            noNetworkDialog.dismiss();
        }
        dismissFunctionPopupInstance();
        dismissOverlay();

        if (errorDialog == null) {
            errorDialog = SettingManager.getInstance(appContext).createAlertDialog(this);
            errorDialog.setTitle(R.string.title_dialog_tips);
            ThemeDialogConfirmListener confirmListener = new ThemeDialogConfirmListener(this);
            errorDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    getString(R.string.title_ok),
                    confirmListener);
            errorDialog.setOnKeyListener(new ThemeDialogKeyListener(this));
        }

        errorDialog.setMessage(message);
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    /**
     * Lists the matching files of one directory as (file name, directory) pairs; loaders join them
     * by string concatenation, so each directory given ends in a separator ("/sdcard/" + "a.ssf").
     * It never returns null: a missing directory or failed listing gives an empty list.
     */
    private List<ThemeFileInfo> listThemeFiles(String path, FilenameFilter filter) {
        File scanDir = new File(path);
        List<ThemeFileInfo> fileList = new ArrayList<ThemeFileInfo>();
        if (scanDir.exists() && scanDir.isDirectory()) {
            String[] filenames = scanDir.list(filter);
            if (filenames != null) {
                for (String filename : filenames) {
                    fileList.add(new ThemeFileInfo(this, filename, path));
                }
            }
        }
        return fileList;
    }

    /**
     * Order decides which layer the key goes to. Back is swallowed while the function popup shows;
     * back or enter close the input popup; back leaves edit mode and sends message 10. Anything
     * else goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && functionPopup != null && functionPopup.isShowing()) {
            // Consume back while the function popup is showing
        } else if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ENTER)
            && isInputPopupShowing()) {
            dismissInputPopup();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            editMode = false;
            uiHandler.sendEmptyMessage(10);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * The service is fetched on first use. Any exception, such as a missing vibrate permission, is
     * ignored, so the vibration is simply skipped.
     */
    private void vibrate() {
        try {
            if (vibrator == null) {
                vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(VIBRATE_PATTERN, -1);
        } catch (Exception e) {
        }
    }

    /**
     * The body is empty, so every log call in this class has no effect.
     */
    private void logMessageInstance(String msg) {
    }

    /**
     * Uses the application context, so the toast doesn't keep the activity alive.
     */
    private void showToastInstance(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Decides which names count as package files in both loaders and in handleIncomingFile's scan
     * directories.
     */
    private FilenameFilter ssfFileFilter = new ThemeSsfFileFilter(this);
    private FilenameFilter wallpaperFileFilter = new ThemeDirectoryFilter(this);

    /**
     * Sends message 24 only when the wallpaper list XML has already been saved to FILES_DIR.
     */
    public void showSogouWallpaperPreview(int position) {
        logMessageInstance("+++++++ sogou tab  initSogouWallpaperPreviewData ++++++++");
        File wallpaperXmlFile = new File(Environment.FILES_DIR + Environment.SOGOU_WALLPAPER_XML_FILE_NAME);
        if (!wallpaperXmlFile.exists()) {
            return;
        }
        logMessageInstance("+++++++ wallpaperXmlFile.exists() ++++++++");
        uiHandler.sendEmptyMessage(24);
    }

    /**
     * Needs a usable SD card and network. It loads the wallpaper list and, if the list's "date"
     * differs from the stored one, wipes the downloaded folder. It then prefetches the first count
     * previews that are missing or empty. A list shorter than count downloads nothing.
     */
    public void downloadWallpapers(int count) {
        if (Environment.isCanUseSdCard() && Environment.isNetworkAvailable(appContext)) {
            WallpaperListConnection wallpaperConnection = null;
            ArrayList<WallpaperInfo> wallpaperList = new ArrayList<WallpaperInfo>();

            if (wallpaperConnection == null) {
                wallpaperConnection = new WallpaperListConnection(appContext, Environment.FILES_DIR + Environment.SOGOU_WALLPAPER_XML_FILE_NAME);
            }

            if (wallpaperList == null || wallpaperList.size() < count) {
                wallpaperList = wallpaperConnection.loadWallpapers();
            }
            if (wallpaperList != null) {
                String newDate = wallpaperConnection.getAttributes().get("date");
                String oldDate = SettingManager.getInstance(appContext).getWallpaperListDate();
                File wallpaperDir = new File(Environment.SOGOU_WALLPAPER_RES_PATH);
                // A new wallpaper list date invalidates the downloaded files
                if ((oldDate == null || !oldDate.equals(newDate)) && wallpaperDir.exists()) {
                    FileOperator.deleteFile(wallpaperDir);
                }
                if (!wallpaperDir.exists()) {
                    wallpaperDir.mkdirs();
                }
                if (wallpaperList != null && wallpaperList.size() >= count) {
                    int i = 0;
                    for (; i < count; i++) {
                        // Each preview is stored under a file name made from its URL, so the
                        // existence check finds earlier downloads.
                        String cacheKey = ThemeIconLoader.toCacheKey(wallpaperList.get(i).previewUrl);
                        File wallpaperFile = new File(Environment.SOGOU_WALLPAPER_RES_PATH + cacheKey);
                        if (!wallpaperFile.exists() || wallpaperFile.length() <= 0L) {
                            if (wallpaperDownloader == null) {
                                wallpaperDownloader = new ThemeIconLoader(Environment.SOGOU_WALLPAPER_RES_PATH);
                            }
                            wallpaperDownloader.prefetchIcon(wallpaperList.get(i).previewUrl);
                            // The new date is stored only when at least one download was started.
                            SettingManager.getInstance(appContext).setWallpaperListDate(newDate);
                        }
                    }
                }
            }
        }
    }

    // Accessors used by the list, loader, handler and listener classes of this screen.
    public static Handler getUiHandler(MyCenterThemeActivity a) { return a.uiHandler; }
    public static ThemeListAdapter getThemeListAdapter(MyCenterThemeActivity a) { return a.themeListAdapter; }
    public static ThemeListAdapter getWallpaperAdapter(MyCenterThemeActivity a) { return a.wallpaperAdapter; }
    public static SogouTabViewPager getViewPager(MyCenterThemeActivity a) { return a.viewPager; }
    public static SogouTabSelectLine getTabLine(MyCenterThemeActivity a) { return a.tabLine; }
    public static ArrayList<String> getLoadedPaths(MyCenterThemeActivity a) { return a.loadedPaths; }
    /**
     * Replaces the list the current load pass appends to.
     */
    public static void setLoadedPaths(MyCenterThemeActivity a, ArrayList<String> v) { a.loadedPaths = v; }
    public static ArrayList<String> getLocalThemeList(MyCenterThemeActivity a) { return a.localThemePaths; }
    /**
     * Installs the list that page 0 item indexes point into.
     */
    public static void setLocalThemeList(MyCenterThemeActivity a, ArrayList<String> v) { a.localThemePaths = v; }
    public static ArrayList<String> getOnlineThemeList(MyCenterThemeActivity a) { return a.wallpaperThemePaths; }
    /**
     * Installs the list that page 1 item indexes point into.
     */
    public static void setOnlineThemeList(MyCenterThemeActivity a, ArrayList<String> v) { a.wallpaperThemePaths = v; }
    public static Context getAppContext(MyCenterThemeActivity a) { return a.appContext; }
    public static ThemeListView getLocalListView(MyCenterThemeActivity a) { return a.localListView; }
    public static ThemeListView getOnlineListView(MyCenterThemeActivity a) { return a.onlineListView; }
    public static AlertDialog getSettingsDialog(MyCenterThemeActivity a) { return a.settingsDialog; }
    public static AlertDialog getNoNetworkDialog(MyCenterThemeActivity a) { return a.noNetworkDialog; }
    public static AlertDialog getErrorDialog(MyCenterThemeActivity a) { return a.errorDialog; }
    public static PopupWindow getFunctionPopup(MyCenterThemeActivity a) { return a.functionPopup; }
    public static InternetConnection getInternetConnection(MyCenterThemeActivity a) { return a.internetConnection; }
    public static Intent getLaunchIntent(MyCenterThemeActivity a) { return a.launchIntent; }
    public static SharedPreferences getPrefs(MyCenterThemeActivity a) { return a.prefs; }
    public static void setPrefs(MyCenterThemeActivity a, SharedPreferences v) { a.prefs = v; }
    public static String getCurrentThemeName(MyCenterThemeActivity a) { return a.currentThemeName; }
    /**
     * Returns the value it stores, so the caller can use it in the same expression.
     */
    public static String setCurrentThemeName(MyCenterThemeActivity a, String v) { a.currentThemeName = v; return v; }
    public static String getInstallingThemeName(MyCenterThemeActivity a) { return a.installingThemeName; }
    public static void setInstallingThemeName(MyCenterThemeActivity a, String v) { a.installingThemeName = v; }
    public static String getSelectedThemePath(MyCenterThemeActivity a) { return a.selectedThemePath; }
    public static String getThemeFileName(MyCenterThemeActivity a) { return a.themeFileName; }
    public static int getCurrentTab(MyCenterThemeActivity a) { return a.currentTab; }
    public static void setCurrentTab(MyCenterThemeActivity a, int v) { a.currentTab = v; }
    public static void setLastTabIndex(MyCenterThemeActivity a, int v) { a.lastTabIndex = v; }
    /**
     * Writes pagerState.
     */
    public static void setPendingIndex(MyCenterThemeActivity a, int v) { a.pagerState = v; }
    /**
     * Writes longClickPending.
     */
    public static void setDismissPending(MyCenterThemeActivity a, boolean v) { a.longClickPending = v; }
    public static boolean isScanPending(MyCenterThemeActivity a) { return a.scanPending; }
    public static void setScanPending(MyCenterThemeActivity a, boolean v) { a.scanPending = v; }
    public static boolean isScanningAssets(MyCenterThemeActivity a) { return a.scanningAssets; }
    public static boolean isRefreshLocal(MyCenterThemeActivity a) { return a.refreshLocal; }
    public static void setRefreshLocal(MyCenterThemeActivity a, boolean v) { a.refreshLocal = v; }
    public static boolean isRefreshOnline(MyCenterThemeActivity a) { return a.refreshOnline; }
    public static void setRefreshOnline(MyCenterThemeActivity a, boolean v) { a.refreshOnline = v; }
    public static boolean isIntentHandled(MyCenterThemeActivity a) { return a.intentHandled; }
    public static void setIntentHandled(MyCenterThemeActivity a, boolean v) { a.intentHandled = v; }
    public static boolean isEditMode(MyCenterThemeActivity a) { return a.editMode; }
    public static void setEditMode(MyCenterThemeActivity a, boolean v) { a.editMode = v; }
    public static boolean isLoadComplete(MyCenterThemeActivity a) { return a.loadComplete; }
    public static void logMessage(MyCenterThemeActivity a, String v) { a.logMessageInstance(v); }
    public static void showToast(MyCenterThemeActivity a, String v) { a.showToastInstance(v); }
    public static boolean handleIncomingFile(MyCenterThemeActivity a, Intent v) { return a.handleIncomingFile(v); }
    public static void updateTabSelection(MyCenterThemeActivity a, int v) { a.updateTabSelection(v); }
    public static void refreshThemeItems(MyCenterThemeActivity a, AbsListView v) { a.refreshThemeItemsInstance(v); }
    public static void refreshWallpaperItems(MyCenterThemeActivity a, AbsListView v) { a.refreshWallpaperItemsInstance(v); }
    /**
     * Returns false when the screen has already been released.
     */
    public static boolean reloadThemeList(MyCenterThemeActivity a) { return a.reloadThemeListInstance(); }
    public static void loadLocalThemes(MyCenterThemeActivity a) { a.loadLocalThemesInstance(); }
    public static void loadWallpaperThemes(MyCenterThemeActivity a) { a.loadWallpaperThemesInstance(); }
    public static void startScanThread(MyCenterThemeActivity a) { a.startScanThreadInstance(); }
    public static void startBackgroundLoad(MyCenterThemeActivity a) { a.startBackgroundLoader(); }
    public static void toggleEditMode(MyCenterThemeActivity a) { a.toggleEditModeInstance(); }
    public static void deleteSelectedTheme(MyCenterThemeActivity a) { a.deleteSelectedThemeInstance(); }
    public static void applySelectedTheme(MyCenterThemeActivity a) { a.applySelectedThemeInstance(); }
    public static void refreshPrefTheme(MyCenterThemeActivity a) { a.refreshPrefThemeInstance(); }
    public static void showOverlay(MyCenterThemeActivity a) { a.showOverlayInstance(); }
    public static void showFunctionPopup(MyCenterThemeActivity a) { a.showFunctionPopupInstance(); }
    public static void showInputPopup(MyCenterThemeActivity a) { a.showInputPopupInstance(); }
    public static void showRecommendPopup(MyCenterThemeActivity a) { a.showRecommendPopupInstance(); }
    public static void dismissRecommendPopup(MyCenterThemeActivity a) { a.dismissRecommendPopupInstance(); }
    public static void dismissFunctionPopup(MyCenterThemeActivity a) { a.dismissFunctionPopupInstance(); }
    public static ThemeItemInfo findThemeInfo(MyCenterThemeActivity a, String path) { return a.findThemeInfoInstance(path); }
    public static void bindThemeItem(MyCenterThemeActivity a, ThemeItemHolder h, ThemeItemInfo i) { a.bindThemeItemInstance(h, i); }
    public static void loadPreview(MyCenterThemeActivity a, String path, ThemeItemHolder h) { a.loadPreviewInstance(path, h); }
    /**
     * Picks the file that the next deleteSelectedTheme call will delete.
     */
    public static void setSelectedThemePath(MyCenterThemeActivity a, String v) { a.selectedThemePath = v; }
}
