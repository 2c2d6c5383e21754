/*
 * Shows a detail screen for one app item, which arrives in the starting intent as a parcelled
 * PlatformAppInfo under the key "internalAppDetailData". onCreate unpacks the item and looks up
 * its display name, icon and screenshots by resource name within the item's package, then
 * bindAppInfo fills the views and attaches the click listeners. onResume asks AppStatusManager for
 * the item's current status and relabels the action button to match. The handler and listeners are
 * built with this activity, and the static accessors hand them its private fields. When a result
 * for request code 11 comes back as RESULT_OK with a content and a package name, the screen passes
 * the values on as its own result and closes.
 */
package com.sohu.inputmethod.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppStatusManager;
import unnamed.EmptyDetailClickListener;
import unnamed.InternalAppDetailHandler;
import unnamed.PlatformDetailClickListener;
import unnamed.StringSplitter;
import unnamed.TitleClickListener;

public class InternalAppDetailActivity extends Activity {

    /**
     * 176 multiplied by Environment.FRACTION_BASE_DENSITY and truncated toward zero, so a factor
     * of 1.5 gives 264. As a static final it holds whatever value that field had when this class
     * was initialised.
     */
    public static final int SCALED_SIZE = (int)(176 * Environment.FRACTION_BASE_DENSITY);
    private final String TAG = "InternalAppDetailActivity";
    private final boolean DEBUG = false;
    private LinearLayout titleLayout;
    private ImageView appIcon;
    private TextView titleText;
    private TextView statusText;
    private TextView descText;
    private Button actionButton;
    private Button secondButton;
    private LinearLayout extraLayout;
    private LinearLayout infoLayout;
    private LinearLayout imagesLayout;
    private Button thirdButton;
    private LinearLayout downloadLayout;
    private LinearLayout statusLayout;
    private RelativeLayout progressLayout;
    private TextView versionText;
    private TextView sizeText;
    private ProgressBar progressBar;
    private LinearLayout footerLayout;
    private ImageView statusIcon;
    private LinearLayout headerLayout;
    private Context appContext;
    private LayoutInflater inflater;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * The item being shown, unpacked from the starting intent. It is null when the extra is
     * missing, and in that case loading, binding and status refresh all return at once.
     */
    private PlatformAppInfo appInfo;
    private AppStatusManager appStatusManager;
    private AppDetailImagesView imagesView;
    private String settingValue;
    /**
     * The display name, looked up as a string resource and not taken as text. It stays null when
     * the lookup fails, which leaves the title empty.
     */
    private String appName;
    /**
     * Holds one entry per ';'-separated name in appDetailImages, in the same order. An entry is
     * null where no drawable matched. The list itself stays null when there are no names.
     */
    private List<Drawable> imageDrawables;
    private Handler handler;

    public InternalAppDetailActivity() {
        // The handler is created during construction, so it exists before onCreate runs.
        handler = new InternalAppDetailHandler(this);
    }

    /**
     * These static accessors expose private state to code that holds a reference to this activity,
     * such as the handler and listeners it creates with itself.
     */
    public static Context getAppContext(InternalAppDetailActivity activity) {
        return activity.appContext;
    }

    public static Handler getHandler(InternalAppDetailActivity activity) {
        return activity.handler;
    }

    public static AppStatusManager getAppStatusManager(InternalAppDetailActivity activity) {
        return activity.appStatusManager;
    }

    public static PlatformAppInfo getAppInfo(InternalAppDetailActivity activity) {
        return activity.appInfo;
    }

    /**
     * Runs the same status refresh that onResume runs.
     */
    public static void refreshStatusButtons(InternalAppDetailActivity activity) {
        activity.updateStatusButtons();
    }

    public static void showToast(InternalAppDetailActivity activity, String content) {
        activity.showToast(content);
    }

    public static void logDebug(InternalAppDetailActivity activity, String msg) {
        activity.logDebug(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.platform_internal_app_detail);
        appContext = getApplicationContext();
        inflater = LayoutInflater.from(appContext);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        appStatusManager = AppStatusManager.getInstance(appContext);
        Intent intent = getIntent();
        // This yields null if the extra is absent. Every later step that reads appInfo checks for
        // null first.
        appInfo = intent.getParcelableExtra("internalAppDetailData");
        settingValue = SettingManager.getInstance(appContext).getCodeF();
        // The view lookups must come after setContentView, because before it they find nothing.
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        appIcon = (ImageView) findViewById(R.id.title_app_icon);
        titleText = (TextView) findViewById(R.id.title_text);
        statusText = (TextView) findViewById(R.id.status_text);
        descText = (TextView) findViewById(R.id.app_desc_text);
        actionButton = (Button) findViewById(R.id.action_button);
        secondButton = (Button) findViewById(R.id.second_button);
        extraLayout = (LinearLayout) findViewById(R.id.extra_info_layout);
        imagesView = (AppDetailImagesView) findViewById(R.id.app_gallery);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        imagesLayout = (LinearLayout) findViewById(R.id.images_layout);
        thirdButton = (Button) findViewById(R.id.third_button);
        downloadLayout = (LinearLayout) findViewById(R.id.download_layout);
        statusLayout = (LinearLayout) findViewById(R.id.status_bar);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
        versionText = (TextView) findViewById(R.id.version_text);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        footerLayout = (LinearLayout) findViewById(R.id.status_layout);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        sizeText = (TextView) findViewById(R.id.size_text);
        // 获得应用的名称
        if (appInfo != null) {
            // appInfo.appName serves as a resource name. The title is the string resource of that
            // name, looked up in this activity's resources under the item's package.
            appName = loadString(appInfo.packageName, appInfo.appName);
        }
        // Both calls return early when appInfo is null, so a missing extra leaves the layout's
        // default content.
        loadImageDrawables();
        bindAppInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status is refreshed on every resume, so the button shows any change made while this
        // screen was in the background.
        updateStatusButtons();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the drawables from the whole view tree under root_layout once the screen is
        // destroyed.
        Environment.unbindDrawablesAndRecyle(findViewById(R.id.root_layout));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logDebug("request code is:" + requestCode);
        logDebug("result code is:" + resultCode);
        // 侦听返回结果

        switch (requestCode) {
            // Only request code 11 with RESULT_OK is handled. Any other code or result code passes
            // through without effect.
            case 11:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // 成功获得了返回结果
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            String content = bundle.getString("APP_RESULT_CONTENT");
                            String packageName = bundle.getString("APP_RESULT_PACKAGE_NAME");
                            String appName = bundle.getString("APP_RESULT_APP_NAME");
                            // Content and package name are both required, or the result is dropped
                            // and this screen stays open. The app name may be null and is
                            // forwarded unchanged.
                            if (content != null && packageName != null) {
                                logDebug("return content is:" + content + "\n" + "package name:" + packageName);
                                // 回到父界面中，显示内容和应用名称
                                Intent returnIntent = new Intent();
                                Bundle returnBundle = new Bundle();
                                returnBundle.putString("APP_RESULT_CONTENT", content);
                                returnBundle.putString("APP_RESULT_PACKAGE_NAME", packageName);
                                returnBundle.putString("APP_RESULT_APP_NAME", appName);

                                returnIntent.putExtras(returnBundle);
                                // The caller of this activity receives the three strings in its
                                // own onActivityResult, and this screen closes.
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 加载应用里面的资源。
     * 使用资源的标识符来加载drawable类型的资源，如果找不到返回空。
     * @param packageName    应用程序的包名
     * @param resourceName   drawable类型的资源的名称。
     */
    private Drawable loadDrawable(String packageName, String resourceName) {
        Drawable resultDrawable = null;
        if (packageName == null || resourceName == null) {
            return resultDrawable;
        }
        // getIdentifier returns 0 when nothing matches. So a null argument or an unknown name
        // makes this method return null instead of throwing.
        int resId = getResources().getIdentifier(resourceName, "drawable", packageName);
        if (resId != 0) {
            resultDrawable = getResources().getDrawable(resId);
        }
        return resultDrawable;
    }

    /**
     * 加载应用程序里面的字符串资源。
     * @param packageName    应用程序的包名
     * @param resourceName   字符串资源的名称
     */
    private String loadString(String packageName, String resourceName) {
        String resultString = null;
        if (packageName == null || resourceName == null) {
            return resultString;
        }
        // Same lookup as loadDrawable but for the "string" type. An unknown name gives null.
        int resId = getResources().getIdentifier(resourceName, "string", packageName);
        if (resId != 0 && resId != 0) {
            resultString = getResources().getString(resId);
        }

        return resultString;
    }

    /**
     * 将应用的相关内容设置到控件上面。
     */
    private void bindAppInfo() {
        if (appInfo == null) {
            return;
        }
        // 设置应用的图标
        Drawable appIconDrawable = loadDrawable(appInfo.packageName, appInfo.iconName);
        if (appIconDrawable != null) {
            appIcon.setImageDrawable(appIconDrawable);
        } else {
            appIcon.setImageResource(R.drawable.platform_default_app);
        }
        // 应用名称
        titleText.setText(appName);
        // The status line is always hidden on this screen, whatever the item's status.
        statusText.setVisibility(View.GONE);
        descText.setText(appInfo.appDetailDesc);
        // 设置点击事件
        titleLayout.setOnClickListener(new TitleClickListener(this));
        // 第一个按钮
        actionButton.setOnClickListener(new PlatformDetailClickListener(this));
        // 第二个按钮
        secondButton.setOnClickListener(new EmptyDetailClickListener(this));

        // 第三个按钮，隐藏掉
        extraLayout.setVisibility(View.GONE);
        // The third button's container is hidden along with the button, so neither takes up space.
        thirdButton.setVisibility(View.GONE);
    }

    /**
     * 根据当前的状态刷新显示按钮
     */
    private void updateStatusButtons() {
        if (appInfo == null) {
            return;
        }
        // The status is looked up by appInfo.appName and written back into appInfo, so any later
        // reader of the object sees the refreshed value.
        appInfo.appStatus = appStatusManager.getAppStatus(appInfo.appName);
        // 根据状态刷新
        switch (appInfo.appStatus) {
            case 6: // 安装
                statusLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                actionButton.setText(getString(R.string.install));
                actionButton.setClickable(true);
                actionButton.setEnabled(true);
                actionButton.setTextColor(0xFFFFFFFF);
                actionButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.GONE);
                break;
            case 7: // 打开
                statusLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                actionButton.setText(getString(R.string.open));
                actionButton.setClickable(true);
                actionButton.setEnabled(true);
                actionButton.setTextColor(0xFFFFFFFF);
                actionButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void loadImageDrawables() {
        if (appInfo == null || appInfo.appDetailImages == null) {
            return;
        }
        imageDrawables = new ArrayList<Drawable>();
        // For example, "shot1;shot2" gives two lookups, first shot1 and then shot2, both in the
        // item's package.
        StringSplitter names = new StringSplitter(appInfo.appDetailImages, ';');
        while (names.hasNext()) {
            String picName = names.next();
            Drawable picDrawable = loadDrawable(appInfo.packageName, picName);
            // Null results are added too, so each position still matches the name at that position
            // in appDetailImages.
            imageDrawables.add(picDrawable);
        }
    }

    private void logDebug(String msg) {
    }

    /**
     * 显示一个提示信息
     * @param content   提示的内容
     */
    private void showToast(String content) {
        // Uses the application context saved in onCreate, so it must not be called before onCreate
        // has run.
        Toast.makeText(appContext, content, Toast.LENGTH_SHORT).show();
    }

}
