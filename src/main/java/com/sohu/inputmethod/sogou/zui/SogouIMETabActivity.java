/*
 * Hosts a tabbed settings screen. onCreate points four tab headers at one shared click listener
 * and uses orientation, an intent extra and stored settings to decide whether the tab strip and
 * the fourth tab show. It then calls setupPages to fill the view pager. Intents from onCreate and
 * onNewIntent wait in pendingIntent, which each create*View method reads and then clears, so
 * extras such as install or update flags reach only the next page built. highlightTab records
 * currentTab, which the lifecycle, key and configuration handlers use to pick the helper that gets
 * the work.
 */
package com.sohu.inputmethod.sogou.zui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.InstallThemeService;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.ThemeManagerTab;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.util.SystemPropertiesReflect;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.CellDictManager;
import unnamed.AppRecommendManager;
import unnamed.TipAnimation;
import unnamed.HotdictManager;
import unnamed.AppConfig;
import unnamed.TabHandler;
import unnamed.TipHideTask;
import unnamed.TipClickListener;
import unnamed.TitleClickListener;
import unnamed.TabClickListener;
import unnamed.TabPageListener;
import unnamed.TabPagerAdapter;

public class SogouIMETabActivity extends Activity
{
  /**
   * Static, so every instance shares it; onUserLeaveHint sets it true and nothing in this class
   * sets it back.
   */
  public static boolean userLeftApp = false;
  /**
   * Millisecond timestamp for stay-time statistics. It is set when a logo launch is seen, zeroed
   * by onPause, and restarted by onResume when it reads zero.
   */
  private long startTime;
  private ImageView titleImage;
  private PopupWindow popupWindow;
  private SogouTabSelectLine tabSelectLine;
  private ArrayList<View> tabViews;
  private int screenWidth;
  /**
   * Screen width divided by tabCount, for example 1080 px / 4 = 270 px. It is handed to the
   * selection line under the headers.
   */
  private int tabWidth;
  private TextView hotDictTitle;
  private TextView themeTitle;
  private TextView cellDictTitle;
  private TextView appRecommendTitle;
  private final String tag = "SogouIMETabActivity";
  private final boolean reserved = false;
  private SogouTabViewPager viewPager = null;
  private RelativeLayout tabLayout = null;
  private RelativeLayout tabTitleLayout = null;
  private LinearLayout themeTab = null;
  private LinearLayout hotDictTab = null;
  private LinearLayout cellDictTab = null;
  private LinearLayout appRecommendTab = null;
  private RelativeLayout recommendPopLayout = null;
  private TextView recommendPopText = null;
  private TextView appRecommendLine = null;
  private TextView appRecommendTip = null;
  private ThemeManagerTab themeManager = null;
  private CellDictManager cellDictHelper = null;
  private HotdictManager keyboardTabHelper = null;
  private AppRecommendManager hotDictHelper = null;
  private RelativeLayout rootLayout = null;
  private View unusedView = null;
  private View themeView = null;
  private View keyboardView = null;
  private View cellDictView = null;
  private View hotDictView = null;
  /**
   * Tab index of the highlighted header; it is written only by highlightTab.
   */
  private int currentTab = 0;
  private boolean hasUpdate = false;
  /**
   * Intent whose extras the next page builder consumes; each create*View method sets it back to
   * null.
   */
  private Intent pendingIntent = null;
  /**
   * Four with the fourth header shown, three when it is hidden; it is the divisor for tabWidth.
   */
  private int tabCount = 4;
  TabPagerAdapter pagerAdapter = null;
  /**
   * When true, setupPages adds hotDictView as a second pager page; it starts false and its only
   * assignment here sets it false again.
   */
  private boolean showExtraTab = false;
  /**
   * Makes getCurrentView return the cached view instead of building one, and suppresses the header
   * tip in showRecommendTips.
   */
  private boolean hotDictEnabled = false;
  private boolean fromLogo = false;
  private boolean resumed = false;
  /**
   * Receives message 100, posted 900 ms after the header tip is shown; onDestroy removes pending
   * 100 messages before dropping it.
   */
  private Handler handler = new TabHandler(this);

  View.OnClickListener titleClickListener = new TitleClickListener(this);

  View.OnClickListener tabClickListener = new TabClickListener(this);

  /**
   * These static accessors give code outside the class read and write access to private fields and
   * methods.
   */
  public static int getCurrentTab(SogouIMETabActivity activity)
  {
    return activity.currentTab;
  }

  public static long getStartTime(SogouIMETabActivity activity)
  {
    return activity.startTime;
  }

  /**
   * Returns the stored value so the call can be used inside an expression.
   */
  public static long setStartTime(SogouIMETabActivity activity, long time)
  {
    activity.startTime = time;
    return time;
  }

  public static CellDictManager getCellDictHelper(SogouIMETabActivity activity)
  {
    return activity.cellDictHelper;
  }

  public static PopupWindow getPopupWindow(SogouIMETabActivity activity)
  {
    return activity.popupWindow;
  }

  public static PopupWindow setPopupWindow(SogouIMETabActivity activity, PopupWindow window)
  {
    activity.popupWindow = window;
    return window;
  }

  public static RelativeLayout getRecommendPopLayout(SogouIMETabActivity activity)
  {
    return activity.recommendPopLayout;
  }

  public static TextView getAppRecommendTip(SogouIMETabActivity activity)
  {
    return activity.appRecommendTip;
  }

  public static ThemeManagerTab getThemeManager(SogouIMETabActivity activity)
  {
    return activity.themeManager;
  }

  public static SogouTabSelectLine getTabSelectLine(SogouIMETabActivity activity)
  {
    return activity.tabSelectLine;
  }

  public static SogouTabViewPager getViewPager(SogouIMETabActivity activity)
  {
    return activity.viewPager;
  }

  public static void startTipAnimation(SogouIMETabActivity activity)
  {
    activity.startTipAnimation();
  }

  public static void highlightTab(SogouIMETabActivity activity, int tab)
  {
    activity.highlightTab(tab);
  }

  public static boolean isFromLogo(SogouIMETabActivity activity)
  {
    return activity.fromLogo;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean bool = true;
    switch (item.getItemId())
    {
    case android.R.id.home:
      // Treat the action bar home button as a back key press
      dispatchKeyEvent(new KeyEvent(0, 4));
      // The second event is the up action for the same key code, so a complete down-up pair goes
      // through this activity's key handling, onKeyDown included.
      dispatchKeyEvent(new KeyEvent(1, 4));
      break;
    default:
      bool = super.onOptionsItemSelected(item);
      break;
    }
    return bool;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Applied before setContentView so the layout inflated below picks up the light theme.
    setTheme(android.R.style.Theme_DeviceDefault_Light);
    ActionBar actionBar = getActionBar();
    // The second argument is the mask: home-as-up and the custom view are switched on, show-home
    // is switched off, and options outside the mask are left alone.
    actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM,
        ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
    actionBar.setTitle(R.string.title_theme_setting);
    this.rootLayout = (RelativeLayout)((LayoutInflater)getSystemService("layout_inflater")).inflate(R.layout.sogou_tab, null,false);
    setContentView(this.rootLayout);
    AppConfig.getInstance().init(getApplicationContext());
    BackgroundService.getInstance(getApplicationContext());
    this.titleImage = ((ImageView)findViewById(R.id.setting_title_image));
    this.titleImage.setOnClickListener(this.titleClickListener);
    this.tabTitleLayout = ((RelativeLayout)findViewById(R.id.tab_title));
    this.viewPager = ((SogouTabViewPager)findViewById(R.id.sogoutab_viewgroup));
    this.tabLayout = ((RelativeLayout)findViewById(R.id.tab_layout));
    this.themeTab = ((LinearLayout)findViewById(R.id.tab_theme));
    this.hotDictTab = ((LinearLayout)findViewById(R.id.tab_hotdict));
    this.cellDictTab = ((LinearLayout)findViewById(R.id.tab_celldict));
    this.recommendPopLayout = ((RelativeLayout)findViewById(R.id.recommend_app_pop_layout));
    this.recommendPopText = ((TextView)findViewById(R.id.recommend_app_pop_text));
    this.appRecommendTab = ((LinearLayout)findViewById(R.id.tab_app_recommend));
    this.appRecommendLine = ((TextView)findViewById(R.id.tab_app_recommend_line));
    this.appRecommendTip = ((TextView)findViewById(R.id.app_recommend_tip));
    this.hotDictTitle = ((TextView)findViewById(R.id.tab_title_hotdict));
    this.themeTitle = ((TextView)findViewById(R.id.tab_title_theme));
    this.cellDictTitle = ((TextView)findViewById(R.id.tab_title_celldict));
    this.appRecommendTitle = ((TextView)findViewById(R.id.tab_title_app_recommend));
    this.tabSelectLine = ((SogouTabSelectLine)findViewById(R.id.sogoutab_line));
    // Each header's view id is overwritten with its tab index 0 to 3 before the shared listener is
    // attached, so the layout ids no longer find these headers afterwards.
    this.themeTab.setId(0);
    this.themeTab.setOnClickListener(this.tabClickListener);
    this.hotDictTab.setId(1);
    this.hotDictTab.setOnClickListener(this.tabClickListener);
    this.cellDictTab.setId(2);
    this.cellDictTab.setOnClickListener(this.tabClickListener);
    this.appRecommendTab.setId(3);
    this.appRecommendTab.setOnClickListener(this.tabClickListener);
    // Unless AppConfig.showTabsInLandscape is set, landscape hides both the tab strip and the
    // title row, leaving only the pager.
    if ((!AppConfig.showTabsInLandscape) && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE))
    {
      this.tabLayout.setVisibility(View.GONE);
      this.tabTitleLayout.setVisibility(View.GONE);
    }
    else
    {
      this.tabLayout.setVisibility(View.VISIBLE);
      this.tabTitleLayout.setVisibility(View.VISIBLE);
    }
    // A true "force" extra shows the fourth tab even when the stored setting is off, and also
    // stores the setting as on.
    boolean bool1 = getIntent().getBooleanExtra("force", false);
    if ((!bool1) && (!SettingManager.getInstance(getApplicationContext()).isAppRecommendTabEnabled()))
    {
      this.appRecommendLine.setVisibility(View.GONE);
      this.appRecommendTab.setVisibility(View.GONE);
    }
    else
    {
      this.appRecommendLine.setVisibility(View.VISIBLE);
      this.appRecommendTab.setVisibility(View.VISIBLE);
      if (bool1)
        SettingManager.getInstance(getApplicationContext()).setAppRecommendTabEnabled(true);
      // Recommend type 1 or 2 turns hotDictEnabled on, and an SDK level below 8 turns it back off.
      // It has to be settled before showRecommendTips, which reads it.
      if ((SettingManager.getInstance(getApplicationContext()).getAppRecommendType() == 1) || (SettingManager.getInstance(getApplicationContext()).getAppRecommendType() == 2))
        this.hotDictEnabled = true;
      if (SystemPropertiesReflect.getSdkVersion() < 8)
        this.hotDictEnabled = false;
      StatisticsData.getInstance(getApplicationContext()).appRecommendTabShowCount = (1 + StatisticsData.getInstance(getApplicationContext()).appRecommendTabShowCount);
      // Reached only when the fourth tab is visible, so the tip and the pop banner are only
      // offered then.
      showRecommendTips(getIntent().getIntExtra("select_tab", 0));
    }
    this.screenWidth = getResources().getDisplayMetrics().widthPixels;
    // A visibility of 0 is View.VISIBLE. With the fourth header gone the strip has three slots,
    // for example 720 px / 3 = 240 px. When the strip is hidden, tabWidth stays 0 until setupPages
    // computes it.
    if ((this.tabLayout != null) && (this.tabLayout.getVisibility() == 0))
    {
      this.tabCount = 4;
      if ((this.appRecommendTab != null) && (this.appRecommendTab.getVisibility() != 0))
      {
        this.tabCount = 3;
        this.showExtraTab = false;
      }
      this.tabWidth = (this.screenWidth / this.tabCount);
    }
    this.pendingIntent = getIntent();
    // A launch carrying the logo extra starts the clock that onPause turns into per-tab maximum
    // stay times.
    if ((this.pendingIntent != null) && (this.pendingIntent.getBooleanExtra("start.from.sogou.logo", false)))
    {
      this.fromLogo = true;
      this.startTime = System.currentTimeMillis();
    }
    if (this.tabSelectLine != null)
      this.tabSelectLine.setTabWidth(this.tabWidth);
    // The start tab comes from "select_tab" (default 0); an intent with the matching action string
    // forces tab 3 instead.
    int i = getIntent().getIntExtra("select_tab", 0);
    if ((getIntent() != null) && (getIntent().getAction() != null) && (getIntent().getAction().equals("com.evrovan.androidtool.action.START_ACTIVITY")))
      i = 3;
    setupPages(i);
    AppConfig.onActivityCreated();
  }

  /**
   * For tabs 0 to 2, shows the stored header tip and the stored pop banner, each only if enabled
   * and its text is non-empty, and counts each display in StatisticsData. For tab 3, hides both
   * and stores them as disabled. hasUpdate becomes true when a shown item's action is "update".
   */
  private void showRecommendTips(int tab)
  {
    switch (tab)
    {
    case 0:
    case 1:
    case 2:
      boolean bool = SettingManager.getInstance(getApplicationContext()).isAppRecommendTipEnabled();
      // The tip is skipped while hotDictEnabled is true. Its "update" action is still checked when
      // the tip text is empty.
      if ((!this.hotDictEnabled) && (bool))
      {
        String str = SettingManager.getInstance(getApplicationContext()).getAppRecommendTipText();
        if ((str != null) && (!str.equals("")))
        {
          if (this.handler != null)
            this.handler.sendEmptyMessageDelayed(100, 900L);
          this.appRecommendTip.setVisibility(View.VISIBLE);
          this.appRecommendTip.setText(str);
          StatisticsData.getInstance(getApplicationContext()).appRecommendTipShowCount = (1 + StatisticsData.getInstance(getApplicationContext()).appRecommendTipShowCount);
        }
        if ("update".equals(SettingManager.getInstance(getApplicationContext()).getAppRecommendTipAction()))
          this.hasUpdate = true;
      }
      if (SettingManager.getInstance(getApplicationContext()).isAppRecommendPopEnabled())
      {
        String str = SettingManager.getInstance(getApplicationContext()).getAppRecommendPopText();
        if ((str != null) && (!str.equals("")))
        {
          StatisticsData.getInstance(getApplicationContext()).appRecommendPopShowCount = (1 + StatisticsData.getInstance(getApplicationContext()).appRecommendPopShowCount);
          this.recommendPopLayout.setVisibility(View.VISIBLE);
          // TipHideTask is queued on the pop layout to run after 15000 ms.
          this.recommendPopLayout.postDelayed(new TipHideTask(this), 15000L);
          this.recommendPopText.setText(str);
          // Unlike the tip branch, this sets hasUpdate false for any other action, so a shown pop
          // decides the final value.
          if ("update".equals(SettingManager.getInstance(getApplicationContext()).getAppRecommendPopAction()))
            this.hasUpdate = true;
          else
            this.hasUpdate = false;
          this.recommendPopText.setOnClickListener(new TipClickListener(this));
        }
      }
      break;
    case 3:
      this.recommendPopLayout.setVisibility(View.GONE);
      SettingManager.getInstance(getApplicationContext()).setAppRecommendPopEnabled(false);
      this.appRecommendTip.setVisibility(View.INVISIBLE);
      SettingManager.getInstance(getApplicationContext()).setAppRecommendTipEnabled(false);
      break;
    default:
      break;
    }
  }

  /**
   * Records the tab as currentTab even when it is outside 0 to 3; in that case no title changes.
   * Otherwise exactly one of the four titles is marked selected.
   */
  private void highlightTab(int tab)
  {
    this.currentTab = tab;
    switch (tab)
    {
    default:
      break;
    case 0:
        this.hotDictTitle.setSelected(false);
        this.themeTitle.setSelected(true);
        this.cellDictTitle.setSelected(false);
        this.appRecommendTitle.setSelected(false);
        break;
    case 1:
        this.hotDictTitle.setSelected(true);
        this.themeTitle.setSelected(false);
        this.cellDictTitle.setSelected(false);
        this.appRecommendTitle.setSelected(false);
        break;
    case 2:
        this.hotDictTitle.setSelected(false);
        this.themeTitle.setSelected(false);
        this.cellDictTitle.setSelected(true);
        this.appRecommendTitle.setSelected(false);
        break;
    case 3:
        this.hotDictTitle.setSelected(false);
        this.themeTitle.setSelected(false);
        this.cellDictTitle.setSelected(false);
        this.appRecommendTitle.setSelected(true);
        break;
    }
  }

  public int getCurrentTab()
  {
    return this.currentTab;
  }

  /**
   * With hotDictEnabled it returns the cached hotDictView, which may still be null, without
   * building it. Otherwise createHotDictView builds or reuses the view and also hides the pop and
   * consumes pendingIntent.
   */
  public View getCurrentView()
  {
    if (this.hotDictEnabled)
      return getCachedHotDictView();
    return createHotDictView();
  }

  public View getCachedHotDictView()
  {
    // Once the view is requested, the tip is hidden and stored as disabled in settings.
    if ((this.appRecommendTip != null) && (this.appRecommendTip.getVisibility() == 0))
    {
      this.appRecommendTip.setVisibility(View.INVISIBLE);
      SettingManager.getInstance(getApplicationContext()).setAppRecommendTipEnabled(false);
    }
    return this.hotDictView;
  }

  /**
   * The detail tab index starts from the stored setting. A pending intent with "install_theme" is
   * passed to the theme manager; any other pending intent replaces the index with its
   * "showDetailTab" extra (default 0). The existing view is kept only when there is no install
   * intent and the manager reports its current tab as not idle; otherwise a new tab view is built.
   * pendingIntent is cleared either way.
   */
  public View createThemeView()
  {
    if (this.themeManager == null)
      this.themeManager = new ThemeManagerTab(this);
    int i = SettingManager.getInstance(getApplicationContext()).getThemeDetailTab(0);
    Intent intent;
    if ((this.pendingIntent != null) && (this.pendingIntent.getBooleanExtra("install_theme", false)))
    {
      intent = this.pendingIntent;
    }
    else if (this.pendingIntent != null)
    {
      i = this.pendingIntent.getIntExtra("showDetailTab", 0);
      intent = null;
    }
    else
    {
      intent = null;
    }
    if ((this.themeView != null) && (intent == null) && (!this.themeManager.isCurrentTabIdle()))
    {
      if (i == -1)
        SettingManager.getInstance(this).getThemeDetailTab(0);
    }
    else
    {
      this.themeView = this.themeManager.createTabView(intent, i);
    }
    this.pendingIntent = null;
    return this.themeView;
  }

  /**
   * Always goes through createThemeView, so each call may rebuild the view and consumes
   * pendingIntent.
   */
  public View getThemeView()
  {
    return createThemeView();
  }

  /**
   * A pending intent with "install_celldict" reaches CellDictManager: through its constructor on
   * first use, or through receiveIntent followed by refreshDictionaries once the view exists. Any
   * other pending intent is dropped and null is passed. The activity is set on the helper on every
   * call.
   */
  public View createCellDictView()
  {
    Intent intent = null;
    if ((this.pendingIntent != null) && (this.pendingIntent.getBooleanExtra("install_celldict", false)))
      intent = this.pendingIntent;
    if (this.cellDictHelper == null)
      this.cellDictHelper = new CellDictManager(this, intent);
    this.cellDictHelper.setActivity(this);
    if (this.cellDictView == null)
    {
      this.cellDictView = this.cellDictHelper.getView();
    }
    else
    {
      this.cellDictHelper.receiveIntent(intent);
      this.cellDictHelper.refreshDictionaries();
    }
    this.pendingIntent = null;
    return this.cellDictView;
  }

  /**
   * Opening this page hides the pop and the tip and disables both in settings. The view is built
   * only once. On that first build, an "update" extra forces hasUpdate true (it is never set false
   * here) and "frompop" marks the helper as opened from the pop. Later calls return the same view
   * and only clear pendingIntent.
   */
  public View createHotDictView()
  {
    boolean bool1 = false;
    if (this.hotDictHelper == null)
      this.hotDictHelper = new AppRecommendManager(this);
    if (this.recommendPopLayout != null)
    {
      this.recommendPopLayout.setVisibility(View.GONE);
      SettingManager.getInstance(getApplicationContext()).setAppRecommendPopEnabled(false);
    }
    if ((this.appRecommendTip != null) && (this.appRecommendTip.getVisibility() == 0))
    {
      this.appRecommendTip.setVisibility(View.INVISIBLE);
      SettingManager.getInstance(getApplicationContext()).setAppRecommendTipEnabled(false);
    }
    if (this.hotDictView == null)
    {
      if (this.pendingIntent != null)
      {
        if (this.pendingIntent.getBooleanExtra("update", false))
          this.hasUpdate = true;
        boolean bool2 = this.pendingIntent.getBooleanExtra("frompop", false);
        bool1 = false;
        if (bool2)
          bool1 = true;
      }
      this.hotDictHelper.setFromPop(bool1);
      this.hotDictHelper.setHasUpdate(this.hasUpdate);
      this.hotDictView = this.hotDictHelper.getView();
    }
    this.pendingIntent = null;
    return this.hotDictView;
  }

  public void dismissPopup()
  {
    if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
      this.popupWindow.dismiss();
  }

  /**
   * Drops the cached view of the current tab so it is rebuilt for the new orientation, and tells
   * that tab's helper. Tab 2 keeps cellDictView and relies on its helper alone. The tab strip and
   * pager swiping then follow the same landscape rule as onCreate, and setupPages rebuilds the
   * pager on the current tab.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    dismissPopup();
    switch (this.currentTab)
    {
    case 0:
      this.themeView = null;
      if (this.themeManager != null)
        this.themeManager.clearTabViews();
      break;
    case 1:
      this.keyboardView = null;
      if (this.keyboardTabHelper != null)
        this.keyboardTabHelper.onOrientationChanged();
      break;
    case 2:
      if (this.cellDictHelper != null)
        this.cellDictHelper.onOrientationChanged();
      break;
    case 3:
      this.hotDictView = null;
      if (this.hotDictHelper != null)
        this.hotDictHelper.onOrientationChanged();
      break;
    default:
      break;
    }
    // In landscape with the strip hidden, the pop is also hidden and disabled, and swiping between
    // pages is switched off.
    if ((!AppConfig.showTabsInLandscape) && (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE))
    {
      this.recommendPopLayout.setVisibility(View.GONE);
      SettingManager.getInstance(getApplicationContext()).setAppRecommendPopEnabled(false);
      this.tabLayout.setVisibility(View.GONE);
      this.tabTitleLayout.setVisibility(View.GONE);
      this.viewPager.setAllowSidling(false);
      setupPages(this.currentTab);
    }
    else
    {
      this.tabLayout.setVisibility(View.VISIBLE);
      this.tabTitleLayout.setVisibility(View.VISIBLE);
      this.viewPager.setAllowSidling(true);
      setupPages(this.currentTab);
    }
  }

  /**
   * Stores the intent for the next page builder, restarts or ends the logo stay clock, and
   * rebuilds the pages. The current tab is kept when "select_tab" is absent, and the matching
   * action string forces tab 3.
   */
  @Override
  protected void onNewIntent(Intent intent)
  {
    logDebug("onNewIntent is called");
    this.pendingIntent = intent;
    if ((intent != null) && (intent.getBooleanExtra("start.from.sogou.logo", false)))
    {
      this.fromLogo = true;
      this.startTime = System.currentTimeMillis();
    }
    else
    {
      this.fromLogo = false;
    }
    int i = intent.getIntExtra("select_tab", this.currentTab);
    if ((intent != null) && (intent.getAction() != null) && (intent.getAction().equals("com.evrovan.androidtool.action.START_ACTIVITY")))
      i = 3;
    setupPages(i);
    super.onNewIntent(intent);
  }

  /**
   * Rebuilds the pager from scratch. It removes the pager's children, fills tabViews with
   * themeView and, when showExtraTab is set, hotDictView, then installs a new adapter and page
   * listener. Cached views may still be null here, for example themeView before createThemeView
   * has run.
   */
  private void setupPages(int tab)
  {
    this.viewPager.removeAllViews();
    if (this.tabViews == null)
      this.tabViews = new ArrayList<View>();
    this.tabViews.clear();
    this.tabViews.add(this.themeView);
    if (this.showExtraTab)
      this.tabViews.add(this.hotDictView);
    this.pagerAdapter = new TabPagerAdapter(this.tabViews, this);
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setOnPageChangeListener(new TabPageListener(this));
    // The pager always returns to page 0, while the highlighted tab follows the tab passed in.
    this.viewPager.setCurrentItem(0, false);
    highlightTab(tab);
    this.screenWidth = getResources().getDisplayMetrics().widthPixels;
    // Recomputed because orientation may have changed, for example 1920 / 4 = 480 px. tabCount is
    // only ever 3 or 4, so the division is never by zero.
    this.tabWidth = (this.screenWidth / this.tabCount);
    if (this.tabSelectLine != null)
      this.tabSelectLine.setTabWidth(this.tabWidth);
  }

  /**
   * The argument is not read: while the pager exists it moves to page 0 and tab 0 is highlighted.
   */
  public void selectThemeTab(int tab)
  {
    if (this.viewPager != null)
    {
      this.viewPager.setCurrentItem(0);
      highlightTab(0);
    }
  }

  /**
   * A long-pressed menu key is consumed. Back with a showing popup dismisses it and is consumed.
   * Other keys on tab 0 or 1 go to that tab's helper first, and only unclaimed keys reach the
   * default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean bool = true;
    if (keyCode == KeyEvent.KEYCODE_MENU)
    {
      boolean longPress;
      // Ignore the menu key when it is long pressed (KeyEvent.FLAG_LONG_PRESS)
      try
      {
        // The private mFlags field is read by reflection to test the long-press bit.
        Field flagsField = event.getClass().getDeclaredField("mFlags");
        flagsField.setAccessible(true);
        // A failed reflective read falls back to the key event's public long press query.
        longPress = (flagsField.getInt(event) & KeyEvent.FLAG_LONG_PRESS) != 0;
      }
      catch (Exception e)
      {
        System.err.println(e);
        longPress = event.isLongPress();
      }
      if (longPress)
        return bool;
    }
    else if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.popupWindow != null) && (this.popupWindow.isShowing()))
    {
      this.popupWindow.dismiss();
      return bool;
    }
    switch (this.currentTab)
    {
    case 0:
      if ((this.themeManager != null) && (this.themeManager.handleKeyEvent(keyCode, event)))
        return bool;
      break;
    case 1:
      if ((this.keyboardTabHelper != null) && (this.keyboardTabHelper.handleKeyEvent(keyCode, event)))
        return bool;
      break;
    default:
      break;
    }
    bool = super.onKeyDown(keyCode, event);
    return bool;
  }

  /**
   * Pauses the helpers, then, for logo launches, updates the current tab's maximum stay time. For
   * example, a start at 10000 ms and a pause at 25000 ms give 15000 ms, which is stored only if it
   * exceeds the recorded maximum.
   */
  @Override
  protected void onPause()
  {
    super.onPause();
    logDebug("[[onPause]]");
    this.resumed = false;
    if (this.cellDictHelper != null)
      this.cellDictHelper.onPause();
    if (this.themeManager != null)
      this.themeManager.pauseTab();
    if (this.keyboardTabHelper != null)
      this.keyboardTabHelper.onPause();
    if (this.fromLogo)
    {
      long l = System.currentTimeMillis() - this.startTime;
      switch (this.currentTab)
      {
      case 0:
        if (l > StatisticsData.getInstance(getApplicationContext()).themeTabMaxStayTime)
          StatisticsData.getInstance(getApplicationContext()).themeTabMaxStayTime = l;
        break;
      case 1:
        if (l > StatisticsData.getInstance(getApplicationContext()).hotDictTabMaxStayTime)
          StatisticsData.getInstance(getApplicationContext()).hotDictTabMaxStayTime = l;
        break;
      case 2:
        if (l > StatisticsData.getInstance(getApplicationContext()).cellDictTabMaxStayTime)
          StatisticsData.getInstance(getApplicationContext()).cellDictTabMaxStayTime = l;
        break;
      case 3:
        if (l > StatisticsData.getInstance(getApplicationContext()).appRecommendTabMaxStayTime)
          StatisticsData.getInstance(getApplicationContext()).appRecommendTabMaxStayTime = l;
        break;
      default:
        break;
      }
      // Zeroing the clock tells onResume to start a new stretch.
      this.startTime = 0L;
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    logDebug("[[onResume]]");
    this.resumed = true;
    dismissPopup();
    // A zero startTime means onPause has already recorded the previous stretch.
    if ((this.fromLogo) && (this.startTime == 0L))
      this.startTime = System.currentTimeMillis();
    switch (this.currentTab)
    {
    case 0:
      // Only tab 0 counts its displays, with a separate count for landscape.
      if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        StatisticsData.getInstance(getApplicationContext()).themeTabLandscapeCount = (1 + StatisticsData.getInstance(getApplicationContext()).themeTabLandscapeCount);
      StatisticsData.getInstance(getApplicationContext()).themeTabShowCount = (1 + StatisticsData.getInstance(getApplicationContext()).themeTabShowCount);
      break;
    default:
      break;
    }
  }

  @Override
  public void onUserLeaveHint()
  {
    userLeftApp = true;
    super.onUserLeaveHint();
  }

  @Override
  public void onStop()
  {
    // The close statistic is sent before any helper is stopped.
    if (this.hotDictHelper != null)
      this.hotDictHelper.sendStatistics("&recommendclose=1", true);
    if (this.themeManager != null)
      this.themeManager.deactivateTab();
    if (this.keyboardTabHelper != null)
      this.keyboardTabHelper.onStop();
    if (this.hotDictHelper != null)
      this.hotDictHelper.onStop();
    super.onStop();
  }

  public void onCleanup()
  {
  }

  /**
   * Stops InstallThemeService, releases each helper and the pager, unbinds every cached view
   * through AppConfig and nulls the references. Pending message 100 is removed before the handler
   * is dropped, so a delayed tip message is not delivered after destroy.
   * AppConfig.onActivityDestroyed pairs with onActivityCreated in onCreate.
   */
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    stopService(new Intent(this, InstallThemeService.class));
    if (this.themeManager != null)
    {
      this.themeManager.destroyTab();
      this.themeManager.releaseAll();
      this.themeManager = null;
    }
    if (this.keyboardTabHelper != null)
    {
      this.keyboardTabHelper.cancelTasks();
      this.keyboardTabHelper.release();
      this.keyboardTabHelper = null;
    }
    if (this.handler != null)
    {
      this.handler.removeMessages(100);
      this.handler = null;
    }
    if (this.cellDictHelper != null)
    {
      this.cellDictHelper.release();
      this.cellDictHelper = null;
    }
    if (this.hotDictHelper != null)
    {
      this.hotDictHelper.cancelTasks();
      this.hotDictHelper.release();
      this.hotDictHelper = null;
    }
    if (this.viewPager != null)
    {
      this.viewPager.release();
      this.viewPager = null;
    }
    if (this.pagerAdapter != null)
      this.pagerAdapter = null;
    if (this.tabViews != null)
    {
      this.tabViews.clear();
      this.tabViews = null;
    }
    AppConfig.unbindView(this.rootLayout);
    AppConfig.unbindView(this.themeView);
    AppConfig.unbindView(this.keyboardView);
    AppConfig.unbindView(this.hotDictView);
    AppConfig.unbindView(this.cellDictView);
    AppConfig.unbindView(this.unusedView);
    this.rootLayout = null;
    this.tabLayout = null;
    this.tabTitleLayout = null;
    this.themeTab = null;
    this.hotDictTab = null;
    this.cellDictTab = null;
    this.appRecommendTab = null;
    this.themeManager = null;
    this.cellDictHelper = null;
    this.keyboardTabHelper = null;
    this.hotDictHelper = null;
    this.tabClickListener = null;
    this.titleClickListener = null;
    this.unusedView = null;
    this.themeView = null;
    this.keyboardView = null;
    this.cellDictView = null;
    this.hotDictView = null;
    onCleanup();
    AppConfig.onActivityDestroyed();
  }

  /**
   * Tabs 0, 2 and 3 all end on the theme page through selectThemeTab; tab 1 and previousTab are
   * not acted on.
   */
  public void onTabChange(int tab, int previousTab)
  {
    switch (tab)
    {
    case 0:
      selectThemeTab(0);
      break;
    case 2:
      selectThemeTab(2);
      break;
    case 3:
      selectThemeTab(3);
      break;
    default:
      break;
    }
  }

  /**
   * Both animation values are 7 dp in pixels, computed as density × 14 / 2, for example 21 px at
   * density 3.0. The animation runs linearly on the tip and does not keep its final state.
   */
  private void startTipAnimation()
  {
    float f1 = AppConfig.getDensity(getApplicationContext()) * 14.0F / 2.0F;
    float f2 = AppConfig.getDensity(getApplicationContext()) * 14.0F / 2.0F;
    TipAnimation tipAnimation = new TipAnimation(f1, f2);
    if (tipAnimation != null)
    {
      tipAnimation.setFillAfter(false);
      tipAnimation.setInterpolator(new LinearInterpolator());
      if (this.appRecommendTip != null)
        this.appRecommendTip.startAnimation(tipAnimation);
    }
  }

  private void logDebug(String message)
  {
  }

  /**
   * Finishes the activity directly instead of the default back handling.
   */
  @Override
  public void onBackPressed()
  {
    finish();
  }

  public boolean isCurrentTab(int tab)
  {
    return this.currentTab == tab;
  }
}
