/*
 * Home screen with two tabs held in a SogouTabViewPager: the first page comes from
 * EntranceRecommendTab and the second from UserCenterPanel, each built lazily and cached in a
 * field by createFirstPage and createSecondPage. onCreate pads the tab bar on wide screens. On API
 * 23 and later it then asks for READ_PHONE_STATE and then WRITE_EXTERNAL_STORAGE, one permission
 * at a time. setupPager fills the pager only once the chain reaches a granted state, or at once on
 * older versions or if the check throws. onRequestPermissionsResult continues that chain, shows a
 * warning dialog or finishes. Tab clicks and onResume keep the highlighted tab, the show counters
 * and panel refreshes in step, and the static switchToSecondTab flag asks for the second tab on
 * the next resume.
 */
package com.sohu.inputmethod.sogou.zui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.settings.warning.RequestPermissionWarningDialog;
import com.sohu.inputmethod.sogou.zui.home.HomeBaseActivity;

import java.util.ArrayList;

import unnamed.EntranceRecommendTab;
import unnamed.TabPagerAdapter;
import unnamed.UserCenterPanel;
import unnamed.HomeActivityPageListener;
import unnamed.StateSets;
import unnamed.AccountUtils;

/**
 * 输入法主界面。
 */
public class SogouIMEHomeActivity extends HomeBaseActivity implements View.OnClickListener {

    private EntranceRecommendTab firstTabFactory;
    private View firstTabView;
    private UserCenterPanel secondTabController;
    private View secondTabView;

    private SogouTabViewPager tabPager;
    private ArrayList<View> pageViews;

    private TextView firstTabText;
    private TextView secondTabText;

    private ImageView firstTabIcon;
    private ImageView secondTabIcon;

    private TabPagerAdapter pagerAdapter = null;

    /**
     * Static, so it outlives any one instance. onResume honours it and clears it, and the direct
     * pager setup in onCreate clears it as well.
     */
    public static boolean switchToSecondTab = false;

    /**
     * Exposes the private tab recolouring to code outside the class.
     */
    public static void applyTabColors(SogouIMEHomeActivity activity, int tabIndex)
    {
        activity.updateTabColors(tabIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        setContentView(R.layout.sohu_homepage);

        tabPager = (SogouTabViewPager) findViewById(R.id.main_pager);

        firstTabText = (TextView) findViewById(R.id.main_tab_first_text);
        secondTabText = (TextView) findViewById(R.id.main_tab_second_text);
        firstTabText.setOnClickListener(this);
        secondTabText.setOnClickListener(this);

        firstTabIcon = (ImageView) findViewById(R.id.main_tab_first_img);
        secondTabIcon = (ImageView) findViewById(R.id.main_tab_second_img);

        View firstTab = findViewById(R.id.main_tab_first_layout) ;
        firstTab.setOnClickListener(this) ;
        View secondTab = findViewById(R.id.main_tab_second_layout) ;
        secondTab.setOnClickListener(this) ;

        DisplayMetrics dm = getResources().getDisplayMetrics() ;
        int widthPixels = dm.widthPixels ;
        float density = dm.density;
        // widthPixels divided by density gives the width in dp; for example, 1440 px at density
        // 3.0 is 480 dp.
        int dpi = (int)(widthPixels / density) ;
        if (dpi > 360)
        {
            int cellWidth = widthPixels ;
            float maxWidth = 360 * density ;
            // Above 360 dp, the width beyond 360 dp is split into four equal paddings, one on each
            // side of both tabs. With 1440 px at density 3.0, maxWidth is 1080 and the padding is
            // (1440 - 1080) / 4 = 90 px.
            int padding = (int)((cellWidth - maxWidth) / 4.0f) ;
            firstTab.setPadding(padding, 0, padding, 0);
            secondTab.setPadding(padding, 0, padding, 0);
        }
        else
        {
            firstTab.setPadding(0, 0, 0, 0);
            secondTab.setPadding(0, 0, 0, 0);
        }
        try {
            // The SDK is checked first because checkSelfPermission and requestPermissions only
            // exist from API 23. Phone state is asked for first, and storage only when phone state
            // is already granted.
            if ((SettingManager.getInstance(getApplicationContext())).getCachedSdkVersion() >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.READ_PHONE_STATE);
            } else if ((SettingManager.getInstance(getApplicationContext())).getCachedSdkVersion() >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                Intent intent = getIntent();
                int selectedTab = intent.getIntExtra("selected_tab", 0);

                setupPager(selectedTab);

                // The pager has just been placed on the tab from the intent, so the flag is
                // cleared and the onResume that follows onCreate does not switch again.
                switchToSecondTab = false;
            }
        } catch (NoSuchMethodError | Exception e) {
            Intent intent = getIntent();
            int selectedTab = intent.getIntExtra("selected_tab", 0);

            setupPager(selectedTab);

            switchToSecondTab = false;
        }
    }

    /**
     * 对已经选中的tab进行颜色及图标的修改。
     */
    private void updateTabColors(int tabIndex)
    {
        // Only indices 0 and 1 change anything; any other index leaves both tabs as they were.
        // With merge set to false, setImageState replaces each icon's drawable state with the
        // given set.
        if (tabIndex == 0)
        {
            firstTabText.setTextColor(getResources().getColor(R.color.sohu_blue));
            secondTabText.setTextColor(getResources().getColor(R.color.sohu_dark_gray));

            firstTabIcon.setImageState(StateSets.selectedState, false);
            secondTabIcon.setImageState(StateSets.enabledState, false);
        }
        else if (tabIndex == 1)
        {
            firstTabText.setTextColor(getResources().getColor(R.color.sohu_dark_gray));
            secondTabText.setTextColor(getResources().getColor(R.color.sohu_blue));

            firstTabIcon.setImageState(StateSets.enabledState, false);
            secondTabIcon.setImageState(StateSets.selectedState, false);

        }
    }

    @Override
    public View createFirstPage() {
        // The view is built once and cached, so later calls return the same instance without
        // asking the factory again.
        if (firstTabView != null)
        {
            return firstTabView;
        }
        if (firstTabFactory == null)
        {
            firstTabFactory = new EntranceRecommendTab(this);
        }
        firstTabView = firstTabFactory.getView();
        return firstTabView;
    }

    private void setupPager(int selectedTab) {

        // setupPager can run more than once: from onCreate, from requestPermission and from the
        // permission results. So old children are removed and a fresh adapter is built each time.
        tabPager.removeAllViews();

        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
        pageViews.clear();
        // Position 0 is the first tab and position 1 the second, matching the indices used by
        // updateTabColors, onClick and onResume.
        pageViews.add(firstTabView);
        pageViews.add(secondTabView);
        pagerAdapter = new TabPagerAdapter(pageViews, this);
        tabPager.setAdapter(pagerAdapter);
        tabPager.setOnPageChangeListener(new HomeActivityPageListener(this));
        tabPager.setAllowSidling(false);
        // Any selected_tab value other than 0, such as 1 or 5, opens the second tab. Passing false
        // to setCurrentItem jumps there without animation.
        if (selectedTab == 0) {
            tabPager.setCurrentItem(0, false);
            updateTabColors(0);
        } else {
            tabPager.setCurrentItem(1, false);
            updateTabColors(1);
        }
    }

    @Override
    public View createSecondPage()
    {
        // The panel records its visit time only when it is first created, not on each call.
        if (secondTabController == null)
        {
            secondTabController = new UserCenterPanel(this);
            secondTabController.markVisitTime();
        }
        if (secondTabView == null)
        {
            secondTabView = secondTabController.createView();
        }
        return secondTabView;
    }

    @Override
    public void onBackPressed()
    {
        // finish is called instead of super.onBackPressed, so back always closes this activity.
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // A pending request for the second tab is honoured with an animated switch, then cleared
        // so that it applies only once.
        if (switchToSecondTab) {
            tabPager.setCurrentItem(1);
        }
        switchToSecondTab = false;

        // Each resume counts one showing of the visible tab. The first tab also reports exposure,
        // and the second refreshes its panel if one exists.
        if (tabPager.getCurrentTab() == 0)
        {
            StatisticsData.getInstance (getApplicationContext()).firstTabShowTimes ++ ;
            if (firstTabFactory != null)
            {
                firstTabFactory.reportExposure();
            }
        }
        else if (tabPager.getCurrentTab() == 1)
        {
            StatisticsData.getInstance (getApplicationContext()).secondTabShowTimes ++ ;
            if (secondTabController != null)
            {
                secondTabController.refresh();
            }
        }
        // The upgrade keep-alive is sent only when SogouIME.instance is set.
        if (SogouIME.instance != null)
        {
            SogouIME.instance.sendAppUpgradeAlive();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint()
    {
        super.onUserLeaveHint();
    }

    @Override
    protected void onDestroy()
    {
        // The helpers are released and nulled after super.onDestroy, and the null checks skip any
        // helper that was never created, such as the panel when the second page was never built.
        super.onDestroy();
        if (firstTabFactory != null)
        {
            firstTabFactory.release();
            firstTabFactory = null;
        }
        if (secondTabController != null)
        {
            secondTabController.recycle();
            secondTabController = null;
        }
        if (tabPager != null)
        {
            tabPager.release();
            tabPager = null;
        }
        if (pagerAdapter != null)
        {
            pagerAdapter = null;
        }
        if (pageViews != null)
        {
            pageViews.clear();
            pageViews = null;
        }

        Environment.release();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.main_tab_first_layout:
            case R.id.main_tab_first_text:
                // A click on the tab already shown does nothing, so the show counter only rises on
                // an actual switch.
                if (tabPager != null && tabPager.getCurrentTab() != 0)
                {
                    tabPager.setCurrentItem(0);
                    StatisticsData.getInstance (getApplicationContext()).firstTabShowTimes ++ ;
                }
                break ;
            case R.id.main_tab_second_layout:
            case R.id.main_tab_second_text:
                if (tabPager != null && 1 != tabPager.getCurrentTab())
                {
                    tabPager.setCurrentItem(1) ;

                    StatisticsData.getInstance (getApplicationContext()).secondTabShowTimes ++ ;

                    if (secondTabController != null)
                    {
                        // The panel is refreshed only when the login state from AccountUtils
                        // differs from the panel's own isLoggedIn, so it is not reloaded on every
                        // switch.
                        if (AccountUtils.isLoggedIn(this) != secondTabController.isLoggedIn())
                        {
                            secondTabController.refresh();
                        }
                    }
                }
                break ;
        }
    }

    private void requestPermission(String permission) {
        // Codes 3000 and 3001 route each permission to its branch in onRequestPermissionsResult;
        // any other permission keeps -1.
        int code = -1 ;
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            code = 3000 ;
        }
        else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            code = 3001 ;
        }
        if (this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // When a rationale should be shown, the warning dialog is shown with the request code
            // in place of the system prompt; otherwise the system request is made directly.
            if (this.shouldShowRequestPermissionRationale(permission)) {
                new RequestPermissionWarningDialog(this, permission, code).showWarningDialog();
            }
            else {
                this.requestPermissions(new String[]{permission}, code);
            }
        }
        else {
            // If the permission is already granted, the pager is set up straight away.
            Intent intent = this.getIntent();
            int selectedTab = intent.getIntExtra("selected_tab", 0);

            setupPager(selectedTab);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode) {
            case 3000:
                // An empty results array means the request was cancelled, so phone state is asked
                // for again if it is still missing.
                if (grantResults != null && grantResults.length == 0) {
                    if (this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermission(Manifest.permission.READ_PHONE_STATE);
                    }
                }
                else if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    else {
                        Intent intent = this.getIntent();
                        int selectedTab = intent.getIntExtra("selected_tab", 0);

                        setupPager(selectedTab);
                    }
                }
                else {
                    // After a denial, a false rationale result is taken to mean the user chose not
                    // to be asked again, so the warning dialog is shown (built without a request
                    // code). Otherwise the activity finishes.
                    boolean neverShowAgain = !(this.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE));
                    if (neverShowAgain) {
                        new RequestPermissionWarningDialog(this, Manifest.permission.READ_PHONE_STATE).showWarningDialog();
                    }
                    else {
                        this.finish();
                    }
                }
                break;
            case 3001:
                // Storage is handled the same way, except that a grant ends the chain and sets up
                // the pager.
                if (grantResults != null && grantResults.length == 0) {
                    if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
                else if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = this.getIntent();
                    int selectedTab = intent.getIntExtra("selected_tab", 0);

                    setupPager(selectedTab);
                }
                else {
                    boolean neverShowAgain = !(this.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE));
                    if (neverShowAgain) {
                        new RequestPermissionWarningDialog(this, Manifest.permission.WRITE_EXTERNAL_STORAGE).showWarningDialog();
                    }
                    else {
                        this.finish();
                    }
                }
                break;
            default:
        }
    }
}
