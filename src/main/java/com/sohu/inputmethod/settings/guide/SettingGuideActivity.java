/*
 * Walks the user through turning this input method on and making it the default keyboard,
 * rebuilding its single content page on every resume from what Environment.checkSelected and
 * checkDefault report. onResume shows an enable page, a switch-default page or finishes; onClick
 * then sends the user to system input settings, the system input method picker, a preview page or
 * a keyboard-mode choice, and bumps StatisticsData counters along the way. onPause posts a
 * reminder notification when the user leaves without pressing anything, and onStop broadcasts an
 * activation pingback when a source tag was supplied. Helper handler, runnable, receiver and
 * listener objects reach the private state through the public static accessors.
 */
package com.sohu.inputmethod.settings.guide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.theme.ThemePreviewActivity;
import com.sohu.inputmethod.account.MyCenterThemeActivity;
import com.sohu.inputmethod.expression.ExpressionPreviewActivity;
import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.settings.ui.CustomNotification;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.util.SystemPropertiesReflect;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlphaAnimationRunnable;
import unnamed.ClipAnimationRunnable;
import unnamed.CloseDialogsReceiver;
import unnamed.FinishOnClickListener;
import unnamed.IMEChangedReceiver;
import unnamed.SettingGuideHandler;

/**
 * The activity is its own OnClickListener, so the buttons and option layouts on every page route
 * through onClick, which dispatches on the clicked view id.
 */
public class SettingGuideActivity extends Activity implements View.OnClickListener {
    /**
     * Both notification branches in onPause pass this same id to showNotification, derived from a
     * fixed string so it stays the same from one run to the next.
     */
    private static final int GUIDEACTIVITY_ID = "SettingGuideActivity".hashCode();

    /**
     * guideType values: FIRST_RUN and SWITCH_DEFAULT are chosen in onResume and IME_SELECTED in
     * showPreviewPage. No method here assigns KEYBOARD_SIZE directly; it can only arrive through
     * setGuideType. onUserLeaveHint maps each type to a different counter.
     */
    private static final int GUIDE_TYPE_FIRST_RUN = 1;
    private static final int GUIDE_TYPE_SWITCH_DEFAULT = 2;
    private static final int GUIDE_TYPE_KEYBOARD_SIZE = 31;
    private static final int GUIDE_TYPE_IME_SELECTED = 32;

    /**
     * Sent to handler with a 200 ms delay from the switch-default branch of onResume when
     * showActivateTip is set; older copies are removed first, so at most one stays pending.
     */
    private static final int MSG_SHOW_ACTIVATE_TIP = 102;

    /**
     * Set in onCreate and cleared at the end of onDestroy, so it is non-null only while an
     * activity of this class is alive.
     */
    public static SettingGuideActivity instance = null;

    /**
     * Each inflated page is appended here by onResume and showPreviewPage and never removed, so
     * onDestroy can unbind the drawables of every page the activity ever showed, including ones
     * already dropped from the container.
     */
    private List<View> pageViews = new ArrayList<View>();
    private RelativeLayout contentContainer;
    private TextView titleText;
    private LinearLayout stepsLayout;

    /**
     * Static, so it outlives the activity instance; set when system input settings are opened so
     * that the next onResume stops SettingGuideService. Nothing in this class sets it back to
     * false.
     */
    public static boolean stopServiceOnResume = false;

    //弹出对话框
    public AlertDialog alertDialog;
    private RelativeLayout dialogView;

    private LinearLayout inputMethodSettingsLayout, inputPickerLayout;
    private Button inputMethodSettingsButton, inputPickerButton;
    public int pageIndex = 0;
    /**
     * Read by onKeyDown: when false the back key is swallowed and a toast is shown instead. Both
     * page branches of onResume set it to true; only setBackAllowed can make it false.
     */
    private boolean backAllowed = true;
    private long startTime;
    /**
     * Zero means not measured yet, so onUserLeaveHint and onDestroy each record the stay time only
     * if the other has not already done so.
     */
    private long elapsedTime;    //与 startTime 相减计算开机引导页面停留时间，单位：ms

    private RelativeLayout option1, option2, option3, option4;
    private ImageView option1Image, option2Image, option3Image, option4Image;

    /**
     * Intrinsic size of the setting_guide_step_two drawable, loaded lazily by resizeGuideImage. -1
     * marks it as not loaded; being static, the cache is shared by every instance of the activity.
     */
    private static int iconWidth = -1;
    private static int iconHeight = -1;
    /**
     * Filled from Environment.getFractionBase in onCreate; resizeGuideImage and showPreviewPage
     * size their images from it.
     */
    private int fractionBase = 0;

    private boolean autoAdvance = true;
    /**
     * Starts at -1 and is only read or changed through the static accessors.
     */
    private int pageOffset = -1;
    private ImageView firstGuideImage, secondGuideImage;
    private ImageView modeImage1, modeImage2, modeImage3, modeImage4;
    /**
     * Taken from the launching intent's "source" extra; when non-null, onStop sends the activation
     * pingback.
     */
    private String sourceTag = null;
    /**
     * Reset to false on every resume and on the back key, and set to true by every handled click;
     * onPause posts the reminder notification only while it is false.
     */
    private boolean clickedAction = false;
    /**
     * Read from the intent in onCreate or onNewIntent, used once by onResume and then cleared
     * there.
     */
    private boolean showActivateTip = false;

    private Button previewButton;
    private Button enableButton;
    private TextView statusText;
    private boolean openedFromNotification = false; //记录是否从点击设置引导通知打开设置Activity，为统计服务
    /**
     * A single Toast that is reused, so a new message replaces the current text instead of
     * queueing another toast.
     */
    private Toast toast;

    /**
     * -1 until onResume picks a page; it stays -1 if onResume finishes immediately because the
     * keyboard is already default.
     */
    private int guideType = -1;

    /**
     * Runs the delayed first/second step runnables and MSG_SHOW_ACTIVATE_TIP. onDestroy sets it to
     * null after clearing it, which is why cancelDelayedTasks checks for null.
     */
    public Handler handler = new SettingGuideHandler(this);
    /**
     * Posted 50 ms after the enable page is built; removed by cancelDelayedTasks when the activity
     * stops, the user leaves, or the activity is destroyed.
     */
    private Runnable firstStepRunnable = new ClipAnimationRunnable(this);
    /**
     * Same timing and cancellation as firstStepRunnable, but posted for the switch-default page.
     */
    private Runnable secondStepRunnable = new AlphaAnimationRunnable(this);

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens for
	 * ACTION_INPUT_METHOD_CHANGED for the whole life of the activity, including while it is in the
	 * background.
	 */
	private BroadcastReceiver inputMethodChangedReceiver = new IMEChangedReceiver(this);

	// registered for android.intent.action.CLOSE_SYSTEM_DIALOGS while the activity is visible
	private BroadcastReceiver closeDialogsReceiver = new CloseDialogsReceiver(this);

    // Accessors used by the handler, runnables, receivers and listeners of this screen
    public static int getPageOffset(SettingGuideActivity activity) {
        return activity.pageOffset;
    }

    /**
     * Like every setter below, it returns the value it stored, the same as a Java assignment
     * expression would, so callers can use it inline.
     */
    public static int setGuideType(SettingGuideActivity activity, int guideType) {
        activity.guideType = guideType;
        return guideType;
    }

    public static Button getEnableButton(SettingGuideActivity activity) {
        return activity.enableButton;
    }

    public static Button setEnableButton(SettingGuideActivity activity, Button enableButton) {
        activity.enableButton = enableButton;
        return enableButton;
    }

    public static ImageView getModeImage1(SettingGuideActivity activity) {
        return activity.modeImage1;
    }

    public static ImageView setModeImage1(SettingGuideActivity activity, ImageView modeImage1) {
        activity.modeImage1 = modeImage1;
        return modeImage1;
    }

    public static LinearLayout getStepsLayout(SettingGuideActivity activity) {
        return activity.stepsLayout;
    }

    public static RelativeLayout getDialogView(SettingGuideActivity activity) {
        return activity.dialogView;
    }

    public static RelativeLayout setOption1(SettingGuideActivity activity, RelativeLayout option1) {
        activity.option1 = option1;
        return option1;
    }

    public static TextView getTitleText(SettingGuideActivity activity) {
        return activity.titleText;
    }

    public static TextView setStatusText(SettingGuideActivity activity, TextView statusText) {
        activity.statusText = statusText;
        return statusText;
    }

    public static Runnable getFirstStepRunnable(SettingGuideActivity activity) {
        return activity.firstStepRunnable;
    }

    public static List<View> getPageViews(SettingGuideActivity activity) {
        return activity.pageViews;
    }

    public static void callCancelDelayedTasks(SettingGuideActivity activity) {
        activity.cancelDelayedTasks();
    }

    public static void callResizeGuideImage(SettingGuideActivity activity, ImageView imageView) {
        activity.resizeGuideImage(imageView);
    }

    public static void callLogDebug(SettingGuideActivity activity, String msg) {
        activity.logDebug(msg);
    }

    public static boolean isAutoAdvance(SettingGuideActivity activity) {
        return activity.autoAdvance;
    }

    public static boolean setAutoAdvance(SettingGuideActivity activity, boolean autoAdvance) {
        activity.autoAdvance = autoAdvance;
        return autoAdvance;
    }

    /**
     * Returns the field after the addition because a compound assignment yields the updated value;
     * for example, with pageOffset at -1 and delta 1 the result is 0.
     */
    public static int addPageOffset(SettingGuideActivity activity, int delta) {
        return activity.pageOffset += delta;
    }

    public static ImageView getModeImage2(SettingGuideActivity activity) {
        return activity.modeImage2;
    }

    public static ImageView setModeImage2(SettingGuideActivity activity, ImageView modeImage2) {
        activity.modeImage2 = modeImage2;
        return modeImage2;
    }

    public static RelativeLayout getContentContainer(SettingGuideActivity activity) {
        return activity.contentContainer;
    }

    public static RelativeLayout setOption2(SettingGuideActivity activity, RelativeLayout option2) {
        activity.option2 = option2;
        return option2;
    }

    public static Runnable getSecondStepRunnable(SettingGuideActivity activity) {
        return activity.secondStepRunnable;
    }

    public static void callShowDefaultDialog(SettingGuideActivity activity) {
        activity.showDefaultDialog();
    }

    public static boolean setBackAllowed(SettingGuideActivity activity, boolean backAllowed) {
        activity.backAllowed = backAllowed;
        return backAllowed;
    }

    /**
     * Returns the value after the subtraction; for example, with pageOffset at 0 and delta 1 the
     * result is -1.
     */
    public static int subtractPageOffset(SettingGuideActivity activity, int delta) {
        return activity.pageOffset -= delta;
    }

    public static ImageView getModeImage3(SettingGuideActivity activity) {
        return activity.modeImage3;
    }

    public static ImageView setModeImage3(SettingGuideActivity activity, ImageView modeImage3) {
        activity.modeImage3 = modeImage3;
        return modeImage3;
    }

    public static RelativeLayout getOption1(SettingGuideActivity activity) {
        return activity.option1;
    }

    public static RelativeLayout setOption3(SettingGuideActivity activity, RelativeLayout option3) {
        activity.option3 = option3;
        return option3;
    }

    public static void callShowPreviewPage(SettingGuideActivity activity) {
        activity.showPreviewPage();
    }

    public static boolean setClickedAction(SettingGuideActivity activity, boolean clickedAction) {
        activity.clickedAction = clickedAction;
        return clickedAction;
    }

    public static int setPageOffset(SettingGuideActivity activity, int pageOffset) {
        activity.pageOffset = pageOffset;
        return pageOffset;
    }

    public static ImageView getModeImage4(SettingGuideActivity activity) {
        return activity.modeImage4;
    }

    public static ImageView setModeImage4(SettingGuideActivity activity, ImageView modeImage4) {
        activity.modeImage4 = modeImage4;
        return modeImage4;
    }

    public static RelativeLayout getOption2(SettingGuideActivity activity) {
        return activity.option2;
    }

    public static RelativeLayout setOption4(SettingGuideActivity activity, RelativeLayout option4) {
        activity.option4 = option4;
        return option4;
    }

    public static ImageView getFirstGuideImage(SettingGuideActivity activity) {
        return activity.firstGuideImage;
    }

    public static ImageView setOption1Image(SettingGuideActivity activity, ImageView option1Image) {
        activity.option1Image = option1Image;
        return option1Image;
    }

    public static RelativeLayout getOption3(SettingGuideActivity activity) {
        return activity.option3;
    }

    public static ImageView getSecondGuideImage(SettingGuideActivity activity) {
        return activity.secondGuideImage;
    }

    public static ImageView setOption2Image(SettingGuideActivity activity, ImageView option2Image) {
        activity.option2Image = option2Image;
        return option2Image;
    }

    public static RelativeLayout getOption4(SettingGuideActivity activity) {
        return activity.option4;
    }

    public static ImageView setOption3Image(SettingGuideActivity activity, ImageView option3Image) {
        activity.option3Image = option3Image;
        return option3Image;
    }

    public static ImageView setOption4Image(SettingGuideActivity activity, ImageView option4Image) {
        activity.option4Image = option4Image;
        return option4Image;
    }

	private void logDebug(String msg) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView: Android rejects window feature requests once the
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_guide_activity);
        // The "source" extra is read only here, so a later onNewIntent cannot change sourceTag.
        if (getIntent() != null){
            sourceTag = getIntent().getStringExtra("source");
        }
        // Start of the stay-time measurement that onUserLeaveHint or onDestroy completes.
        startTime = System.currentTimeMillis();

        contentContainer = (RelativeLayout) findViewById(R.id.setting_guide_content);
        titleText = (TextView) findViewById(R.id.guide_title_id);
        stepsLayout = (LinearLayout) findViewById(R.id.setting_steps_layout);

        IntentFilter inputMethodIntentFilter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
        // Registered in onCreate rather than onResume, so the unregister call in onDestroy always
        // has a matching registration.
        registerReceiver(inputMethodChangedReceiver, inputMethodIntentFilter);

        instance = this;

        fractionBase = Environment.getFractionBase(this);

        // Builds alertDialog and dialogView up front; onDestroy later unbinds dialogView.
        initAlertDialog();
        if(getIntent() != null){
        	// The initial values of both flags come from the launching intent; onNewIntent
        	// overwrites them and onResume uses them and then clears them.
        	showActivateTip = getIntent().getBooleanExtra("active_sogou_tip_extra", false);
        }
        if(getIntent() != null){
        	openedFromNotification = getIntent().getBooleanExtra("click_sogou_no_default_notification", false);
        }

        // Counts one launch for each newly created activity; a relaunch that arrives through
        // onNewIntent does not count again.
        StatisticsData.getInstance(this.getApplicationContext()).launchCount++;
    }

    @Override
    protected void onNewIntent(Intent intent){
    	super.onNewIntent(intent);
    	// Only these two flags are taken from the new intent. setIntent is not called, so
    	// getIntent() in onClick still returns the intent that created the activity.
    	showActivateTip = intent.getBooleanExtra("active_sogou_tip_extra", false);
    	openedFromNotification = intent.getBooleanExtra("click_sogou_no_default_notification", false);
    	logDebug("SettingGuideActivity.....onNewIntent");
    }

    @Override
    protected void onResume() {
    	logDebug("SettingGuideActivity.....onResume");
        // Placed at the top of onResume so the service started from onClick is stopped as soon as
        // the user comes back from system settings.
        if (stopServiceOnResume) {
            stopService(new Intent(this, SettingGuideService.class));
        }
        super.onResume();
        // Paired with the unregister call in onStop, so this receiver listens only between resume
        // and stop.
        registerReceiver(closeDialogsReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));

        clickedAction = false;
        // The page is rebuilt on every visit, because the user may come back from system settings
        // or the picker with a different input method state.
        contentContainer.removeAllViews();
        logDebug("checkSelected " + Environment.checkSelected(this));
        logDebug("checkDefault  " + Environment.checkDefault(this));
        // Picks one of three outcomes: not enabled gives the enable page; enabled and default
        // finishes the activity; enabled but not default gives the switch-default page. For
        // example, after ticking the keyboard in system settings and coming back, checkSelected is
        // true and checkDefault is false, so the switch-default page appears.
        if (!Environment.checkSelected(this)) {
            // input method not enabled yet
            guideType = GUIDE_TYPE_FIRST_RUN;
            stepsLayout.setVisibility(View.VISIBLE);
            // display step2:input method settings
            View view2 = LayoutInflater.from(this).inflate(R.layout.step2_input_method_settings, null);
            pageViews.add(view2);
            contentContainer.addView(view2, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            firstGuideImage = (ImageView) view2.findViewById(R.id.first_guide_image);
            // The 50 ms delay lets the just-added view be attached before firstStepRunnable works
            // on firstGuideImage.
            handler.postDelayed(firstStepRunnable, 50);
            inputMethodSettingsButton = (Button) view2.findViewById(R.id.input_method_settings_button);
            inputMethodSettingsButton.setOnClickListener(this);
            inputMethodSettingsLayout = (LinearLayout) view2.findViewById(R.id.input_method_settings_layout);
            inputMethodSettingsLayout.setOnClickListener(this);

            backAllowed = true;
        } else if (Environment.checkDefault(this)) {
            // Nothing left to guide, so the activity closes; guideType keeps its previous value.
            finish();
        } else {
            // display switch to default keyboard page
            guideType = GUIDE_TYPE_SWITCH_DEFAULT;
            View view2 = LayoutInflater.from(this).inflate(R.layout.step3_input_picker_guide, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            pageViews.add(view2);
            contentContainer.addView(view2, params);
            secondGuideImage = (ImageView) view2.findViewById(R.id.second_guide_image);
            handler.postDelayed(secondStepRunnable, 50);
            inputPickerButton = (Button) view2.findViewById(R.id.input_picker_button);
            inputPickerButton.setOnClickListener(this);
            inputPickerLayout = (LinearLayout) view2.findViewById(R.id.input_picker_layout);
            inputPickerLayout.setOnClickListener(this);

            backAllowed = true;
            // The activate tip is honoured only on the switch-default page; on the other branches
            // the flag is simply cleared below.
            if(showActivateTip){
            	handler.removeMessages(MSG_SHOW_ACTIVATE_TIP);
            	handler.sendEmptyMessageDelayed(MSG_SHOW_ACTIVATE_TIP, 200);
            }
        }

        // Counted here rather than in onCreate so that launches through onNewIntent from the
        // notification are counted too.
        if(openedFromNotification){
        	StatisticsData.getInstance(this.getApplicationContext()).notificationClickCount++;
        }
        // Both flags are cleared after use, so a later ordinary resume (for example, coming back
        // from the picker) neither repeats the tip nor counts the notification click again.
        showActivateTip = false;
        openedFromNotification = false;
    }

	private void showToast(CharSequence msg){
		showToastWithDuration(msg, Toast.LENGTH_SHORT);
	}

	private void showToastWithDuration(CharSequence msg, int duration){
		if(toast != null){
			// Below API 11 the current toast is cancelled before it is shown again; on newer
			// versions the same toast has its text and duration updated and is shown again.
			if(SystemPropertiesReflect.getSdkVersion() < 11){
				toast.cancel();
			}
			toast.setDuration(duration);
			toast.setText(msg);
			toast.show();
		}else{
			// The first call creates the toast from the application context; every later call
			// reuses it.
			toast = Toast.makeText(getApplicationContext(), msg, duration);
			toast.show();
		}
	}

    @Override
    public void onClick(View v) {
        // Every handled case sets clickedAction so onPause will not post the reminder; ids that no
        // case matches leave the flag unchanged.
        int type = v.getId();
        switch (type) {
            // The skip button and the preview page's enable_input button share this path: if the
            // first-run setup is still pending, the default dialog is shown; otherwise the
            // "activity_name_key" extra decides where to go next.
            case R.id.setting_guide_skip_button :
            case R.id.enable_input:
            	clickedAction = true;
            	StatisticsData.getInstance(this.getApplicationContext()).createBackgroundPopup++;

            	// 若是从主题、表情预览页过来的设置引导Activity，那么再次跳转回去
            	if(needsFirstRunSetup()){
            		showDefaultDialog();
            	}else{
            		// Routing by extra value: null or unknown finishes the activity;
            		// "ExpressionPreviewActivity" reopens the expression preview only when
            		// startFrom is 1; "ThemePreviewActivity" reopens the theme preview only when
            		// intentToInstallTheme is true; "WallpaperThemePreview" always opens
            		// MyCenterThemeActivity. For example, "ThemePreviewActivity" with
            		// intentToInstallTheme false does nothing and the guide stays open.
            		String extraKey = "activity_name_key";
            		// getIntent() is not null-checked here, unlike in onCreate.
            		String extraValue = getIntent().getStringExtra(extraKey);
            		boolean isWallPaperTheme = getIntent().getBooleanExtra("com.sohu.inputmethod.sogou.zui.wallpaper.theme", false);
            		if(extraValue == null
            				|| !extraValue.equals("WallpaperThemePreview")){
            			if(extraValue == null 
            					|| !extraValue.equals("ThemePreviewActivity")){
            				if(extraValue == null
            						|| !extraValue.equals("ExpressionPreviewActivity")){
            					finish();
            				}else if(extraValue != null
            						&& extraValue.equals("ExpressionPreviewActivity")){
            					int startFromFlag = getIntent().getIntExtra("startFrom", 0);
            					if(startFromFlag == 1){
            						Intent intent2 = new Intent(SettingGuideActivity.this, ExpressionPreviewActivity.class);
            						intent2.setAction(Intent.ACTION_VIEW);
            						// The expression package id and the intent data are copied
            						// from the intent that launched this activity, so the preview
            						// reopens on the same package.
            						intent2.putExtra("exp_package_id", getIntent().getStringExtra("exp_package_id"));
            						intent2.setDataAndType(getIntent().getData(), "");
            						intent2.putExtra("startFrom", 1);
            						startActivity(intent2);
            						finish();
            					}
            				}
            			}else if(extraValue != null
            					&& extraValue.equals("ThemePreviewActivity")){
            				boolean intentToInstallJar = getIntent().getBooleanExtra("intentToInstallTheme", false);
            				if(intentToInstallJar){
            					Intent intent2 = new Intent(SettingGuideActivity.this, ThemePreviewActivity.class);
                                intent2.setAction(Intent.ACTION_VIEW);
                                // Carries the themeID, the data URI and intentToInstallTheme=true
                                // back to the theme preview, so it can continue the install.
                                intent2.putExtra("themeID", getIntent().getStringExtra("themeID"));
                                intent2.setDataAndType(getIntent().getData(), "");
                                intent2.putExtra("intentToInstallTheme", true);
                                startActivity(intent2);
                                finish();
            				}
            			}
            		}else if(extraValue != null
                            && extraValue.equals("WallpaperThemePreview")){
                    	Intent intent2 = new Intent(SettingGuideActivity.this, MyCenterThemeActivity.class);
                    	// The wallpaper flag and theme path are taken from the launching intent
                    	// and passed on unchanged.
                    	intent2.putExtra("com.sohu.inputmethod.sogou.zui.wallpaper.theme", isWallPaperTheme);   
                    	intent2.putExtra("theme_path", getIntent().getStringExtra("theme_path"));
                        startActivity(intent2);
                        finish();
            		}
            	}
                break;
            // 在设置引导Activity的按钮上加打开设置Activity的功能
            case R.id.input_method_settings_button :
            case R.id.input_method_settings_layout:
            	clickedAction = true;
            	StatisticsData.getInstance(this.getApplicationContext()).backgroundSettingsCount++;
                // startActivity throws if no activity handles the input method settings action;
                // the catch shows an error toast and closes the guide.
                try {
                    Intent intent3 = new Intent();
                    intent3.setAction(Intent.ACTION_MAIN);
                    // This second setAction replaces ACTION_MAIN, so the intent that is sent
                    // carries Settings.ACTION_INPUT_METHOD_SETTINGS.
                    intent3.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    startActivity(intent3);
                    // Set before the service is started, so the next onResume, which happens when
                    // the user returns from settings, stops it.
                    stopServiceOnResume = true;
                    startService(new Intent(this, SettingGuideService.class));
                    showToast(getString(R.string.enable_input_hint));
                } catch (Exception e) {
                	showToast(getString(R.string.default_dictionary_path_error));
                    SettingGuideActivity.this.finish();
                }
                break;
            case R.id.input_picker_button:
            case R.id.input_picker_layout:
            	clickedAction = true;
                // showInputMethodPicker opens the system chooser; a switch there broadcasts
                // ACTION_INPUT_METHOD_CHANGED, which inputMethodChangedReceiver listens for.
                InputMethodManager immProxy = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                StatisticsData.getInstance(this.getApplicationContext()).inputPickerCount++;
            	immProxy.showInputMethodPicker();
                showToast(getString(R.string.switch_default_prompt));
                break;
            case R.id.fourth_guide_btn_enable:
            case R.id.preview_button:
            	clickedAction = true;
            	// refreshImeConfig is called only when the input method service is running; in
            	// either case the preview page is then shown.
            	if(SogouIME.instance != null){
            		SogouIME.instance.refreshImeConfig();
            	}
            	StatisticsData.getInstance(this.getApplicationContext()).StatEvent++;
            	showPreviewPage();
            	break;
            // The keyboard-mode options each record guideMode, highlight their layout, show
            // enableButton, hide statusText, store a setting and switch the running IME. option1:
            // right key, mode 2; option2: left key, mode 2; option3: right key, mode 4; option4:
            // right key, mode 3. enableButton, statusText and the option views are assigned only
            // through the static setters, so they must be set before these clicks.
            case R.id.option1_layout:
            	clickedAction = true;
            	StatisticsData.getInstance(this.getApplicationContext()).guideMode = 0;
            	highlightOption(v.getId());
            	enableButton.setVisibility(View.VISIBLE);
            	statusText.setVisibility(View.GONE);
            	SettingManager.getInstance(this).setSecondaryValue(getString(R.string.entry_skin_right_key));
            	if(SogouIME.instance != null){
            		SogouIME.instance.setKeyboardMode(2);
            	}
            	break;
            case R.id.option2_layout:
            	clickedAction = true;
            	StatisticsData.getInstance(this.getApplicationContext()).guideMode = 1;
            	highlightOption(v.getId());
            	enableButton.setVisibility(View.VISIBLE);
            	statusText.setVisibility(View.GONE);
            	SettingManager.getInstance(this).setSecondaryValue(getString(R.string.entry_skin_left_key));
            	if(SogouIME.instance != null){
            		SogouIME.instance.setKeyboardMode(2);
            	}
            	break;
            case R.id.option3_layout:
            	clickedAction = true;
            	StatisticsData.getInstance(this.getApplicationContext()).guideMode = 2;
            	highlightOption(v.getId());
            	enableButton.setVisibility(View.VISIBLE);
            	statusText.setVisibility(View.GONE);
            	SettingManager.getInstance(this).setSecondaryValue(getString(R.string.entry_skin_right_key));
            	if(SogouIME.instance != null){
            		SogouIME.instance.setKeyboardMode(4);
            	}
            	break;
            case R.id.option4_layout:
            	clickedAction = true;
            	StatisticsData.getInstance(this.getApplicationContext()).guideMode = 3;
            	highlightOption(v.getId());
            	enableButton.setVisibility(View.VISIBLE);
            	statusText.setVisibility(View.GONE);
            	SettingManager.getInstance(this).setSecondaryValue(getString(R.string.entry_skin_right_key));
            	if(SogouIME.instance != null){
            		SogouIME.instance.setKeyboardMode(3);
            	}
				break;
            // Unlike option1 to option4, this case writes through setThirdValue, counts extraCount
            // and uses mode 7. highlightOption resets all four options to normal for this id.
            case R.id.eight_row_button_layout:
                clickedAction = true;
                StatisticsData.getInstance(this.getApplicationContext()).guideMode = 4;
                StatisticsData.getInstance(this.getApplicationContext()).extraCount++;
                highlightOption(v.getId());
                enableButton.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
                SettingManager.getInstance(this).setThirdValue(
                        getString(R.string.entry_skin_left_key));
                if (SogouIME.instance != null) {
                    SogouIME.instance.setKeyboardMode(7);
                }
                break;
            default :
                break;
        }
    }

    /**
     * Removes only the two step runnables; pending MSG_SHOW_ACTIVATE_TIP messages are left alone.
     * The null check covers calls made after onDestroy has cleared handler.
     */
    private void cancelDelayedTasks() {
    	if (handler != null) {
    		handler.removeCallbacks(firstStepRunnable);
    		handler.removeCallbacks(secondStepRunnable);
    	}
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 未点击引导按钮就离开时，发出设置引导通知
        if(!clickedAction){
	        // Not enabled: the notification reopens the guide marked as a notification click.
	        // Enabled but not default: it also sets the activate-tip extra so onResume schedules
	        // MSG_SHOW_ACTIVATE_TIP. Enabled and default: no notification.
	        if(!Environment.checkSelected(this)){
	        	Intent intent = new Intent(this, SettingGuideActivity.class);
	        	intent.putExtra("click_sogou_no_default_notification", true);
	        	// Both branches use request code 0 with FLAG_CANCEL_CURRENT, so any earlier
	        	// PendingIntent for this activity is cancelled and replaced, and the extras of the
	        	// new intent take effect.
	        	PendingIntent pIntent = PendingIntent.getActivity(
	            		this,  
	            		0, 
	            		intent, 
	            		PendingIntent.FLAG_CANCEL_CURRENT);
	        	CustomNotification noti = new CustomNotification(this, null);
	            noti.showNotification(GUIDEACTIVITY_ID, getString(R.string.pose_no_default_notification_message),
	                    getString(R.string.pose_no_default_notification_message), getString(R.string.pose_no_default_notification_content),
	                    null, R.drawable.noti_icon_bg, R.drawable.small_logo_chn_ic, pIntent);
	        }else if(!Environment.checkDefault(this)){
	        	Intent intent = new Intent(this, SettingGuideActivity.class);
	        	intent.putExtra("active_sogou_tip_extra", true);
	        	intent.putExtra("click_sogou_no_default_notification", true);
	        	PendingIntent pIntent = PendingIntent.getActivity(
	            		this,  
	            		0, 
	            		intent, 
	            		PendingIntent.FLAG_CANCEL_CURRENT);
	        	CustomNotification noti = new CustomNotification(this, null);
	        	noti.showNotification(GUIDEACTIVITY_ID, getString(R.string.pose_no_default_notification_message),
	        			getString(R.string.pose_no_default_notification_message), getString(R.string.pose_no_default_notification_content),
	        			null, R.drawable.noti_icon_bg, R.drawable.small_logo_chn_ic, pIntent);
	        }
        }
    }

    @Override
    protected void onStop() {
    	// Cancelled in onStop so the step runnables do not run while the activity is not visible.
    	cancelDelayedTasks();
    	// unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
    	// that exception is ignored here.
    	try{
    		unregisterReceiver(closeDialogsReceiver);
    	}catch(Exception e){
    	}
        super.onStop();
        // 发送广播给receiver，发送激活结果的pingback
        if (sourceTag != null && Environment.checkSelected(this)) {
        	StringBuilder builder = new StringBuilder();
            builder.append("&type=").append(sourceTag);
            if(Environment.checkDefault(this)){
            	builder.append("&switchsuc=1");
            }else{
            	builder.append("&switchfail=1");
            }
            // An explicit intent aimed at AutoUpgradeReceiver, carrying the query-style fragment
            // built above.
            Intent intent = new Intent(this, AutoUpgradeReceiver.class);
            intent.setAction("sogou.action.send.pingback.after.sogou.active");
            intent.putExtra("pb_data", builder.toString());
            sendBroadcast(intent);
            builder.setLength(0);
        }
    }

    // if home pressed, this method is called
    @Override
    public void onUserLeaveHint() {
        // Each guide type increments its own counter; guideType -1 (the activity finished in
        // onResume) increments none.
        if (guideType == GUIDE_TYPE_FIRST_RUN) {
            StatisticsData.getInstance(this.getApplicationContext()).ActivityNotifier++;
        } else if (guideType == GUIDE_TYPE_SWITCH_DEFAULT) {
            StatisticsData.getInstance(this.getApplicationContext()).invalidateEditView++;
        } else if (guideType == GUIDE_TYPE_IME_SELECTED) {
            StatisticsData.getInstance(this.getApplicationContext()).createVoiceInputView++;
        } else if (guideType == GUIDE_TYPE_KEYBOARD_SIZE) {
            StatisticsData.getInstance(this.getApplicationContext()).scheduleDailyTask++;
        }

        // The first of onUserLeaveHint and onDestroy to run records the stay time as a string in
        // composingBuffer; the later one leaves it untouched.
        if (elapsedTime == 0) {
            elapsedTime = System.currentTimeMillis() - startTime;

            String timeStr = String.valueOf(elapsedTime);
            StatisticsData.getInstance(this.getApplicationContext()).composingBuffer = timeStr;
        }
        cancelDelayedTasks();
        super.onUserLeaveHint();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
        	// Every back press is counted, and presses on the enable page are counted a second
        	// time.
        	StatisticsData.getInstance(this.getApplicationContext()).backKeyCount++;
        	if(guideType == GUIDE_TYPE_FIRST_RUN){
        		StatisticsData.getInstance(this.getApplicationContext()).backFirstRunCount++;
        	}
        	// Cleared so that leaving through back counts as leaving without action, and onPause
        	// posts the reminder.
        	clickedAction = false;
            if (backAllowed) {
                result = super.onKeyDown(keyCode, event);
            } else {
                // When back is blocked, the toast depends on statusText: if it is visible, the
                // user is asked to pick a keyboard mode; otherwise the generic back-not-allowed
                // message is shown.
                if (statusText != null && statusText.getVisibility() == View.VISIBLE) {
                	showToast(getString(R.string.select_keyboard_mode_info));
                }else{
                	showToast(getString(R.string.back_not_allowed));
                }
            }
        } else {
        	if(KeyEvent.KEYCODE_HOME == keyCode){
        		// The guide closes on KEYCODE_HOME, and the key is still passed to the superclass.
        		finish();
        	}
        	result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void initAlertDialog(){
        // Guarded so repeated calls keep the existing dialog; on API 11 and later the two-argument
        // AlertDialog.Builder constructor is used, which @TargetApi covers.
        if (alertDialog == null) {
        	if (SystemPropertiesReflect.getSdkVersion() >= 11) {
        		alertDialog = new AlertDialog.Builder(this, 2131361808)
        				.create();
        		dialogView = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.layout_for_alert_dialog_hc,null);
			} else {
	            alertDialog = new AlertDialog.Builder(this).create();
	            dialogView = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.layout_for_alert_dialog,null);
	            TextView titleView = (TextView)dialogView.findViewById(R.id.my_acticity_theme_titile);
	            titleView.setText(getString(R.string.welcome_message_title));
	            alertDialog.setView(dialogView);
			}
            // The dialog ignores the back key.
            alertDialog.setCancelable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs that are still showing are dismissed so their windows do not outlive the
        // activity.
        if (alertDialog != null && alertDialog.isShowing()) {    //若 Activity 被销毁时仍然有弹出框显示，则消除弹出框
        	alertDialog.dismiss();
        	alertDialog = null;
        }
        //若 Activity 被销毁时仍然有弹出框显示，则消除弹出框
        if(defaultDialog != null && defaultDialog.isShowing()){
        	defaultDialog.dismiss();
        	defaultDialog= null;
        }
        // Releases drawables in the dialog layout before the reference is dropped below.
        Environment.unbindDrawablesAndRecyle(dialogView);
        // Registered in onCreate, so this call always has a matching registration and needs no try
        // block.
        unregisterReceiver(inputMethodChangedReceiver);
        inputMethodChangedReceiver = null;
        // Fallback stay-time measurement when onUserLeaveHint never ran, for example when the user
        // leaves with back.
        if (elapsedTime == 0) {
            elapsedTime = System.currentTimeMillis() - startTime;

            String timeStr = String.valueOf(elapsedTime);
            StatisticsData.getInstance(this.getApplicationContext()).composingBuffer = timeStr;
        }
        if(toast != null){
        	toast.cancel();
        	toast = null;
        }
        alertDialog = null;
        defaultDialog = null;
        dialogView = null;
        // The current container is cleaned first, then every page ever added, because onResume and
        // showPreviewPage remove pages from the container without unbinding them.
        Environment.unbindDrawablesAndRecyle(contentContainer);
        int len = pageViews.size();
        View viewItem = null;
        for (int i = 0; i < len; i++) {
            viewItem = pageViews.get(i);
            Environment.unbindDrawablesAndRecyle(viewItem);
        }
        if (firstGuideImage != null) {
        	firstGuideImage.setImageDrawable(null);
        	firstGuideImage.setBackgroundDrawable(null);
        	firstGuideImage = null;
        }
        if (secondGuideImage != null) {
        	secondGuideImage.setImageDrawable(null);
        	secondGuideImage.setBackgroundDrawable(null);
        	secondGuideImage = null;
        }
        // removeCallbacksAndMessages(null) also drops any pending MSG_SHOW_ACTIVATE_TIP; handler
        // is then set to null so later cancelDelayedTasks calls do nothing.
        if (handler != null) {
        	cancelDelayedTasks();
        	handler.removeCallbacksAndMessages(null);
        	handler = null;
        }
        instance = null;
        Environment.collectGarbage();
    }

    /**
     * Width is half of fractionBase minus 50 dp, rounded; height keeps the drawable's aspect
     * ratio. For example, fractionBase 1080 at density 3 gives (1080 - 150) / 2 + 0.5 = 465.5, so
     * 465; a 200x100 icon has ratio 2, so the height is 232.5 + 0.5 = 233. Views without layout
     * params are left alone.
     */
    private void resizeGuideImage(ImageView imageView) {
        if (imageView != null && imageView.getLayoutParams() != null) {
            if (iconWidth == -1 || iconHeight == -1) {
            	Drawable drawable = getResources().getDrawable(R.drawable.setting_guide_step_two);
            	iconWidth = drawable.getIntrinsicWidth();
            	iconHeight = drawable.getIntrinsicHeight();
            }

            imageView.getLayoutParams().width = (int) ((this.fractionBase - 50 * this.getResources()
                    .getDisplayMetrics().density) / 2f + 0.5f);

            imageView.getLayoutParams().height = (int) (imageView.getLayoutParams().width / (iconWidth * 1f / iconHeight) + 0.5f);
        }
    }

    /**
     * The chosen option gets the selected background and the slip_left2 image, and the others get
     * normal/slip_right2; eight_row_button_layout makes all four normal. An id not listed changes
     * nothing. The option views must already be assigned through the static setters.
     */
    private void highlightOption(int v){
        if(v == R.id.option1_layout){
            option1.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_selected);
            option2.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_normal);
            option4.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_normal);
            option3.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_normal);

            option1Image.setImageResource(R.drawable.chn_ic_set_guide_slip_left2);
            option2Image.setImageResource(R.drawable.chn_ic_set_guide_slip_right2);
            option3Image.setImageResource(R.drawable.chn_ic_set_guide_slip_right2);
            option4Image.setImageResource(R.drawable.chn_ic_set_guide_slip_right2);
        }else if(v == R.id.option2_layout){
            option1.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_normal);
            option2.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_selected);
            option4.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_normal);
            option3.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_normal);

            option1Image.setImageResource(R.drawable.chn_ic_set_guide_slip_right2);
            option2Image.setImageResource(R.drawable.chn_ic_set_guide_slip_left2);
            option3Image.setImageResource(R.drawable.chn_ic_set_guide_slip_right2);
            option4Image.setImageResource(R.drawable.chn_ic_set_guide_slip_right2);
        }
        else if(v == R.id.eight_row_button_layout){
            option1.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_normal);
            option2.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_normal);
            option4.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_normal);
            option3.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_normal);

            option1Image.setImageResource(R.drawable.chn_ic_set_guide_slip_right2);
            option2Image.setImageResource(R.drawable.chn_ic_set_guide_slip_right2);
            option3Image.setImageResource(R.drawable.chn_ic_set_guide_slip_right2);
            option4Image.setImageResource(R.drawable.chn_ic_set_guide_slip_right2);
        }else if(v == R.id.option3_layout){
            option1.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_normal);
            option2.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_normal);
            option4.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_normal);
            option3.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_selected);

            option1Image.setImageResource(R.drawable.chn_ic_set_guide_slip_right2);
            option2Image.setImageResource(R.drawable.chn_ic_set_guide_slip_right2);
            option3Image.setImageResource(R.drawable.chn_ic_set_guide_slip_left2);
            option4Image.setImageResource(R.drawable.chn_ic_set_guide_slip_right2);
        }else if(v == R.id.option4_layout){
            option1.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_normal);
            option2.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_normal);
            option4.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_selected);
            option3.setBackgroundResource(R.drawable.chn_keyboard_mode_bg_normal);
            option1Image.setImageResource(R.drawable.chn_ic_set_guide_slip_right2);
            option2Image.setImageResource(R.drawable.chn_ic_set_guide_slip_right2);
            option3Image.setImageResource(R.drawable.chn_ic_set_guide_slip_right2);
            option4Image.setImageResource(R.drawable.chn_ic_set_guide_slip_left2);
        }
    }

    private void showPreviewPage(){
    	// This page's enable_input button is handled by the skip branch of onClick.
    	guideType = GUIDE_TYPE_IME_SELECTED;
    	// INVISIBLE rather than GONE, so the steps bar keeps its space and the layout does not
    	// shift.
    	stepsLayout.setVisibility(View.INVISIBLE);
    	contentContainer.removeAllViews();
    	View view = LayoutInflater.from(this).inflate(R.layout.preview_pic, null);
    	ImageView previewImage = (ImageView)view.findViewById(R.id.preview_image);
    	// Square preview sized from fractionBase; for example, 0.42 × 1080 = 453.6, which the int
    	// cast truncates to 453.
    	previewImage.getLayoutParams().width = (int)(0.42f * fractionBase);
    	previewImage.getLayoutParams().height = previewImage.getLayoutParams().width;
    	ImageView secondPreviewImage = (ImageView)view.findViewById(R.id.second_preview_image);
    	previewButton = (Button)view.findViewById(R.id.enable_input);
    	previewButton.setOnClickListener(this);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
    			ViewGroup.LayoutParams.WRAP_CONTENT);
    	// Added to pageViews so onDestroy unbinds it even after a later onResume clears the
    	// container.
    	pageViews.add(view);
    	contentContainer.addView(view, params);
    	StatisticsData.getInstance(this.getApplicationContext()).previewPageCount++;
    }

	/**
	 * Created by showDefaultDialog and dismissed in onDestroy if it is still showing.
	 */
	private AlertDialog defaultDialog;

    /**
     * @return true if is first run, false otherwise
     */
    public boolean needsFirstRunSetup() {
        Context appContext = getApplicationContext();
        // The flag is stored as a string and compared with the value_true string resource; a
        // missing key (null) or any other text means setup is still needed.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        String firstRunValue = preferences.getString(getString(R.string.preference_key_first_run), null);
        if (null == firstRunValue || !firstRunValue.equals(appContext.getString(R.string.value_true))) {
            return true;
        } else { // first run setup process has already been finished
            return false;
        }
    }

    /**
     * Each call builds a new dialog through SettingManager and overwrites defaultDialog; the
     * positive button gets a listener constructed with this activity.
     */
    private void showDefaultDialog() {
    	defaultDialog = SettingManager.getInstance(this).createAlertDialog(this);
    	defaultDialog.setIcon(R.drawable.chn_ic_app_24);
    	defaultDialog.setTitle(getString(R.string.pref_switch_to_keyboard_title));
    	defaultDialog.setMessage(getString(R.string.prompt_warning_no_default_ime));
    	defaultDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.OK), new FinishOnClickListener(this));
    	defaultDialog.show();
    }
}
