/*
 * Shows one theme item's details and preview image, and lets the user apply, download or share
 * that theme. The item arrives either as a parcelable extra, which bindThemeInfo copies into the
 * views, or as a view intent whose theme ID is resolved by a background query that reports back
 * through onResult. Apply runs through applyTheme: online items go to downloadTheme, whose
 * controller reports through onProgressChange and onFinishDownload, and local items go to
 * startTheme. Nearly every UI change is posted as a numbered message to the handler, which reaches
 * private state through the static accessors below. releaseResources sets the handler to null, so
 * callbacks that may arrive later check it before use.
 */
package com.evrovan.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.InstallThemeService;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.settings.internet.ThemeDimCodeController;
import com.sohu.inputmethod.settings.internet.UpdateProgressListener;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SmartSearchCandidateContainer;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.util.CoreString;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

import unnamed.GradeCalculator;
import unnamed.NetTask;
import unnamed.NetTaskFactory;
import unnamed.ForegroundListener;
import unnamed.SkinPreviewAdController;
import unnamed.IniEncodingConverter;
import unnamed.ThemePackageExtractor;
import unnamed.ThemeResourceHelper;
import unnamed.UserThemeManager;
import unnamed.ThemeManager;
import unnamed.SharePopup;
import unnamed.SafePopupWindow;
import unnamed.ProgressPercentDialog;
import unnamed.DrawableLoader;
import unnamed.ImageSyncLoader;
import unnamed.PageListener;
import unnamed.BitmapUtils2;
import unnamed.IniConfig;
import unnamed.ZipExtractor;
import unnamed.ShareHelper2;
import unnamed.DeviceInfo3;
import unnamed.ThemeIconLoader;
import unnamed.ThemePreviewHandler2;
import unnamed.ThemeDownloadClickListener;
import unnamed.ShowKeyboardTask;
import unnamed.PopupDismissListener3;
import unnamed.QrCodeEncoder;
import unnamed.MenuKeyListener2;
import unnamed.ConfirmClickListener6;
import unnamed.NoOpClickListener4;
import unnamed.MenuKeyIgnoreListener;
import unnamed.RefreshRunnable;
import unnamed.DismissTouchListener2;
import unnamed.ImageLoadCallback7;
import unnamed.ResumeRunnable;
import unnamed.EmptyClickListener;
import unnamed.BackKeyDismissListener;
import unnamed.ReturnToThemeDismissListener;
import unnamed.ThemeResultReceiver;
import unnamed.ReloadRunnable;
import unnamed.ThemeResourceLoader;
import unnamed.ThemeApplyThread;
import unnamed.OpenUrlClickListener;
import unnamed.ActionClickListener2;
import unnamed.InstallCancelClickListener;
import unnamed.ThemeFailCancelClickListener;
import unnamed.ThemeFailDismissListener;
import unnamed.ThemeIdQueryController;

public class ThemePreviewActivity extends Activity implements View.OnClickListener, ForegroundListener, UpdateProgressListener{

    /**
     * Sizes in dp, multiplied by the display density where they are laid out. For example,
     * REGION_WIDTH_DP of 220 at density 2.0 gives a 440 px recommend banner, and SQUARE_DP of 102
     * sets the input popup height. These are public, mutable statics, so a change here affects
     * every instance.
     */
    public static float PREVIEW_WIDTH_DP = 311.0F;
    public static float PREVIEW_HEIGHT_DP = 270.0F;
    public static float SQUARE_DP = 102.0F;
    public static float REGION_WIDTH_DP = 220.0F;
    public static float REGION_HEIGHT_DP = 60.0F;
    public static float REGION_OFFSET_DP = 20.0F;

    /**
     * Replaced by onNewIntent and cleared in releaseResources, so it always holds the latest
     * intent delivered to this activity.
     */
    private Intent launchIntent;
    private Context appContext;
    private LayoutInflater layoutInflater;
    /**
     * Runs a RefreshRunnable after openInBrowser starts a browser. onStop and releaseResources
     * both interrupt it and drop the reference.
     */
    private Thread worker;

    /**
     * Replaced on every download request by downloadTheme and requestDimCodeDownload. Its progress
     * listener is this activity, and releaseResources detaches that listener before cancelling it.
     */
    private ThemeDimCodeController dimCodeController;

    private Button applyButton;
    private Button sendButton;
    private RelativeLayout backButtonLayout;
    private RelativeLayout bottomLayout;
    private ImageView previewImage;
    private View rootView;
    private TextView themeNameView;
    private TextView authorView;
    private TextView sizeView;
    private TextView versionView;
    private TextView priceView;
    private RelativeLayout sizeLayout;
    private ImageView helpImage;
    private ImageView installedIcon;
    private AlertDialog confirmDialog;
    private AlertDialog settingDialog;
    private ProgressPercentDialog progressDialog;
    private AlertDialog installDialog;
    private PopupWindow tipPopup;

    /**
     * Callback of the ad request (code 83), either created here or taken from a request that
     * BackgroundService already holds. onResult reads hotwords data from it for status 200.
     */
    private SkinPreviewAdController themeRequest;
    /**
     * Callback of the theme-ID query (code 94) started from a scanned URI. onResult reads the
     * resolved item from it for status 114.
     */
    private ThemeIdQueryController themeIdRequest;
    private PopupWindow recommendPopup;
    /**
     * Written from outside through setPreviewBitmap. chooseShareBitmap uses it as the last local
     * share image before falling back to encoding a code image, and releaseResources recycles it.
     */
    private Bitmap previewBitmap;
    /**
     * Holds the bitmap that updatePreviewImage decoded from disk. The previous one is recycled
     * before each new decode, so only one is alive at a time.
     */
    private Bitmap decodedBitmap;
    /**
     * Both hotwords fields stay null until onResult gets status 200 with both values present.
     * openHotwordsSite does nothing while the site is null.
     */
    private String hotwordsUrl = null;
    private String hotwordsSite = null;

    private InternetConnection internetConnection;

    /**
     * Set together with downloadedPath by onFinishDownload for actions 105 and 111, and read from
     * outside through isDownloadFinished.
     */
    private boolean downloadFinished;
    private ShareHelper2 installReceiver;

    /**
     * Given to imageLoader.loadImage when an online preview is not yet in the memory cache, so it
     * receives the asynchronously loaded preview.
     */
    PageListener imageCallback = new ImageLoadCallback7(this); // preview image callback
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private AlertDialog themeFailDialog;
    private AlertDialog errorDialog;
    private PopupWindow backgroundPopup;
    private PopupWindow inputPopup;
    private PopupWindow unusedPopup;

    /**
     * PNG-compressed thumbnail bytes built in shareThemeBitmap. They are handed to the share popup
     * only when the checked package is installed.
     */
    private byte[] shareIconBytes;
    /**
     * Path reported by the download controller for actions 105 and 111. It is read from outside
     * through getDownloadedPath.
     */
    private String downloadedPath;
    private Thread loadThread;
    private NetTask currentRequest;
    private View backgroundView;
    /**
     * Preview bitmaps keyed by theme path. Soft references may be cleared under memory pressure,
     * so a lookup through getCachedBitmap can miss even after loadBundledBitmap has stored an
     * entry.
     */
    public HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    private AlertDialog loadingDialog;
    private ThemeItemInfo themeInfo;
    private ImageSyncLoader imageLoader = null;
    /**
     * Base name between the last path separator and ".ssf", taken from the item path or its
     * download URL. markThemeInstalled rebuilds the installed path from it, and chooseShareBitmap
     * builds code-image file names from it.
     */
    private String themeFileName = "";
    /**
     * Theme key passed to the theme switch in saveThemeSettings. It is set in bindThemeInfo only
     * from a local ".ssf" path, and otherwise by installTheme or through setCurrentThemeId.
     */
    private String currentThemeId = "";
    /**
     * Download URL of the last online item. requestDimCodeDownload reuses it to start the same
     * download again without a theme item.
     */
    private String onlineUrl;

    /**
     * Becomes true only when the ad result supplies both a hotwords URL and a hotwords site. It is
     * never reset here.
     */
    private boolean hotwordsReady = false;
    /**
     * Read from the launch extras. When true, onExitCleanup also counts an apply started from the
     * main page.
     */
    private boolean startedFromMainPage;

    private QrCodeEncoder shareHelper;

    /**
     * Set to true as soon as handleIntentUri runs, whether or not the URI turns out valid.
     */
    private boolean fromUri;
    private SharePopup shareDialogHelper;
    /**
     * Copy of the online item being downloaded, with isOnline set to false so that it describes
     * the local file once the download completes.
     */
    private ThemeItemInfo pendingThemeInfo;
    /**
     * Set when sharing needs a generated image, and cleared in onStop. It is read from outside
     * through isApplyPending.
     */
    private boolean applyPending;
    /**
     * Set when showEncodeBarcode finds a saved code image, and written from outside through
     * setShareNeeded.
     */
    private boolean shareNeeded;
    /**
     * Lower bound in pixels for the preview image height, computed in onCreate from 120 dp.
     */
    private int minPreviewHeight = 0;

    /**
     * Delay before message 12, which showInputPopupNow schedules. dismissRecommendPopup removes
     * any pending message 12.
     */
    private static final long TIP_DELAY_MS = 500;

    /**
     * Request codes used to find a request of the same kind already held by BackgroundService, so
     * that a running request is reused rather than duplicated.
     */
    private static final int REQUEST_CODE_THEME_PREVIEW_AD_RECOMMEND_B = 94;
    private static final int REQUEST_CODE_THEME_PREVIEW_AD_RECOMMEND = 83;
    /**
     * Receives every numbered UI message sent from this class. It is set to null in
     * releaseResources, which is why later senders test it first.
     */
    private Handler handler = new ThemePreviewHandler2(this);
    /**
     * True when the bound item has a share URL. In that case sharing uses the share popup
     * directly, and no code image or load thread is started.
     */
    private boolean hasPreviewImage = false;

    /**
     * Guards apply and share against repeated taps. applyTheme sets it, and it is cleared on each
     * early return of applyTheme and downloadTheme, or from outside through setActionBusy.
     */
    private boolean actionBusy;

    /**
     * Touch listener attached to the dimming background view. releaseResources detaches it and
     * drops the reference.
     */
    private View.OnTouchListener touchListener = new DismissTouchListener2(this);

    /**
     * Registered in onCreate for the "UI" action and the dim-code install action, and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver installStatusReceiver = new ThemeResultReceiver(this);

    /**
     * The static accessors from here on let code outside this class read, write or call private
     * members of a given instance. Each one only reads a field, assigns it and returns the new
     * value, or forwards to one private method, with no other logic.
     */
    public static int getMinPreviewHeight(ThemePreviewActivity activity) {
        return activity.minPreviewHeight;
    }

    public static AlertDialog getSettingDialog(ThemePreviewActivity activity) {
        return activity.settingDialog;
    }

    public static Context getAppContext(ThemePreviewActivity activity) {
        return activity.appContext;
    }

    public static Intent getLaunchIntent(ThemePreviewActivity activity) {
        return activity.launchIntent;
    }

    public static Bitmap getPreviewBitmap(ThemePreviewActivity activity) {
        return activity.previewBitmap;
    }

    /**
     * Returns the value it assigns, so a caller can store and use the bitmap in one expression.
     */
    public static Bitmap setPreviewBitmap(ThemePreviewActivity activity, Bitmap bitmap) {
        activity.previewBitmap = bitmap;
        return bitmap;
    }

    public static Handler getHandler(ThemePreviewActivity activity) {
        return activity.handler;
    }

    public static Button getApplyButton(ThemePreviewActivity activity) {
        return activity.applyButton;
    }

    public static ImageView getPreviewImage(ThemePreviewActivity activity) {
        return activity.previewImage;
    }

    public static PopupWindow getTipPopup(ThemePreviewActivity activity) {
        return activity.tipPopup;
    }

    public static RelativeLayout getBottomLayout(ThemePreviewActivity activity) {
        return activity.bottomLayout;
    }

    public static NetTask getCurrentRequest(ThemePreviewActivity activity) {
        return activity.currentRequest;
    }

    public static NetTask setCurrentRequest(ThemePreviewActivity activity, NetTask request) {
        activity.currentRequest = request;
        return request;
    }

    public static ProgressPercentDialog getProgressDialog(ThemePreviewActivity activity) {
        return activity.progressDialog;
    }

    public static ProgressPercentDialog setProgressDialog(ThemePreviewActivity activity, ProgressPercentDialog dialog) {
        activity.progressDialog = dialog;
        return dialog;
    }

    public static ThemeItemInfo getThemeInfo(ThemePreviewActivity activity) {
        return activity.themeInfo;
    }

    public static InternetConnection getInternetConnection(ThemePreviewActivity activity) {
        return activity.internetConnection;
    }

    public static ThemeDimCodeController getDimCodeController(ThemePreviewActivity activity) {
        return activity.dimCodeController;
    }

    public static ThemeDimCodeController setDimCodeController(ThemePreviewActivity activity, ThemeDimCodeController controller) {
        activity.dimCodeController = controller;
        return controller;
    }

    public static ImageSyncLoader getImageLoader(ThemePreviewActivity activity) {
        return activity.imageLoader;
    }

    public static String getCurrentThemeId(ThemePreviewActivity activity) {
        return activity.currentThemeId;
    }

    public static String setCurrentThemeId(ThemePreviewActivity activity, String themeId) {
        activity.currentThemeId = themeId;
        return themeId;
    }

    public static void callFinishSave(ThemePreviewActivity activity) {
        activity.finishSave();
    }

    public static void callShowProgressDialogAt(ThemePreviewActivity activity, int progressPercent, int progressMax) {
        activity.showProgressDialogAt(progressPercent, progressMax);
    }

    public static void callUpdatePreviewImage(ThemePreviewActivity activity, ThemeItemInfo info) {
        activity.updatePreviewImage(info);
    }

    public static void callSetThemeScanPath(ThemePreviewActivity activity, ThemeItemInfo info, String fileName) {
        activity.setThemeScanPath(info, fileName);
    }

    public static void callShowCenterTip(ThemePreviewActivity activity, String text) {
        activity.showCenterTip(text);
    }

    public static boolean isApplyPending(ThemePreviewActivity activity) {
        return activity.applyPending;
    }

    public static boolean callHandleIntentUri(ThemePreviewActivity activity, Intent intent) {
        return activity.handleIntentUri(intent);
    }

    public static boolean isSharePending(ThemePreviewActivity activity) {
        return activity.shareNeeded;
    }

    public static void showHotwordsPage(ThemePreviewActivity activity) {
        activity.openHotwordsSite();
    }

    public static boolean setShareNeeded(ThemePreviewActivity activity, boolean needed) {
        activity.shareNeeded = needed;
        return needed;
    }

    public static AlertDialog getErrorDialog(ThemePreviewActivity activity) {
        return activity.errorDialog;
    }

    public static ImageView getInstalledIcon(ThemePreviewActivity activity) {
        return activity.installedIcon;
    }

    public static ThemeItemInfo getPendingThemeInfo(ThemePreviewActivity activity) {
        return activity.pendingThemeInfo;
    }

    public static String getDownloadedPath(ThemePreviewActivity activity) {
        return activity.downloadedPath;
    }

    public static void callDismissTipPopup(ThemePreviewActivity activity) {
        activity.dismissTipPopup();
    }

    public static void callShowInstallMessage(ThemePreviewActivity activity, String message) {
        activity.showInstallMessage(message);
    }

    public static boolean isDownloadFinished(ThemePreviewActivity activity) {
        return activity.downloadFinished;
    }

    public static boolean setActionBusy(ThemePreviewActivity activity, boolean busy) {
        activity.actionBusy = busy;
        return busy;
    }

    public static AlertDialog getLoadingDialog(ThemePreviewActivity activity) {
        return activity.loadingDialog;
    }

    public static String getHotwordsUrl(ThemePreviewActivity activity) {
        return activity.hotwordsUrl;
    }

    public static void callShowRecommendBanner(ThemePreviewActivity activity) {
        activity.showRecommendBanner();
    }

    public static void callShowThemeFailMessage(ThemePreviewActivity activity, String text) {
        activity.showThemeFailMessage(text);
    }

    public static boolean isHotwordsReady(ThemePreviewActivity activity) {
        return activity.hotwordsReady;
    }

    public static String getOnlineUrl(ThemePreviewActivity activity) {
        return activity.onlineUrl;
    }

    public static void callShowBackgroundPopupIfHidden(ThemePreviewActivity activity) {
        activity.showBackgroundPopupIfHidden();
    }

    public static void callLogMessage(ThemePreviewActivity activity, String string) {
        activity.logMessage(string);
    }

    public static boolean isFromUri(ThemePreviewActivity activity) {
        return activity.fromUri;
    }

    public static void callMarkThemeInstalled(ThemePreviewActivity activity) {
        activity.markThemeInstalled();
    }

    public static void callShowInputPopupNow(ThemePreviewActivity activity) {
        activity.showInputPopupNow();
    }

    public static void callBindThemeInfo(ThemePreviewActivity activity) {
        activity.bindThemeInfo();
    }

    public static void callApplyTheme(ThemePreviewActivity activity) {
        activity.applyTheme();
    }

    public static void callDismissRecommendPopup(ThemePreviewActivity activity) {
        activity.dismissRecommendPopup();
    }

    public static void callRequestDimCodeDownload(ThemePreviewActivity activity) {
        activity.requestDimCodeDownload();
    }

    /**
     * Sets up views, listeners, dialogs, the image loader, storage directories and the install
     * broadcast receiver, then either binds the item passed in the intent or defers a view-intent
     * install to a posted ResumeRunnable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_preview);

        // preview picture's min height
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The height is truncated to whole pixels. For example, 120 dp at density 2.0 gives 240
        // px, and at density 0.75 it gives 90 px.
        int dp = 120;
        float scale = metrics.density;
        minPreviewHeight = (int) (dp * scale);

        // initialize views
        backButtonLayout = (RelativeLayout) findViewById(R.id.back_button_layout);
        applyButton = (Button) findViewById(R.id.apply_settings_button);
        sendButton = (Button) findViewById(R.id.send_settings_button);
        rootView = findViewById(R.id.root_view);
        themeNameView = (TextView) findViewById(R.id.theme_name_view);
        authorView = (TextView) findViewById(R.id.author_view);
        sizeView = (TextView) findViewById(R.id.size_view);
        versionView = (TextView) findViewById(R.id.version_view);
        priceView = (TextView) findViewById(R.id.price_view);
        previewImage = (ImageView) findViewById(R.id.preview_image);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        sizeLayout = (RelativeLayout) findViewById(R.id.size_layout);
        helpImage = (ImageView) findViewById(R.id.help_button);
        installedIcon = (ImageView) findViewById(R.id.intalled_icon);

        // set click listener for views
        backButtonLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        helpImage.setOnClickListener(this);
        appContext = getApplicationContext();
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        prefsEditor = prefs.edit();

        // listener for the share popup
        installReceiver = new ShareHelper2(this);
        shareHelper = new QrCodeEncoder(appContext);
        // register the receiver for status broadcasts from InstallThemeService
        IntentFilter themeBroadcastFilter = new IntentFilter("UI");
        themeBroadcastFilter.addAction("com.sohu.inputmethod.install.dimcode.theme");
        registerReceiver(installStatusReceiver, themeBroadcastFilter);

        // obtain intent from mainpage
        launchIntent = getIntent();

        // themeInfo stays null when the extra is missing, and then nothing is bound below unless
        // the intent is a view-intent install.
        if (launchIntent != null){
            themeInfo = (ThemeItemInfo) getIntent().getParcelableExtra("themeInfo");
            startedFromMainPage = getIntent().getBooleanExtra("startFromMainPage", false);
        }

        // create dialogs
        createLoadingDialog();
        createSettingDialog();

        // initialize ImageSyncLoader
        imageLoader = new ImageSyncLoader();
        // The loader decodes with two threads and caches files in THEME_NET_RES_PATH, which is
        // also where showShareDialog and shareThemeBitmap look up downloaded previews.
        imageLoader.setThreadCount(2);

        // initialize InternetConnection
        Environment.init(getApplicationContext());
        internetConnection = new InternetConnection(appContext, Environment.MESSAGE_FILE_PATH);
        // set path to save images
        imageLoader.setCacheDir(Environment.THEME_NET_RES_PATH);

        // create local dirs
        Environment.init(getApplicationContext());
        // Both scan directories are created up front because saveBitmapAsPng writes code images
        // into them and does not create directories itself.
        File systemDimcodeScanDir = new File(Environment.SYSTEM_DIMCODE_SCAN_PATH_SD);
        if (!systemDimcodeScanDir.exists()) {
            systemDimcodeScanDir.mkdirs();
        }
        File mergeDimcodeScanDir = new File(Environment.SYSTEM_MERGE_DIMCODE_SCAN_PATH_SD);
        if (!mergeDimcodeScanDir.exists()) {
            mergeDimcodeScanDir.mkdirs();
        }
        // A view intent flagged intentToInstallTheme discards any parcelled item and posts
        // ResumeRunnable, so that work runs only after onCreate has returned. Any other intent
        // that carries an item is bound at once.
        if (launchIntent != null && launchIntent.getAction() != null && launchIntent.getAction().equals(Intent.ACTION_VIEW) && launchIntent.getBooleanExtra("intentToInstallTheme", false)) {
            themeInfo = null;
            handler.post(new ResumeRunnable(this));
        } else if (themeInfo != null){
            bindThemeInfo();
        }

        // Counts each time this screen is created. onNewIntent does not add to the count.
        StatisticsData.getInstance(this).themePreviewShowCount++;
    }

    /**
     * Handles a new intent while the activity is alive. An install view intent clears the item and
     * posts ReloadRunnable, while an ordinary intent replaces the item and rebinds it when
     * present. The old item is dropped without cleanup.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launchIntent = intent;
        if (launchIntent != null && launchIntent.getAction() != null && launchIntent.getAction().equals(Intent.ACTION_VIEW) && launchIntent.getBooleanExtra("intentToInstallTheme", false)){
            themeInfo = null;
            handler.post(new ReloadRunnable(this));
        } else if (launchIntent != null){
            themeInfo = (ThemeItemInfo) launchIntent.getParcelableExtra("themeInfo");
            startedFromMainPage = launchIntent.getBooleanExtra("startFromMainPage", false);
            if (themeInfo != null){
                bindThemeInfo();
            }
        }
    }

    /**
     * Handles a theme package selected from the theme list,
     * binding its metadata to the preview UI and starting its image/ad loading.
     */
    private void bindThemeInfo(){

        // extract theme ID from the theme file name
        String themePath = themeInfo.path;
        // For example, with "/" as the separator, a path ending "/themes/blue.ssf" gives "blue"
        // for both themeFileName and currentThemeId. The download URL branch sets only
        // themeFileName. When neither source ends with ".ssf", both fields keep their previous
        // values.
        if (!TextUtils.isEmpty(themePath) && themePath.endsWith(".ssf")) {
            themeFileName = themePath.substring(themePath.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1, themePath.lastIndexOf(".ssf"));
            currentThemeId = themeFileName;
        } else if (!TextUtils.isEmpty(themeInfo.downloadUrl) && themeInfo.downloadUrl.endsWith(".ssf")) {
            themeFileName = themeInfo.downloadUrl.substring(themeInfo.downloadUrl.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1, themeInfo.downloadUrl.lastIndexOf(".ssf"));
        }
        // Empty or missing size, author and version fields are shown as "----" after their labels,
        // so no label is ever left bare.
        if (themeInfo.size != null && themeInfo.size.length() > 0){
            sizeView.setText(getResources().getString(R.string.theme_preview_size) + themeInfo.size);
        } else {
            sizeView.setText(getResources().getString(R.string.theme_preview_size) + "----");
        }

        // bind theme name
        if (themeInfo.name != null){
            themeNameView.setText(themeInfo.name);
        }
        if (themeInfo.author != null && themeInfo.author.length() > 0){
            authorView.setText(getResources().getString(R.string.theme_preview_author) + themeInfo.author);
        } else {
            authorView.setText(getResources().getString(R.string.theme_preview_author) + "----");
        }
        if (themeInfo.version != null && themeInfo.version.length() > 0){
            versionView.setText(getResources().getString(R.string.theme_preview_version) + themeInfo.version);
        } else {
            versionView.setText(getResources().getString(R.string.theme_preview_version) + "----");
        }
        // The price row is shown only for a non-null price, and an empty price string still shows
        // the row.
        if (themeInfo.price != null){
            sizeLayout.setVisibility(View.VISIBLE);
            priceView.setText(themeInfo.price);
        } else {
            sizeLayout.setVisibility(View.GONE);
        }

        // bind apply button
        if (themeInfo.isApplied) {
            applyButton.setEnabled(false);
            applyButton.setText(getString(R.string.theme_preview_applied_button));
            applyButton.setTextColor(getResources().getColor(R.color.theme_preview_applied));
            installedIcon.setVisibility(View.VISIBLE);
        } else {
            applyButton.setEnabled(true);
            applyButton.setText(getString(R.string.theme_preview_apply_button));
            applyButton.setTextColor(getResources().getColor(R.color.theme_preview_default_button));
            installedIcon.setVisibility(View.INVISIBLE);
        }

        // bind theme preview image
        if (themeInfo.isLocalPackage){
            loadBundledBitmap(themeInfo);
        }
        // hasPreviewImage follows the share URL of the theme being bound, so each bound theme
        // decides for itself whether the code image and load thread are needed.
        hasPreviewImage = themeInfo.shareUrl != null;
        // Without a share URL, a code image is requested now and the load thread is started, so
        // both are ready before the user asks to share.
        if (!hasPreviewImage){
            showEncodeBarcode(themeInfo, false);
            startLoadThread();
        }

        // show theme info on the ui
        handler.sendEmptyMessage(0);

        // start getting ad data for the theme
        startAdRequest();

    }

    /**
     * Accepts the intent only when its URI is non-empty, has the expected scheme, and the intent
     * carries a non-empty themeID extra. On success it sends message 7 with the scanning tip and
     * starts the ID query. On any failure it shows a toast, finishes the activity and returns
     * false.
     */
    private boolean handleIntentUri(Intent uriIntent){

        Uri uri = uriIntent.getData();
        boolean valid = true;
        this.fromUri = true;
        if ((uri == null) || (uri.toString().length() <= 0) || (!"com.evrovan.sogouinput".equals(uri.getScheme()))) {
            valid = false;
        }

        if (valid){
            String themeID = uriIntent.getStringExtra("themeID");
            if ((themeID == null) || (themeID.equals(""))) {
                valid = false;
            } else {
                Message message = handler.obtainMessage();
                message.what = 7;
                message.obj = getString(R.string.scan_theme_tips);
                handler.sendMessage(message);
                startThemeRequestB(themeID);
                return valid;
            }
        }
        Toast.makeText(getApplicationContext(), getString(R.string.setting_theme_scanning_not_valid), Toast.LENGTH_LONG).show();
        finish();
        return false;
    }

    /**
     * Creates the ad request (code 83) unless BackgroundService already has one. An existing
     * request is reattached to this activity as its foreground listener, its callback is reused as
     * themeRequest, and deactivate is called on it.
     */
    private void startAdRequest() {
        // send request for theme preview ad
        BackgroundService.getInstance(appContext).updateState(true, this);

        // findRequest returning -1 means no request with this code is queued, which is the only
        // case that builds a new one.
        if (BackgroundService.getInstance(appContext).findRequest(REQUEST_CODE_THEME_PREVIEW_AD_RECOMMEND) == -1) {
            themeRequest = new SkinPreviewAdController(appContext);
            themeRequest.setForegroundWindow(this);
            themeRequest.setSkinId(themeInfo.skinId);
            currentRequest = NetTaskFactory.createTask(REQUEST_CODE_THEME_PREVIEW_AD_RECOMMEND, null, null, null, themeRequest, false);
            themeRequest.bindRequest(currentRequest);
            // The request is only queued here, and its outcome comes back through onResult on this
            // activity.
            BackgroundService.getInstance(appContext).addRequest(currentRequest);
        } else {
            currentRequest = BackgroundService.getInstance(appContext).getRequest(REQUEST_CODE_THEME_PREVIEW_AD_RECOMMEND);
            if (currentRequest != null) {
                themeRequest = (SkinPreviewAdController) currentRequest.getCallback();
                currentRequest.setForegroundListener(this);
                currentRequest.deactivate();
            }
        }
    }

    /**
     * Same create-or-reuse logic as startAdRequest, but for the theme-ID query (code 94). Its
     * success arrives in onResult as status 114.
     */
    private void startThemeRequestB(String themeID) {
        if (BackgroundService.getInstance(appContext).findRequest(REQUEST_CODE_THEME_PREVIEW_AD_RECOMMEND_B) == -1) {
            themeIdRequest = new ThemeIdQueryController(appContext);
            themeIdRequest.setForegroundWindow(this);
            themeIdRequest.setThemeId(themeID);
            currentRequest = NetTaskFactory.createTask(REQUEST_CODE_THEME_PREVIEW_AD_RECOMMEND_B, null, null, null, themeIdRequest, false);
            themeIdRequest.bindRequest(currentRequest);
            BackgroundService.getInstance(appContext).addRequest(currentRequest);
        } else {
            currentRequest = BackgroundService.getInstance(appContext).getRequest(REQUEST_CODE_THEME_PREVIEW_AD_RECOMMEND_B);
            if (currentRequest != null) {
                themeIdRequest = (ThemeIdQueryController) currentRequest.getCallback();
                currentRequest.setForegroundListener(this);
                currentRequest.deactivate();
            }
        }
    }

    /**
     * Starts a new ThemeApplyThread on each call. Only the latest reference is kept, and
     * releaseResources drops it without interrupting the thread.
     */
    private void startLoadThread(){
        loadThread = new ThemeApplyThread(this);
        loadThread.start();
    }

    /**
     * Dims the screen and shows the tip popup in the centre. The text is applied only when the
     * popup is first created, so later calls reuse that popup with its original text.
     */
    private void showCenterTip(String textView) {
        // The background is shown when it was never created or is not currently showing.
        if (backgroundView == null || backgroundView != null && !backgroundPopup.isShowing()) {
            showBackgroundPopup();
        }

        if (tipPopup == null) {
            createTipPopup(textView);
        }
        if (tipPopup != null) {
            if (tipPopup != null) {
                tipPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }
            tipPopup.update();
        }
    }

    /**
     * Creates the dimming popup on first use, sizes it to the full display in pixels and shows it
     * at 0,0 unless it is already showing. The update call applies the new size in both cases.
     */
    private void showBackgroundPopup() {
        if (backgroundPopup == null) {
            createBackgroundPopup();
        }
        if (backgroundPopup != null ) {
            DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
            backgroundPopup.setWidth(dm.widthPixels);
            backgroundPopup.setHeight(dm.heightPixels);
            if ((backgroundPopup != null) && (!backgroundPopup.isShowing())) {
                backgroundPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
            }
            backgroundPopup.update();
        }
    }

    /**
     * Reads the recommend data, which must split on "#%#" into exactly two parts, for example "Hot
     * themes#%#<url>". The first part becomes the underlined link text and the second part the
     * target. Any other number of parts returns without showing the banner or counting it.
     */
    private void showRecommendBanner(){
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        String rawRecommend = ThemeListUtil.getRecommendData();
        String[] recommendUrlArrays = null;
        if (rawRecommend != null) {
            recommendUrlArrays = rawRecommend.split("#%#");

            // logMessage has an empty body, so this line only builds its argument string.
            logMessage(" recommendUrlArrays.lengh =" + (recommendUrlArrays == null) + " " + recommendUrlArrays.length);

        }
        if ((recommendUrlArrays == null) || (recommendUrlArrays.length != 2)) {
            return;
        }
        StatisticsData.getInstance(appContext).recommendBannerShowCount++;

        View contentView = layoutInflater.inflate( R.layout.recommend_banner, null, false);
        TextView recommendWebView = (TextView) contentView.findViewById(R.id.recommend_text_view);
        recommendWebView.setText(recommendUrlArrays[0]);
        recommendWebView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Text size is 18 scaled by density and set in pixels, for example 36 px at density 2.0.
        recommendWebView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * dm.density);
        String url = recommendUrlArrays[1];
        recommendWebView.setOnClickListener(new OpenUrlClickListener(this, url));
        recommendPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // At density 2.0 the banner is 440 by 120 px. Below density 1 the height also loses
        // REGION_OFFSET_DP; at density 0.75 it is 45 - 15 = 30 px.
        int banner_width = (int) (REGION_WIDTH_DP * dm.density);
        int banner_height = (int) (REGION_HEIGHT_DP * dm.density);
        if (dm.density < 1){
            banner_height -= (int) (REGION_OFFSET_DP * dm.density);
        }
        recommendPopup.setWidth(banner_width);
        recommendPopup.setHeight(banner_height);

        ColorDrawable cd = new ColorDrawable(android.R.color.transparent);
        recommendPopup.setBackgroundDrawable(cd);
        recommendPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        recommendPopup.update();
        // At density 2.0 the banner sits (50 + 102) × 2 = 304 px from the top. Below density 1 the
        // offset becomes the status bar height plus SQUARE_DP instead of using the fixed 50 dp.
        int yOffset = (int) ((50 + SQUARE_DP) * dm.density);
        if (dm.density < 1){
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            yOffset = statusBarHeight + (int) (SQUARE_DP * dm.density);
        }
        recommendPopup.showAtLocation(rootView, Gravity.TOP, 0, yOffset);
    }

    /**
     * Same test as in showCenterTip, but keyed on the popup rather than the background view.
     */
    private void showBackgroundPopupIfHidden() {
        if ((backgroundPopup == null) || (backgroundPopup != null && !backgroundPopup.isShowing())) {
            showBackgroundPopup();
        }
    }

    /**
     * Builds a new input popup each time, schedules message 12 after TIP_DELAY_MS, closes the
     * progress dialog and tip, keeps the dim background up, and shows the popup just below the
     * status bar.
     */
    private void showInputPopupNow() {
        handler.sendEmptyMessageDelayed(12, TIP_DELAY_MS);
        createInputPopup();
        if (inputPopup != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (tipPopup != null && tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
            if (backgroundPopup == null || backgroundPopup != null && !backgroundPopup.isShowing()) {
                showBackgroundPopup();
            }

            // frame.top of the visible display frame is the status bar height, so the popup is
            // placed directly under it.
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            inputPopup.update();
            inputPopup.showAtLocation(rootView, Gravity.TOP, 0, frame.top);
        }
    }

    /**
     * Creates the install dialog once and resets its title, both buttons and message on every
     * call. Any progress dialog is closed first so the two never overlap.
     */
    private void showInstallMessage(String message) {
        if (installDialog == null) {
            installDialog = SettingManager.getInstance(this).createDialog(this);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        installDialog.setTitle(R.string.theme_alert_success_title);
        installDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.theme_install_positive_button), new ActionClickListener2(this));
        installDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.theme_cancel_button), new InstallCancelClickListener(this));
        installDialog.setMessage(message);
        installDialog.show();
    }

    /**
     * The fail dialog is reused. Each call sets new listener instances and its message before
     * showing it.
     */
    private void showThemeFailMessage(String text) {
        if (themeFailDialog == null) {
            themeFailDialog = SettingManager.getInstance(appContext).createDialog(this);
        }
        themeFailDialog.setTitle(R.string.theme_alert_warning);
        ThemeFailCancelClickListener themeFailClickListener = new ThemeFailCancelClickListener(this);
        themeFailDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.scan_dimcode_cancel_button), themeFailClickListener);
        themeFailDialog.setMessage(text);
        themeFailDialog.setOnDismissListener(new ThemeFailDismissListener(this));
        themeFailDialog.show();
    }

    /**
     * Closes the progress dialog, loading dialog, tip and other popups, then shows a
     * non-cancelable horizontal progress dialog. For example, arguments 40 and 100 show 40 out of
     * 100.
     */
    private void showProgressDialogAt(int progressPercent, int progressMax) {
        // dimiss other dialogs
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        dismissTipPopup();
        // dismissTipPopup runs first so that dismissPopups, which keeps the background while the
        // tip is showing, also removes the background.
        dismissPopups();

        if (progressDialog == null) {
            progressDialog = new ProgressPercentDialog(this);
        }
        if (progressDialog != null) {
            progressDialog.setStyle(ProgressPercentDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(getString(R.string.theme_alert_warning));
            progressDialog.setMessage(getString(R.string.theme_downloading));
            progressDialog.setCancelable(false);
            progressDialog.setProgress(progressPercent);
            progressDialog.setMax(progressMax);
            progressDialog.setButtonClickListener(new ThemeDownloadClickListener(this));
            progressDialog.show();
        }
    }

    /**
     * Inflates a new candidates layout into a new SafePopupWindow on every call, replacing the
     * previous reference. The popup is full display width and SQUARE_DP tall, for example 204 px
     * at density 2.0.
     */
    private void createInputPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.candidates_found, null, true);
        EditText editText = (EditText) contentView.findViewById(R.id.edit_text);
        inputPopup = new SafePopupWindow(this);
        inputPopup.setContentView(contentView);
        ColorDrawable cd = new ColorDrawable(android.R.color.transparent);
        inputPopup.setBackgroundDrawable(cd);
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        int popup_width = dm.widthPixels;
        int popup_height = (int) (SQUARE_DP * dm.density);
        inputPopup.setAnimationStyle(R.style.Themes_Comm_Dialog_PopupInputAnimation);
        inputPopup.setWidth(popup_width);
        inputPopup.setHeight(popup_height);
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // The keyboard task runs 800 ms later on the UI thread through the handler.
            handler.postDelayed(new ShowKeyboardTask(this, editText), 800);
        }
        // A focusable popup lets the edit text receive key input, and outside-touchable lets
        // touches outside close it.
        inputPopup.setFocusable(true);
        inputPopup.setOutsideTouchable(true);
        inputPopup.setOnDismissListener(new PopupDismissListener3(this));
    }

    /**
     * Builds the centred tip with the given text, or the loading text when null. The size is 180
     * by 70 dp, for example 360 by 140 px at density 2.0.
     */
    private void createTipPopup(String text) {
        String displayText = (text != null) ? text : getString(R.string.theme_preview_loading_theme);
        View contentView = layoutInflater.inflate(R.layout.sdcard_tips, null, true);
        TextView textView = (TextView) contentView.findViewById(R.id.sdcard_tips);
        textView.setText(displayText);
        // The constructor makes the popup focusable, but setFocusable(false) below overrides that,
        // so the tip never takes focus.
        tipPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        tipPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.sdcard_tips_bg));
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        int popup_width = (int) (180 * dm.density);
        int popup_height = (int) (70 * dm.density);
        tipPopup.setWidth(popup_width);
        tipPopup.setHeight(popup_height);
        tipPopup.setFocusable(false);
        tipPopup.setOutsideTouchable(false);
        tipPopup.update();
    }

    /**
     * Builds the full-screen dimming layer from a plain view with the popup background drawable.
     * It has clipping turned off, takes no focus and is set not touchable.
     */
    private void createBackgroundPopup() {
        backgroundView = new View(this);
        backgroundView.setBackgroundDrawable(null);
        backgroundView.setOnTouchListener(touchListener);
        backgroundPopup = new PopupWindow(backgroundView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backgroundPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_background));
        backgroundPopup.setClippingEnabled(false);
        backgroundPopup.setOutsideTouchable(false);
        backgroundPopup.setTouchable(false);
        backgroundPopup.setFocusable(false);
    }

    /**
     * The loading dialog cannot be cancelled, blurs what lies behind it and hands key events to
     * MenuKeyListener2. The positive button is disabled only if the dialog already returns one.
     */
    public void createLoadingDialog() {
        loadingDialog = new AlertDialog.Builder(this).create();
        loadingDialog.setTitle(null);
        loadingDialog.setIcon(null);
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        loadingDialog.setMessage(getString(R.string.theme_preview_loading_theme));
        loadingDialog.setOnKeyListener(new MenuKeyListener2(this));
        if (loadingDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            loadingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);
            loadingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    /**
     * Warning dialog with confirm and cancel buttons. Its key listener handles key events while it
     * is shown.
     */
    private void createSettingDialog() {
        settingDialog = SettingManager.getInstance(appContext).createDialog(this);
        settingDialog.setIcon(R.drawable.tab_setting_selector);
        settingDialog.setTitle(getString(R.string.theme_alert_warning));
        ConfirmClickListener6 positiveClickListener = new ConfirmClickListener6(this);
        settingDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.theme_ok_button), positiveClickListener);
        settingDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.theme_setting_cancel_button), new NoOpClickListener4(this));
        settingDialog.setOnKeyListener(new MenuKeyIgnoreListener(this));
    }

    /**
     * Opens the URI in the platform browser package when it is installed, otherwise through any
     * app that handles a view intent. After starting the activity it runs RefreshRunnable on the
     * worker thread. Every exception is printed and swallowed.
     */
    public void openInBrowser(String uri) {
        try {
            Uri browseUri = Uri.parse(uri);
            Intent intent = appContext.getPackageManager().getLaunchIntentForPackage("com.android.browser");

            if( intent != null ) { //open with the browser app
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(browseUri);
            }else { //let system choice which browser will open
                intent = new Intent(Intent.ACTION_VIEW, browseUri);
            }

            // The activity is started from the application context, which requires a new task
            // flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The intent starts only if either availability check passes. Otherwise nothing
            // happens and the worker is not started.
            if (Environment.isIntentAvailable(appContext, intent, null) || Environment.isIntentSafe(appContext, intent, null)) {
                appContext.startActivity(intent);
                worker = new Thread(new RefreshRunnable(this));
                worker.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Puts a preview bitmap for a local theme into bitmapCache, which is its only output. For a
     * zip it tries previewName as given, then lowercased, then with the extension uppercased, and
     * then the same three spellings for three keys read from skin.ini in a fixed order. A cache
     * hit or a missing file returns at once.
     */
    private void loadBundledBitmap(ThemeItemInfo themeItemInfo) {

        Bitmap bitmap = ThemeListUtil.getCachedBitmap(themeItemInfo.path, bitmapCache);
        if (bitmap != null) {
            return;
        }
        File file = new File(themeItemInfo.path);
        if (!file.exists()) {
            return;
        }

        boolean fromExternalZip = ZipExtractor.isZipFile(themeItemInfo.path);
        if (fromExternalZip) {
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(file);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds makes the first decode fill only outWidth and outHeight. That
                // decode consumes the stream, so each entry is opened a second time for the real,
                // scaled decode.
                options.inJustDecodeBounds = true;
                bitmap = null;
                if ((themeItemInfo.previewName != null) && (!themeItemInfo.previewName.trim().equals(""))) {
                    ZipEntry zipEntry = zipFile.getEntry(themeItemInfo.previewName);
                    if (zipEntry != null) {
                        InputStream is = zipFile.getInputStream(zipEntry);
                        BitmapFactory.decodeStream(is, null, options);
                        StreamUtil.closeStream(is);
                        is = zipFile.getInputStream(zipEntry);
                        bitmap = BitmapUtils2.decodeStreamScaled(is, Environment.FRACTION_BASE, options.outWidth, options.outHeight);
                        StreamUtil.closeStream(is);
                        if (bitmap != null) {
                            bitmapCache.put(themeItemInfo.path, new SoftReference<Bitmap>(bitmap));
                        }
                    } else {
                        // The lowercased name is written back into the item, so later readers of
                        // previewName see the last spelling tried, not the original.
                        themeItemInfo.previewName = themeItemInfo.previewName.trim().toLowerCase();
                        zipEntry = zipFile.getEntry(themeItemInfo.previewName);
                        if (zipEntry != null) {
                            InputStream is = zipFile.getInputStream(zipEntry);
                            BitmapFactory.decodeStream(is, null, options);
                            StreamUtil.closeStream(is);
                            is = zipFile.getInputStream(zipEntry);
                            bitmap = BitmapUtils2.decodeStreamScaled(is, Environment.FRACTION_BASE, options.outWidth, options.outHeight);
                            StreamUtil.closeStream(is);
                            if (bitmap != null) {
                                bitmapCache.put(themeItemInfo.path, new SoftReference<Bitmap>(bitmap));
                            }
                        } else {
                            // For example, "preview.png" becomes "preview.PNG". The first dot is
                            // used. If there is no dot, index is -1 and the whole name is
                            // uppercased, such as "PREVIEW".
                            int index = themeItemInfo.previewName.indexOf('.');
                            themeItemInfo.previewName = themeItemInfo.previewName.substring(0, index + 1) + themeItemInfo.previewName.substring(index + 1).toUpperCase();
                            zipEntry = zipFile.getEntry(themeItemInfo.previewName);
                            if (zipEntry != null) {
                                InputStream is = zipFile.getInputStream(zipEntry);
                                BitmapFactory.decodeStream(is, null, options);
                                StreamUtil.closeStream(is);
                                is = zipFile.getInputStream(zipEntry);
                                bitmap = BitmapUtils2.decodeStreamScaled(is, Environment.FRACTION_BASE, options.outWidth, options.outHeight);
                                StreamUtil.closeStream(is);
                                if (bitmap != null) {
                                    bitmapCache.put(themeItemInfo.path, new SoftReference<Bitmap>(bitmap));
                                }
                            }
                        }
                    }
                }
                // Reached when previewName is empty or no spelling matched. The preview name is
                // then read from the theme's skin.ini instead.
                if (bitmap == null) {
                    ZipEntry zipEntry = zipFile.getEntry("skin.ini");
                    String tmpPath = Environment.SYSTEM_THEME_SCAN_PATH_SD + "tmp.ini";
                    if (zipEntry != null) {
                        InputStream is = zipFile.getInputStream(zipEntry);
                        // The ini entry is read twice: once to detect its charset, and once to
                        // convert it into a temporary file that IniConfig can parse.
                        String tempKey = IniEncodingConverter.detectCharset(is);
                        StreamUtil.closeStream(is);
                        is = zipFile.getInputStream(zipEntry);
                        IniEncodingConverter.convertToFile(is, tempKey, tmpPath, null);
                        StreamUtil.closeStream(is);
                        IniConfig iniConfig = new IniConfig(tmpPath, getApplicationContext());
                        if (bitmap == null) {
                            // Keys are tried in this order: General/preview_comp, then
                            // Scheme_H1/pic, then Scheme_H2/pinyin_pic. Each one is tried only
                            // while no bitmap has been decoded.
                            themeItemInfo.previewName = DrawableLoader.readIniValue(iniConfig, "General", "preview_comp", null);
                            if ((themeItemInfo.previewName != null) && (!themeItemInfo.previewName.trim().equals(""))) {
                                themeItemInfo.previewName = themeItemInfo.previewName.trim().toLowerCase();
                                zipEntry = zipFile.getEntry(themeItemInfo.previewName);
                                if (zipEntry != null) {
                                    InputStream previewStream = zipFile.getInputStream(zipEntry);
                                    BitmapFactory.decodeStream(previewStream, null, options);
                                    StreamUtil.closeStream(previewStream);
                                    previewStream = zipFile.getInputStream(zipEntry);
                                    bitmap = BitmapUtils2.decodeStreamScaled(previewStream, Environment.FRACTION_BASE, options.outWidth, options.outHeight);
                                    StreamUtil.closeStream(previewStream);
                                    if (bitmap != null) {
                                        bitmapCache.put(themeItemInfo.path, new SoftReference<Bitmap>(bitmap));
                                    }
                                } else {
                                    int index = themeItemInfo.previewName.indexOf('.');
                                    themeItemInfo.previewName = themeItemInfo.previewName.substring(0, index + 1) + themeItemInfo.previewName.substring(index + 1).toUpperCase();
                                    zipEntry = zipFile.getEntry(themeItemInfo.previewName);
                                    if (zipEntry != null) {
                                        InputStream previewStream = zipFile.getInputStream(zipEntry);
                                        BitmapFactory.decodeStream(previewStream, null, options);
                                        StreamUtil.closeStream(previewStream);
                                        previewStream = zipFile.getInputStream(zipEntry);
                                        bitmap = BitmapUtils2.decodeStreamScaled(previewStream, Environment.FRACTION_BASE, options.outWidth, options.outHeight);
                                        StreamUtil.closeStream(previewStream);
                                        if (bitmap != null) {
                                            bitmapCache.put(themeItemInfo.path, new SoftReference<Bitmap>(bitmap));
                                        }
                                    }
                                }
                            }
                        }
                        if (bitmap == null) {
                            themeItemInfo.previewName = DrawableLoader.readIniValue(iniConfig, "Scheme_H1", "pic", null);
                            if ((themeItemInfo.previewName != null) && (!themeItemInfo.previewName.trim().equals(""))) {
                                themeItemInfo.previewName = themeItemInfo.previewName.trim().toLowerCase();
                                zipEntry = zipFile.getEntry(themeItemInfo.previewName);
                                if (zipEntry != null) {
                                    InputStream previewStream = zipFile.getInputStream(zipEntry);
                                    BitmapFactory.decodeStream(previewStream, null, options);
                                    StreamUtil.closeStream(previewStream);
                                    previewStream = zipFile.getInputStream(zipEntry);
                                    bitmap = BitmapUtils2.decodeStreamScaled(previewStream, Environment.FRACTION_BASE, options.outWidth, options.outHeight);
                                    StreamUtil.closeStream(previewStream);
                                    if (bitmap != null) {
                                        bitmapCache.put(themeItemInfo.path, new SoftReference<Bitmap>(bitmap));
                                    }
                                } else {
                                    int index = themeItemInfo.previewName.indexOf('.');
                                    themeItemInfo.previewName = themeItemInfo.previewName.substring(0, index + 1) + themeItemInfo.previewName.substring(index + 1).toUpperCase();
                                    zipEntry = zipFile.getEntry(themeItemInfo.previewName);
                                    if (zipEntry != null) {
                                        InputStream previewStream = zipFile.getInputStream(zipEntry);
                                        BitmapFactory.decodeStream(previewStream, null, options);
                                        StreamUtil.closeStream(previewStream);
                                        previewStream = zipFile.getInputStream(zipEntry);
                                        bitmap = BitmapUtils2.decodeStreamScaled(previewStream, Environment.FRACTION_BASE, options.outWidth, options.outHeight);
                                        StreamUtil.closeStream(previewStream);
                                        if (bitmap != null) {
                                            bitmapCache.put(themeItemInfo.path, new SoftReference<Bitmap>(bitmap));
                                        }
                                    }
                                }
                            }
                        }
                        if (bitmap == null) {
                            themeItemInfo.previewName = DrawableLoader.readIniValue(iniConfig, "Scheme_H2", "pinyin_pic", null);
                            if ((themeItemInfo.previewName != null) && (!themeItemInfo.previewName.trim().equals(""))) {
                                themeItemInfo.previewName = themeItemInfo.previewName.trim().toLowerCase();
                                zipEntry = zipFile.getEntry(themeItemInfo.previewName);
                                if (zipEntry != null) {
                                    InputStream previewStream = zipFile.getInputStream(zipEntry);
                                    BitmapFactory.decodeStream(previewStream, null, options);
                                    StreamUtil.closeStream(previewStream);
                                    previewStream = zipFile.getInputStream(zipEntry);
                                    // This last fallback keeps its result in fallbackBitmap. The cache
                                    // entry is the method's only output, so the local bitmap is
                                    // not needed here.
                                    Bitmap fallbackBitmap = BitmapUtils2.decodeStreamScaled(previewStream, Environment.FRACTION_BASE, options.outWidth, options.outHeight);
                                    StreamUtil.closeStream(previewStream);
                                    if (fallbackBitmap != null) {
                                        bitmapCache.put(themeItemInfo.path, new SoftReference<Bitmap>(fallbackBitmap));
                                    }
                                } else {
                                    int index = themeItemInfo.previewName.indexOf('.');
                                    themeItemInfo.previewName = themeItemInfo.previewName.substring(0, index + 1) + themeItemInfo.previewName.substring(index + 1).toUpperCase();
                                    zipEntry = zipFile.getEntry(themeItemInfo.previewName);
                                    if (zipEntry != null) {
                                        InputStream previewStream = zipFile.getInputStream(zipEntry);
                                        BitmapFactory.decodeStream(previewStream, null, options);
                                        StreamUtil.closeStream(previewStream);
                                        previewStream = zipFile.getInputStream(zipEntry);
                                        Bitmap fallbackBitmap = BitmapUtils2.decodeStreamScaled(previewStream, Environment.FRACTION_BASE, options.outWidth, options.outHeight);
                                        StreamUtil.closeStream(previewStream);
                                        if (fallbackBitmap != null) {
                                            bitmapCache.put(themeItemInfo.path, new SoftReference<Bitmap>(fallbackBitmap));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The temporary ini file is deleted after every lookup, so the next theme does
                    // not read stale values.
                    File tmpFile = new File(tmpPath);
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The zip is closed in finally, so it is released even when a read throws.
                StreamUtil.closeZipFile(zipFile);
            }
        } else {
            // A path that is not a zip is treated as an already unpacked theme folder.
            unpackBundledBitmap(themeItemInfo);
        }
    }

    /**
     * Looks for previewName inside THEME_TMP_UNPACK_PATH + themeId + separator. It stores the
     * decoded bitmap under the item path only when the name is set and the file exists.
     */
    private void unpackBundledBitmap(ThemeItemInfo themeItemInfo) {
        try {
            // load the preview from the unpacked theme folder
            String innerTempPath = Environment.THEME_TMP_UNPACK_PATH + themeItemInfo.themeId + Environment.SYSTEM_PATH_SPLIT;
            if ((themeItemInfo.previewName == null) || (themeItemInfo.previewName.trim().equals(""))) {
                return;
            }
            File file = new File(innerTempPath + themeItemInfo.previewName);
            if (!file.exists()) {
                return;
            } else {
                Bitmap bitmap = BitmapUtils2.decodeFileScaled(file, Environment.FRACTION_BASE);
                if (bitmap != null) {
                    bitmapCache.put(themeItemInfo.path, new SoftReference<Bitmap>(bitmap));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Online items load asynchronously through loadThemeImage. For local items, the file at path +
     * "/res/" + previewName is decoded directly. When that file is missing or is a directory, the
     * bitmap cached by loadBundledBitmap is used, and the default preview is shown if the cache
     * also misses.
     */
    private void updatePreviewImage(ThemeItemInfo themeItemInfo) {
        if (previewImage == null) {
            return;
        }
        if (themeItemInfo.isOnline) {
            loadThemeImage(previewImage, themeItemInfo, themeItemInfo.previewName);
            return;
        }
        String imagePath = themeItemInfo.path + "/res/" + themeItemInfo.previewName;
        File file = new File(imagePath);
        if (file.isDirectory() || !file.exists()) {
            Bitmap bitmap = ThemeListUtil.getCachedBitmap(themeItemInfo.path, bitmapCache);
            if (bitmap != null) {
                previewImage.setImageDrawable(new BitmapDrawable(appContext.getResources(), bitmap));
                //resize the preview image
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)previewImage.getLayoutParams();
                // The height keeps the bitmap's aspect ratio at the current width, but never drops
                // below minPreviewHeight. For example, a 400×300 bitmap at width 600 gives 450; at
                // width 200 it gives 150, which becomes 240 if the minimum is 240.
                imageParams.height = bitmap.getHeight() * imageParams.width / bitmap.getWidth() > minPreviewHeight ? bitmap.getHeight() * imageParams.width / bitmap.getWidth() : minPreviewHeight;
            } else {
                previewImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.default_preview));
            }
            return;
        }
        // The previous decode is recycled before being replaced, so repeated calls do not pile up
        // full-size bitmaps.
        if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
            decodedBitmap.recycle();
        }
        decodedBitmap = BitmapFactory.decodeFile(imagePath);
        if (decodedBitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(appContext.getResources(), decodedBitmap);
            previewImage.setImageDrawable(drawable);
            //resize the preview image
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)previewImage.getLayoutParams();
            imageParams.height = decodedBitmap.getHeight() * imageParams.width / decodedBitmap.getWidth() > minPreviewHeight ? decodedBitmap.getHeight() * imageParams.width / decodedBitmap.getWidth() : minPreviewHeight;
        } else {
            previewImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.default_preview));
        }
    }

    /**
     * A memory cache hit is shown at once. On a miss the default preview is shown and an
     * asynchronous load is queued, keyed by the cache id derived from the URL, and it reports to
     * imageCallback.
     */
    public void loadThemeImage(ImageView imageView, ThemeItemInfo themeItemInfo, String url) {
        String cacheId = ThemeIconLoader.toCacheKey(url);
        Bitmap bitmap = imageLoader.getMemoryBitmap(cacheId);
        if (bitmap != null) {
            imageView.setImageDrawable(new BitmapDrawable(appContext.getResources(), bitmap));
        } else {
            imageView.setImageDrawable(appContext.getResources().getDrawable(R.drawable.default_preview));
            imageLoader.setSampleSize(Environment.FRACTION_BASE);
            imageLoader.loadImage(0, url, cacheId, imageCallback);
        }
    }

    /**
     * Uses a saved code image from the dim-code scan directory when one exists and sets
     * shareNeeded. Otherwise it builds an encode intent carrying the name, author, built ID, file
     * base name and share flag, and hands it to the encoder. The encoder's result reaches the
     * handler.
     */
    public void showEncodeBarcode(ThemeItemInfo themeItemInfo, boolean isShare) {
        Bitmap dimcode = null;
        boolean fromCompound = false;
        String targetformat = "";
        String themeFilePath = themeItemInfo.path;
        // fromPackage is true when the path is null or is a prefix of SYSTEM_THEME_PATH, and then
        // the saved-file lookup is skipped. For a ".ssf" path, targetformat becomes its base name,
        // for example "blue".
        boolean fromPackage = themeFilePath != null ? Environment.SYSTEM_THEME_PATH.startsWith(themeFilePath) : true;
        if ((themeFilePath != null) && (!themeFilePath.equals("")) && themeFilePath.endsWith(".ssf")) {
            targetformat = themeFilePath.substring(themeFilePath.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1, themeFilePath.lastIndexOf(".ssf"));
            fromCompound = true;
        }
        if (!fromPackage) {
            File file = new File(Environment.SYSTEM_DIMCODE_SCAN_PATH_SD + targetformat + ".png");
            dimcode = BitmapUtils2.decodeFileScaled(file, Environment.THEME_SQUARE_WIDTH_PX);
        }

        if (dimcode == null) {
            String themeName = themeItemInfo.name;
            String themeAuthor = themeItemInfo.author;
            String themeID = buildThemeId(themeItemInfo);
            Intent dimIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("themeName", themeName);
            bundle.putString("themeAuthor", themeAuthor);
            bundle.putString("themeID", themeID);
            bundle.putString("themeFileName", targetformat);
            bundle.putBoolean("ISSHARETHEME", isShare);
            dimIntent.putExtra("ENCODE_TYPE", "THEME_TYPE");
            dimIntent.putExtra("ENCODE_DATA", bundle);
            dimIntent.setAction("com.sohu.inputmethod.dimensionalbarcode.ENCODE");
            startBarcodeEncode(handler, dimIntent, fromCompound, 2, 3);
        } else {
            shareNeeded = true;
        }
    }

    /**
     * The code image is encoded 213 dp wide, for example 320 px at density 1.5. Nothing happens
     * once shareHelper has been cleared by releaseResources.
     */
    public void startBarcodeEncode(Handler handler, Intent dimIntent, boolean fromCompound, int icoWidth, int iconHeight) {
        int screenWidth = ThemePreviewActivity.dpToPx(appContext, 213);
        if (shareHelper != null) {
            shareHelper.setEncodeData(dimIntent, fromCompound);
            shareHelper.encode(handler, screenWidth, icoWidth, iconHeight);
        }
    }

    /**
     * Converts a dip value to pixels.
     * @param context  context used to read the display density
     * @param dpValue  value in dip
     * @return         value in pixels
     */
    public static int dpToPx(Context context, float dpValue) {
        // Rounds to the nearest pixel. For example, 213 dp at density 1.5 gives 319.5 + 0.5 = 320
        // px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Chooses the first available identifier: "ID:" plus skinId when it is set and not "0", then
     * "URL:" plus the download URL for online items, then "MD5:" plus a prefix string and the
     * file's MD5. When none applies it returns "Unknow".
     */
    public String buildThemeId(ThemeItemInfo themeItemInfo) {
        String themeID;
        if ((themeItemInfo.skinId != null) && (!themeItemInfo.skinId.equals("")) && (!themeItemInfo.skinId.equals("0"))) {
            themeID = "ID:" + themeItemInfo.skinId;
        } else if (themeItemInfo.isOnline) {
            themeID = "URL:" + themeItemInfo.downloadUrl;
        } else {
            String md5 = "";
            File file = new File(themeItemInfo.path);
            if (file.exists() && file.isFile()) {
                try {
                    md5 = CoreString.getFileMd5(file);
                } catch (NoSuchAlgorithmException exception) {
                    exception.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if ((md5 != null) && (!md5.equals(""))) {
                themeID = "MD5:" + appContext.getString(R.string.setting_theme_md5) + md5;
            } else {
                themeID = "Unknow";
            }
        }
        return themeID;
    }

    /**
     * The background dim is removed only when no tip is showing, so an open tip keeps its
     * backdrop. The recommend banner is always removed.
     */
    public void dismissPopups() {
        if (((tipPopup == null) || (tipPopup != null && !tipPopup.isShowing()))
                && (backgroundPopup != null) && backgroundPopup.isShowing()) {
            backgroundPopup.dismiss();
        }
        dismissRecommendPopup();
    }

    /**
     * Closes each of the seven dialogs that exists and is showing. The dialog objects themselves
     * are kept.
     */
    public void dismissAllDialogs() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if ((settingDialog != null) && settingDialog.isShowing()) {
            settingDialog.dismiss();
        }
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if ((themeFailDialog != null) && themeFailDialog.isShowing()) {
            themeFailDialog.dismiss();
        }
        if ((confirmDialog != null) && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if ((errorDialog != null) && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        if ((installDialog != null) && installDialog.isShowing()) {
            installDialog.dismiss();
        }
    }

    public boolean isInputPopupShowing() {
        if ((inputPopup != null) && (inputPopup.isShowing())) {
            return true;
        }
        return false;
    }

    public void dismissInputPopup() {
        if ((inputPopup != null) && (inputPopup.isShowing())) {
            inputPopup.dismiss();
        }
        dismissPopups();
    }

    /**
     * Removing message 12 cancels the delayed work queued by showInputPopupNow. The null check
     * matters because releaseResources sets the handler to null before it calls dismissPopups.
     */
    private void dismissRecommendPopup(){
        if (handler != null) {
            handler.removeMessages(12);
        }
        if ((recommendPopup != null) && (recommendPopup.isShowing())){
            recommendPopup.dismiss();
        }
        recommendPopup = null;
    }

    private void dismissTipPopup() {
        if ((tipPopup != null) && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    /**
     * Only online items are downloaded. A missing SD card sends 110 and no network sends 108, and
     * each early return clears actionBusy. On success, actionBusy stays set while the controller
     * downloads and reports through onProgressChange and onFinishDownload.
     */
    public void downloadTheme(ThemeItemInfo info) {
        if (!info.isOnline) {
            actionBusy = false;
            return;
        }
        if (!Environment.isCanUseSdCard()) {
            if (handler != null) {
                handler.sendEmptyMessage(110);
            }
            actionBusy = false;
            return;
        }
        if (!Environment.isNetworkAvailable(appContext)) {
            if (handler != null) {
                handler.sendEmptyMessage(108);
            }
            actionBusy = false;
            return;
        }
        // start downloading theme

        pendingThemeInfo = new ThemeItemInfo();
        pendingThemeInfo.path = info.path;
        pendingThemeInfo.themeId = info.themeId;
        pendingThemeInfo.name = info.name;
        pendingThemeInfo.previewUrl = info.previewUrl;
        pendingThemeInfo.previewName = info.previewName;
        pendingThemeInfo.author = info.author;
        pendingThemeInfo.downloadUrl = info.downloadUrl;
        pendingThemeInfo.isOnline = false;

        onlineUrl = info.downloadUrl;
        if ((onlineUrl != null) && (!onlineUrl.equals(""))) {
            dimCodeController = new ThemeDimCodeController(this, onlineUrl);
            dimCodeController.setUpdateProgressActionListener(this);
            dimCodeController.handleRequest();
        }
    }

    /**
     * Restarts the download from the saved onlineUrl with the same SD card and network checks as
     * downloadTheme. It does not touch actionBusy or pendingThemeInfo.
     */
    private void requestDimCodeDownload() {
        if (!Environment.isCanUseSdCard()) {
            if (handler != null) {
                handler.sendEmptyMessage(110);
            }
            return;
        }
        if (!Environment.isNetworkAvailable(appContext)) {
            if (handler != null) {
                handler.sendEmptyMessage(108);
            }
            return;
        }
        // start downloading theme
        if ((onlineUrl != null) && (!onlineUrl.equals(""))) {
            dimCodeController = new ThemeDimCodeController(this, onlineUrl);
            dimCodeController.setUpdateProgressActionListener(this);
            dimCodeController.handleRequest();
        }
    }

    /**
     * Turns the bound item into an applied local theme whose path is the scan directory +
     * themeFileName + ".ssf". This is only correct after themeFileName has been set.
     */
    private void markThemeInstalled() {
        themeInfo.isOnline = false;
        themeInfo.isApplied = true;
        themeInfo.path = Environment.SYSTEM_THEME_SCAN_PATH_SD + themeFileName + ".ssf";
    }

    /**
     * Already applied shows a toast and clears the busy flag. Online starts a download, and local
     * goes to startTheme. actionBusy is set before any branch runs.
     */
    private void applyTheme(){
        actionBusy = true;
        if (themeInfo.isApplied){
            Toast.makeText(getApplicationContext(), getString(R.string.theme_preview_applied_button), Toast.LENGTH_LONG).show();
            actionBusy = false;
        } else if (themeInfo.isOnline) {
            downloadTheme(themeInfo);
        }else {
            startTheme(themeInfo);
        }
    }

    /**
     * A null path sends message 4, a path without ".ssf" returns silently, and a failed unpack
     * sends message 10. Otherwise it sets currentThemeId from the path and asks
     * InstallThemeService to install the unpacked copy. The service's result is not returned to
     * this method.
     */
    public void installTheme(ThemeItemInfo themeItemInfo, boolean fromOnlineTheme) {
        String themePath = themeItemInfo.path;
        if (themePath == null) {
            if (handler != null) {
                handler.sendEmptyMessage(4);
            }
            return;
        }
        if (themePath.lastIndexOf(".ssf") == -1) {
            return;
        }
        // unpack the theme package
        if (!unpackTheme(themePath)) {
            if (handler != null) {
                handler.sendEmptyMessage(10);
            }
            return;
        }
        currentThemeId = themePath.substring(themePath.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1, themePath.lastIndexOf(".ssf"));
        Intent intent = new Intent(appContext, InstallThemeService.class);
        intent.setAction("UI");
        String srcZipPath = null;
        // Always true here, because paths without ".ssf" have already returned, so srcZipPath is
        // never null below.
        if (themePath.contains(".ssf")) {
            srcZipPath = Environment.SYSTEM_THEME_SCAN_PATH_SD_TMP + "android_pc_theme.ssf";
            if (themeItemInfo.phoneType == null) {
                // phoneType is read from the unpacked copy only when the item lacks one, and the
                // value is stored back into the item.
                themeItemInfo.phoneType = ThemeListUtil.readPhoneType(srcZipPath, appContext);
            }
        }
        intent.putExtra("targetpath", Environment.CUSTOM_THEME_PATH);
        intent.putExtra("resolution", Environment.SYSTEM_RESOLUTION);
        intent.setDataAndType(Uri.parse(srcZipPath), "install");
        intent.putExtra("index", 0);
        intent.putExtra("startRecommendTheme", fromOnlineTheme);
        intent.putExtra("phone_type", themeItemInfo.phoneType);
        // The assets extra mirrors themeItemInfo.isAssets.
        if (!themeItemInfo.isAssets) {
            intent.putExtra("assets", false);
        } else {
            intent.putExtra("assets", true);
        }
        appContext.startService(intent);
        SettingManager.getInstance(appContext).setLastInstalledThemePath(themePath);
    }

    /**
     * Extracts the package into a fixed temporary file in SYSTEM_THEME_SCAN_PATH_SD_TMP. Any
     * earlier copy is deleted and the directory is created first. It returns false without
     * extracting when the path has no ".ssf".
     */
    private boolean unpackTheme(String themePath){
        File diyFile;
        boolean unpackSuccess = false;
        String srcZipPath = null;
        if (themePath.contains(".ssf")) {
            srcZipPath = Environment.SYSTEM_THEME_SCAN_PATH_SD_TMP + "android_pc_theme.ssf";
        }

        if (srcZipPath == null) {
            return unpackSuccess;
        }
        diyFile = new File(srcZipPath);
        if (diyFile.exists()) {
            diyFile.delete();
        }
        File destDir = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD_TMP);
        if (!destDir.exists()){
            destDir.mkdirs();
        }

        unpackSuccess = ThemePackageExtractor.getInstance(appContext).extract(themePath, srcZipPath);
        return unpackSuccess;
    }

    /**
     * When the item passes canApplyTheme, it sends message 7 and then message 17 carrying the
     * item, in that order. When it fails, canApplyTheme has already sent message 13.
     */
    public void startTheme(final ThemeItemInfo themeItemInfo) {
        logMessage("======== startTheme ========");
        if (canApplyTheme(themeItemInfo)) {
            handler.sendEmptyMessage(7);
            Message applyMsg = Message.obtain();
            applyMsg.what = 17;
            applyMsg.obj = themeItemInfo;
            handler.sendMessage(applyMsg);
        } else {
            return;
        }
    }

    /**
     * Items without phoneType are always accepted. Others are rejected with message 13 in large
     * screen mode, when versionCode is empty, non-numeric or above 10000 (so "12000" fails), or
     * when supportedVersions does not contain this app's version code as a string.
     */
    public boolean canApplyTheme(ThemeItemInfo themeItemInfo) {
        String themePath = themeItemInfo.path;
        if (!TextUtils.isEmpty(themeItemInfo.phoneType)) {
            if (Environment.LARGE_SCREEN_MODE_ENABLE) {
                handler.sendEmptyMessage(13);
                return false;
            }
            try {
                if ((themeItemInfo.versionCode == null) || (themeItemInfo.versionCode.equals(""))
                        || (Integer.parseInt(themeItemInfo.versionCode) > 10000)) {
                    handler.sendEmptyMessage(13);
                    return false;
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(13);
                return false;
            }
            int appVersion = DeviceInfo3.getAppVersion(appContext);
            boolean validVersion = false;
            if ((themeItemInfo.supportedVersions != null)
                    && (themeItemInfo.supportedVersions.contains(String.valueOf(appVersion)))) {
                validVersion = true;
            }
            if (!validVersion) {
                handler.sendEmptyMessage(13);
            }
            return validVersion;
        }
        return true;
    }

    /**
     * With a share URL, the share popup opens directly. Otherwise the image source is chosen in
     * this order: the merged code image, then the plain code image (both only for ".ssf" paths),
     * then previewBitmap. When none is available, a new code image is encoded with the share flag
     * set.
     */
    private void chooseShareBitmap() {
        if(hasPreviewImage){
            // show share dialog first
            showShareDialog();
        }else {

            Bitmap bm = null;
            applyPending = true;

            // check if the theme path is a .ssf file
            String themePath = themeInfo.path;
            // fromPackage is true only for a non-empty path ending in ".ssf". Only those paths
            // have code images saved under themeFileName.
            boolean fromPackage = themePath.equals("") || !themePath.endsWith(".ssf") ? false : true;

            if (fromPackage) {
                File pngFile = new File(Environment.SYSTEM_MERGE_DIMCODE_SCAN_PATH_SD + Environment.SYSTEM_PATH_SPLIT +  themeFileName + ".png");
                bm = BitmapUtils2.decodeFileScaled(pngFile, Environment.THEME_SQUARE_WIDTH_PX);
            }

            if (bm != null) {
                // show share dialog
                logMessage("===========bm is not null===========");
                shareThemeBitmap(themeInfo, bm, true);
            } else {
                //try to use local bitmaps
                if (fromPackage) {
                    File pngFile = new File(Environment.SYSTEM_DIMCODE_SCAN_PATH_SD + Environment.SYSTEM_PATH_SPLIT + themeFileName + ".png");
                    bm = BitmapUtils2.decodeFileScaled(pngFile, Environment.THEME_SQUARE_WIDTH_PX);
                }

                if (bm != null) {
                    shareThemeBitmap(themeInfo, bm, false);
                } else if (previewBitmap != null) {
                    shareThemeBitmap(themeInfo, previewBitmap, false);
                } else {
                    //show encode
                    showEncodeBarcode(themeInfo, true);
                }
            }
        }
    }

    /**
     * The share popup uses the downloaded preview file, keyed like the image loader cache, and
     * text built from the name and share URL. An idle helper shows a toast instead. Title, URL and
     * description are set only when both a title and a URL exist.
     */
    private void showShareDialog(){
        String recoName = ThemeIconLoader.toCacheKey(themeInfo.previewUrl);
        String bitmapKey = Environment.THEME_NET_RES_PATH + recoName;
        dismissShareDialog();
        String shareText = getResources().getString(R.string.theme_share_text, themeInfo.name, themeInfo.shareUrl);
        shareDialogHelper = new SharePopup(this, shareText, bitmapKey, null);
        if (shareDialogHelper.isIdle()) {
            Toast toast = Toast.makeText(appContext, getString(R.string.theme_recommend_popup_tips), Toast.LENGTH_LONG);
            toast.show();
        } else {
            if (themeInfo.shareTitle != null && themeInfo.shareUrl != null) {
                shareDialogHelper.setTitle(themeInfo.shareTitle);
                shareDialogHelper.setUrl(themeInfo.shareUrl);
                shareDialogHelper.setDescription(themeInfo.shareDescription);
            }
            shareDialogHelper.setListener(installReceiver);
            shareDialogHelper.bindOverlayClick();
            shareDialogHelper.getPopup().showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Shares the code image romate. For online items it is saved, combined with the preview and
     * saved again as a ".reco" merged image. For packages romate itself is used. The share popup
     * then reads the merged file from disk, so the file must exist before the popup is built.
     */
    public void shareThemeBitmap(ThemeItemInfo themeItemInfo, Bitmap romate, boolean fromPackage) {
        String targetformat = "";
        Bitmap nativeLocal = null;

        String themeFilePath = themeItemInfo.path;
        if ((!TextUtils.isEmpty(themeFilePath)) && themeFilePath.endsWith(".ssf")) {
            targetformat = themeFilePath.substring(themeFilePath.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1, themeFilePath.lastIndexOf(".ssf"));
        }
        String recoName = targetformat;

        Bitmap render = ThemeListUtil.getCachedBitmap(themeItemInfo.path, bitmapCache);
        // Nothing is saved or combined unless the item is online or has a cached preview, and
        // romate is non-null. The share popup is still built afterwards either way.
        if (((render != null) || themeItemInfo.isOnline) && (romate != null)) {

            if (themeItemInfo.isOnline) {
                // save the code image
                saveBitmapAsPng(romate, targetformat + ".reco", Environment.SYSTEM_DIMCODE_SCAN_PATH_SD);
            }
            if (fromPackage) {
                nativeLocal = romate;
            } else if (themeItemInfo.isOnline) {
                // combine the online preview with the code image
                String netAbsPath = ThemeIconLoader.toCacheKey(themeItemInfo.previewUrl);
                Bitmap bitmap = imageLoader.getMemoryBitmap(netAbsPath);
                if (bitmap == null) {
                    File bitImg = new File(Environment.THEME_NET_RES_PATH + netAbsPath);
                    if (bitImg.exists()) {
                        bitmap = BitmapUtils2.decodeFileScaled(bitImg, Environment.THEME_SQUARE_WIDTH_PX);
                    }
                }
                nativeLocal = BitmapUtils2.combineBitmaps(bitmap, romate);
                recoName = targetformat + ".reco";
                saveBitmapAsPng(nativeLocal, recoName, Environment.SYSTEM_MERGE_DIMCODE_SCAN_PATH_SD);
            }else{
                new ThemeResourceLoader(appContext, themeItemInfo, bitmapCache);
                nativeLocal = null;
            }
        }
        // An empty base name still gives ".reco", so the file names become ".reco.png".
        if (recoName.equals("")) {
            recoName = ".reco";
        }
        String saveMergeName = Environment.SYSTEM_MERGE_DIMCODE_SCAN_PATH_SD + recoName + ".png";
        String saveSrcName = Environment.SYSTEM_DIMCODE_SCAN_PATH_SD + recoName + ".png";
        dismissShareDialog();

        // This overwrites the item's download URL with the resolved value, and that value then
        // appears in the share text.
        themeItemInfo.downloadUrl = resolveThemeMd5(themeItemInfo);

        String shareText = getResources().getString(R.string.theme_shareinfo, themeItemInfo.name, themeItemInfo.downloadUrl);

        // The thumbnail is decoded at 45 units scaled by FRACTION_BASE_DENSITY and compressed at
        // quality 60. It is recycled once the popup has taken the bytes.
        Bitmap bitmapForWx = BitmapUtils2.decodeFileScaled(new File(Environment.SYSTEM_MERGE_DIMCODE_SCAN_PATH_SD + recoName + ".png"), (int) (45.0F * Environment.FRACTION_BASE_DENSITY));
        if ((bitmapForWx != null) && (!bitmapForWx.isRecycled())) {
            shareIconBytes = BitmapUtils2.toBytes(bitmapForWx, null, 60, false);
        }
        shareDialogHelper = new SharePopup(this, shareText, saveMergeName, null);
        if (shareDialogHelper.isIdle()) {
            Toast.makeText(appContext, getString(R.string.theme_recommend_popup_tips), Toast.LENGTH_LONG).show();
        } else {
            // show share popup
            if (Environment.isPackageInstalled(this, "com.tencent.mm")) {
                shareDialogHelper.setThumbnail(shareIconBytes);
            }
            shareDialogHelper.bindOverlayClick();
            shareDialogHelper.getPopup().showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
        }

        if ((bitmapForWx != null) && (!bitmapForWx.isRecycled())) {
            bitmapForWx.recycle();
        }

        // recycle the composed bitmap unless it is the cached one
        if (nativeLocal != render) {
            ThemeListUtil.recycleBitmap(nativeLocal);
        }
        // romate is recycled on every path, so callers must not use it afterwards. This includes
        // previewBitmap when chooseShareBitmap passes it in.
        ThemeListUtil.recycleBitmap(romate);
    }

    /**
     * Returns downloadUrl unchanged when it is set. Otherwise it stores and returns the theme URL
     * prefix plus skinId, or an MD5-prefixed file hash, or a default string when both are
     * unavailable.
     */
    public String resolveThemeMd5(ThemeItemInfo themeItemInfo) {
        if (themeItemInfo.downloadUrl == null) {
            if ((themeItemInfo.skinId != null) && (!themeItemInfo.skinId.equals("")) && (!themeItemInfo.skinId.equals("0"))) {
                themeItemInfo.downloadUrl = appContext.getString(R.string.setting_theme_url) + themeItemInfo.skinId;
            } else {
                String md5 = "";
                File file = new File(themeItemInfo.path);
                if (file.exists() && file.isFile()) {
                    try {
                        md5 = CoreString.getFileMd5(file);
                    } catch (NoSuchAlgorithmException exception) {
                        exception.printStackTrace();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if ((md5 != null) && (!md5.equals(""))) {
                    themeItemInfo.downloadUrl = appContext.getString(R.string.setting_theme_md5) + md5;
                }
            }
            if ((themeItemInfo.downloadUrl == null) || (themeItemInfo.downloadUrl.equals(""))) {
                themeItemInfo.downloadUrl = appContext.getString(R.string.theme_default_authkey_title);
            }
        }
        return themeItemInfo.downloadUrl;
    }

    /**
     * Writes to localPath + separator + name + ".png", so the name "blue.reco" becomes
     * "blue.reco.png". PNG ignores the quality value of 100. Failures are printed and the stream
     * is always closed.
     */
    private static void saveBitmapAsPng(Bitmap bitmap, String name, String localPath) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        File file = new File(localPath + Environment.SYSTEM_PATH_SPLIT + name + ".png");
        FileOutputStream fos = null;
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                fos = new FileOutputStream(file);
            }
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            StreamUtil.closeStream(fos);
        }
    }

    /**
     * Closes the current share popup and clears its thumbnail. The helper reference is kept until
     * releaseResources.
     */
    private void dismissShareDialog() {
        if (shareDialogHelper != null) {
            shareDialogHelper.dismiss();
            shareDialogHelper.clearThumbnail();
        }
    }

    /**
     * Does nothing until onResult status 200 has supplied the site. The site is passed twice, with
     * this class name as the caller.
     */
    private void openHotwordsSite() {
        if (hotwordsSite != null) {
            HotwordsController.openHotwordsViewHongrenSite(appContext, hotwordsSite, false, hotwordsSite, getClass().getName());
        }
    }

    /**
     * Saves the applied theme, then marks the theme as switching. If the input view is visible it
     * asks the input method to hide, and the switching flag stays set in that branch. Otherwise it
     * reloads the theme, refreshes fuzzy settings and the candidate layout, notifies listeners and
     * clears the flag.
     */
    public void onExitCleanup() {
        saveThemeSettings();
        ThemeManager.getInstance(appContext).setThemeSwitching(true);
        if ((SogouIME.instance != null) && SogouIME.instance.isInputViewShown()) {
            SogouIME.instance.requestHideSelf(0);
        } else {
            ThemeManager.getInstance(appContext).setNeedReload(true);
            if (SogouIME.instance != null) {
                SogouIME.fuzzyPinyinEnabled = SettingManager.getInstance(appContext).isFuzzyPinyinEnabled();
                SogouIME.fuzzyCorrectionEnabled = SettingManager.getInstance(appContext).isFuzzyCorrectionEnabled();
                // Fuzzy pinyin ends up on when either setting is on. For example, pinyin off and
                // correction on turns pinyin on.
                if (!SogouIME.fuzzyPinyinEnabled) {
                    SogouIME.fuzzyPinyinEnabled = SogouIME.fuzzyCorrectionEnabled;
                }
                SogouIME.instance.onCandidateLayoutChanged(false);
            }
            ThemeManager.getInstance(appContext).reloadTheme();
            ThemeManager.getInstance(appContext).notifyThemeChanged();
            ThemeManager.getInstance(appContext).setThemeSwitching(false);
        }
        if (startedFromMainPage) {
            StatisticsData.getInstance(appContext).mainPageThemeApplyCount++;
        }
    }

    /**
     * Counts the apply, updates the grade and the start time, and switches to currentThemeId. The
     * switch result decides whether preferences fall back to default values or store this theme as
     * the background path.
     */
    private void saveThemeSettings() {
        StatisticsData.getInstance(getApplicationContext()).themeApplyCount++;
        GradeCalculator.calculate(appContext);
        SettingManager.getInstance(appContext).setThemeStartTime(System.currentTimeMillis());

        if (TextUtils.isEmpty(currentThemeId)) {
            boolean compat_mode = (SogouIME.instance != null) ? SogouIME.instance.isCompactMode() : false;
            if (compat_mode) {
                ThemeResourceHelper.applyFloatTheme(appContext, currentThemeId);
            } else {
                ThemeResourceHelper.applySystemTheme(appContext, currentThemeId);
            }
        }

        String choiceKey = currentThemeId;

        SettingManager.getInstance(appContext).setDebugOn(false);
        // A failed switch cancels the theme name, resets options and clears wallpaper state. The
        // background path keeps ".wallpaper" only when that was the requested id.
        if (!UserThemeManager.getInstance().switchTheme(choiceKey, getApplicationContext())) {
            // switch failed
            SettingManager.getInstance(appContext).cancelPcThemeName();
            SettingManager.getInstance(appContext).setAllOptions(false);
            if (".wallpaper".equals(currentThemeId)) {
                prefsEditor.putString(getString(R.string.setting_bg_path), ".wallpaper");
            } else {
                prefsEditor.putString(getString(R.string.setting_bg_path), "");
            }
            SettingManager.getInstance(appContext).setWallpaperThemeBgPath(null);
            SettingManager.getInstance(appContext).setWallpaperThemeEnabled(false);
            prefsEditor.putBoolean(getString(R.string.setting_use_default_theme), true);
            prefsEditor.putInt(getString(R.string.setting_text_color), -328966);
            prefsEditor.commit();
        } else {
            SettingManager.getInstance(appContext).schedulePcThemeName();
            prefsEditor.putString(getString(R.string.setting_bg_path), currentThemeId);
            prefsEditor.putBoolean(getString(R.string.setting_use_default_theme), true);
            // force an opaque alpha on the candidate text color
            prefsEditor.putInt(getString(R.string.setting_text_color), SmartSearchCandidateContainer.candidateTextColor | 0xff000000);
            prefsEditor.commit();
        }
    }

    /**
     * Closes progress, loading and popup UI, then shows the error dialog, which is built once. The
     * message is replaced on every call, and show is skipped if the dialog is already visible.
     */
    public void showErrorMessage(String string) {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        dismissTipPopup();
        dismissPopups();

        if (errorDialog == null) {
            errorDialog = SettingManager.getInstance(appContext).createDialog(this);
            errorDialog.setTitle(R.string.theme_alert_success_title);
            EmptyClickListener errorClickListener = new EmptyClickListener(this);
            errorDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.scan_dimcode_cancel_button), errorClickListener);
            errorDialog.setOnKeyListener(new BackKeyDismissListener(this));
            errorDialog.setOnDismissListener(new ReturnToThemeDismissListener(this));
        }
        errorDialog.setMessage(string);
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    /**
     * Maps the install broadcast to message 9 on success or 4 on failure. arg1 carries the index
     * and arg2 the result detail, both defaulting to -1 when absent.
     */
    public void onInstallResult(Intent intent) {
        boolean success = intent.getBooleanExtra("result", false);
        int retval = intent.getIntExtra("index", -1);
        int retdetailval = intent.getIntExtra("result_detail", -1);
        Message msg = Message.obtain();
        msg.arg1 = retval;
        msg.arg2 = retdetailval;
        if (success) {
            msg.what = 9;
        } else {
            msg.what = 4;
        }
        handler.sendMessage(msg);
    }


    /**
     * Marks the item applied, runs the exit cleanup that saves and switches the theme, and only
     * then sends message 5.
     */
    private void finishSave() {
        if (themeInfo != null) {
            themeInfo.isApplied = true;
        }
        onExitCleanup();
        handler.sendEmptyMessage(5);
    }

    /**
     * fileName is relative to the scan directory. The item is marked not applied.
     */
    private void setThemeScanPath(ThemeItemInfo themeItemInfo, String fileName) {
        if (themeItemInfo != null) {
            themeItemInfo.path = Environment.SYSTEM_THEME_SCAN_PATH_SD + fileName;
            themeItemInfo.isApplied = false;
        }
    }

    /**
     * Apply and share are ignored while actionBusy is set. Back finishes the activity, and help
     * opens the hotwords site if one is known.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
            case R.id.apply_settings_button:
                if (!actionBusy){
                    applyTheme();
                }
                break;
            case R.id.send_settings_button:
                if (!actionBusy){
                    StatisticsData.getInstance(getApplicationContext()).themeShareClickCount++;
                    chooseShareBitmap();
                }
                break;
            case R.id.help_button:
                openHotwordsSite();
                break;

            default:
                break;
        }
    }

    /**
     * Back is consumed while the tip popup is showing. Back or Enter closes a visible input popup.
     * Every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode != KeyEvent.KEYCODE_BACK) || (tipPopup == null) || (!tipPopup.isShowing())) {
            if (((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_ENTER)) && isInputPopupShowing()) {
                dismissInputPopup();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Has an empty body, so calls cost only the building of their argument strings.
     */
    private void logMessage(String string) {

    }


    /**
     * Progress from the download controller is forwarded unchanged to onDownloadProgress.
     */
    @Override
    public void onProgressChange(int actionCode, int value, int large) {
        onDownloadProgress(actionCode, value, large);
    }

    /**
     * Actions 105 and 111 record the downloaded path and flag without messaging the UI. Action 115
     * is forwarded as message 115, and other codes are ignored.
     */
    @Override
    public void onFinishDownload(int actionCode, String condition, boolean istrue) {
        switch (actionCode) {
            case 105:
            case 111:
                downloadedPath = condition;
                downloadFinished = istrue;
                break;
            case 115:
                if (handler != null) {
                    handler.sendEmptyMessage(115);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Each recognised action code is sent to the handler as a message with the same number. Codes
     * 100, 103 and 106 carry value and large, codes 102 and 104 carry value with a zero second
     * argument, and code 111 also shows the centre tip first.
     */
    private void onDownloadProgress(int actionCode, int value, int large) {
        switch (actionCode) {
            case 100:
                Message downloadMsg = obtainProgressMessage(100, value, large);
                handler.sendMessage(downloadMsg);
                break;
            case 101:
                handler.sendEmptyMessage(101);
                break;
            case 102:
                Message installMsg = obtainProgressMessage(102, value, 0);
                handler.sendMessage(installMsg);
                break;
            case 103:
                Message errorMsg = obtainProgressMessage(103, value, large);
                handler.sendMessage(errorMsg);
                break;
            case 104:
                Message asysErrorMsg = obtainProgressMessage(104, value, 0);
                handler.sendMessage(asysErrorMsg);
                break;
            case 105:
                handler.sendEmptyMessage(105);
                break;
            case 106:
                Message progressMsg = obtainProgressMessage(106, value, large);
                handler.sendMessage(progressMsg);
                break;
            case 108:
                handler.sendEmptyMessage(108);
                break;
            case 109:
                handler.sendEmptyMessage(109);
                break;
            case 110:
                handler.sendEmptyMessage(110);
                break;
            case 111:
                showCenterTip(null);
                handler.sendEmptyMessage(111);
                break;
            default:
                break;
        }
    }

    /**
     * Any pending message with the same code is removed first, so only the newest progress value
     * waits in the queue. The Message.obtain branch is used only if obtainMessage returns null.
     */
    private Message obtainProgressMessage(int action, int value, int large) {
        handler.removeMessages(action);
        Message handlerMsg = handler.obtainMessage(action, value, large);
        if (handlerMsg == null) {
            handlerMsg = Message.obtain();
            handlerMsg.what = action;
            handlerMsg.arg1 = value;
            handlerMsg.arg2 = large;
        }
        return handlerMsg;
    }

    /**
     * Closes every popup and dialog, clears applyPending, cancels the download and both network
     * requests, stops the image loader executor and interrupts the worker. The activity itself
     * stays alive.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dismissInputPopup();
        dismissTipPopup();
        dismissPopups();
        dismissAllDialogs();
        applyPending = false;
        if (dimCodeController != null){
            dimCodeController.cancel();
        }

        if (themeRequest != null) {
            themeRequest.cancel();
        }
        if (themeIdRequest != null) {
            themeIdRequest.cancel();
        }
        if (imageLoader != null) {
            imageLoader.stopExecutor();
        }

        if (worker != null) {
            worker.interrupt();
        }
        worker = null;
    }

    /**
     * The super call runs before releaseResources, and then the receiver is unregistered,
     * InstallThemeService is stopped and static resources are freed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();

        if (installStatusReceiver != null) {
            unregisterReceiver(installStatusReceiver);
        }
        installStatusReceiver = null;
        Intent installThemeService = new Intent(this, InstallThemeService.class);
        stopService(installThemeService);
        Environment.releaseStaticResources();
    }

    /**
     * Clears the handler queue and sets the handler to null first, so no queued message runs
     * against released state. The rest of this method recycles bitmaps, cancels work and drops
     * references.
     */
    private void releaseResources() {
        handler.removeCallbacksAndMessages(null);
        handler = null;
        dismissInputPopup();
        dismissTipPopup();
        dismissPopups();
        dismissAllDialogs();
        themeInfo = null;

        if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
            decodedBitmap.recycle();
            decodedBitmap = null;
        }

        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            previewBitmap = null;
        }

        if (shareDialogHelper != null){
            shareDialogHelper.clearThumbnail();
            shareDialogHelper = null;
        }

        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        if (imageLoader != null) {
            imageLoader.stopExecutor();
            imageLoader.clearCache();
            imageLoader = null;
        }

        if (dimCodeController != null) {
            dimCodeController.setUpdateProgressActionListener(null);
            dimCodeController.cancel();
            dimCodeController = null;
        }

        if (themeRequest != null) {
            themeRequest.cancel();
            themeRequest = null;
        }
        if (themeIdRequest != null) {
            themeIdRequest.cancel();
            themeIdRequest = null;
        }

        if (pendingThemeInfo != null) {
            ThemeListUtil.releaseThemeInfo(pendingThemeInfo);
            pendingThemeInfo = null;
        }

        ThemeListUtil.clearBitmapCache(bitmapCache);

        installDialog = null;
        errorDialog = null;
        confirmDialog = null;
        themeFailDialog = null;
        loadingDialog = null;
        progressDialog = null;
        settingDialog = null;
        unusedPopup = null;

        // Removing the touch listener releases the view's hold on it before both references are
        // dropped.
        if (backgroundView != null) {
            backgroundView.setOnTouchListener(null);
            touchListener = null;
            backgroundView = null;
        }
        // Cancels any download still running on the internet connection before the reference is
        // dropped below.
        internetConnection.cancelDownload();
        Environment.unbindDrawablesAndRecyle(previewImage);
        Environment.unbindDrawablesAndRecyle(backgroundView);
        Environment.dismissPopupWindow(backgroundPopup);
        Environment.dismissPopupWindow(inputPopup);
        Environment.dismissPopupWindow(tipPopup);
        internetConnection = null;
        prefsEditor = null;
        appContext = null;
        layoutInflater = null;
        currentRequest = null;
        installReceiver = null;
        launchIntent = null;
        shareHelper = null;
        prefs = null;
        shareIconBytes = null;
        touchListener = null;
        loadThread = null;
    }

    @Override
    public void onLeaveForeground() {

    }

    @Override
    public void onPrepareWork() {

    }

    @Override
    public void onReturnForeground() {

    }

    @Override
    public void onWorkStart() {

    }

    /**
     * Statuses 32, 33 and 115 send message 13 with the invalid-scan text. Status 114 takes the
     * resolved item from the ID query. Status 200 takes hotwords data from the ad request. Other
     * statuses are ignored.
     */
    @Override
    public void onResult(int status) {
        switch (status) {
            case 32:
            case 33:
            case 115: {
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = 13;
                    message.obj = getString(R.string.setting_theme_scanning_not_valid);
                    handler.sendMessage(message);
                }
                break;
            }
            case 114: {
                themeInfo = themeIdRequest.getThemeInfo();
                if (themeInfo != null){
                    if(themeInfo.downloadUrl != null){
                        if(themeInfo.downloadUrl.contains(".ssf")){
                            // For example, ".../themes/blue.ssf" gives the themeId "blue".
                            int lastSlash = themeInfo.downloadUrl.lastIndexOf("/");
                            themeInfo.themeId = themeInfo.downloadUrl.substring(lastSlash + 1, themeInfo.downloadUrl.lastIndexOf(".ssf"));
                        }else{
                            String themeId = "";
                            if(themeInfo.downloadUrl.contains("skin_id=")){
                                // For example, a URL ending "?skin_id=42" gives "42". A URL
                                // without the marker gives an empty themeId.
                                themeId = themeInfo.downloadUrl.substring(themeInfo.downloadUrl.indexOf("skin_id=") + "skin_id=".length());
                            }
                            themeInfo.themeId = themeId;
                        }

                    }

                    if (handler != null) {
                        // Message 19 is sent only when the query returned an item. A null item
                        // sends message 13 with the invalid-scan text instead.
                        handler.sendEmptyMessage(19);
                    }
                }else if (handler != null){
                    Message message = handler.obtainMessage();
                    message.what = 13;
                    message.obj = getString(R.string.setting_theme_scanning_not_valid);
                    handler.sendMessage(message);
                }
                break;
            }
            case 200:
                hotwordsUrl = themeRequest.getHotwordsUrl();
                hotwordsSite = themeRequest.getHotwordsSite();
                // Both values must be present. Otherwise hotwordsReady stays false and message 18
                // is not sent.
                if (hotwordsUrl != null && hotwordsSite != null) {
                    hotwordsReady = true;
                    if (handler != null) {
                        handler.sendEmptyMessage(18);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onWorkFinish() {

    }

}
