package com.evrovan.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.settings.InstallThemeService;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.util.ArrayList;

import unnamed.BannerView;
import unnamed.BitmapCache;
import unnamed.ImageSyncLoader;
import unnamed.PopupDismissListener2;
import unnamed.RefreshThread;
import unnamed.ShowSoftInputTask;
import unnamed.TabSelectListener2;
import unnamed.ThemeActivityHandler;
import unnamed.ThemeClickListener;
import unnamed.ThemeIconLoader;
import unnamed.ThemeImageLoadCallback;
import unnamed.ThemeItemClickListener;
import unnamed.ThemeListAdapter2;
import unnamed.ThemeListScrollListener2;
import unnamed.ThemeMainXmlController;

/**
 * The theme center: a banner of featured themes, tabs to the category, rank and own-theme
 * screens, and a grid of the recommended themes (the built-in one first) above the other themes
 * of the server's main list (theme_main.xml). A tap opens the theme's preview.
 */
public class SogouThemeActivity extends Activity {

    private static final String TAG = "SogouThemeActivity";
    private static final int COLUMNS = 3;

    public ThemeIconLoader iconLoader;
    public BitmapCache iconCache;

    private final Handler uiHandler = new ThemeActivityHandler(this);
    private final ArrayList<ThemeItemInfo> primaryThemes = new ArrayList<ThemeItemInfo>();
    private final ArrayList<ThemeItemInfo> secondaryThemes = new ArrayList<ThemeItemInfo>();
    private final ArrayList<ThemeItemInfo> bannerThemes = new ArrayList<ThemeItemInfo>();
    private ImageSyncLoader bannerLoader;
    private ThemeListAdapter2 adapter;
    private ThemeListView listView;
    private BannerView bannerView;
    private LinearLayout tabContainer;
    private View floatingView, progressView, searchView, footerView;
    private View loadingView, tipView, messageView, spacerView, paddingView;
    private TextView tipTextView, messageTextView, titleView, emptyView;
    private PopupWindow searchPopup;
    private int barHeight, topOffset, bottomPadding;
    private boolean scrolling, launchedFromIme;
    private String currentThemeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchedFromIme = getIntent().getBooleanExtra("launch_from_keyboard", false);
        float density = getResources().getDisplayMetrics().density;
        barHeight = (int) (48 * density);
        topOffset = (int) (150 * density);
        iconLoader = new ThemeIconLoader(Environment.THEME_NET_RES_PATH);
        iconCache = new BitmapCache();
        bannerLoader = new ImageSyncLoader();

        View.OnClickListener clicks = new ThemeClickListener(this);
        RelativeLayout root = new RelativeLayout(this);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setId(View.generateViewId());
        titleBar.addView(button(R.id.image_left, R.drawable.home_back, clicks));
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, barHeight, 1));
        titleBar.addView(button(R.id.search_image_right, R.drawable.home_skin, clicks));
        titleBar.addView(button(R.id.image_right, R.drawable.flx_search_icon, clicks));
        root.addView(titleBar, new RelativeLayout.LayoutParams(-1, barHeight));

        RelativeLayout body = new RelativeLayout(this);
        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(-1, -1);
        bodyParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        root.addView(body, bodyParams);
        listView = new ThemeListView(this, null);
        listView.setDivider(null);
        listView.setOnScrollListener(new ThemeListScrollListener2(this));
        body.addView(listView, new RelativeLayout.LayoutParams(-1, -1));
        LinearLayout tabs = new LinearLayout(this);
        tabs.addView(tab(R.id.top_tab_item_find, R.string.theme_tab_find, clicks), new LinearLayout.LayoutParams(0, -1, 1));
        tabs.addView(tab(R.id.top_tab_item_most, R.string.theme_tab_rank, clicks), new LinearLayout.LayoutParams(0, -1, 1));
        tabs.addView(tab(R.id.top_tab_item_mine, R.string.theme_tab_mine, clicks), new LinearLayout.LayoutParams(0, -1, 1));
        floatingView = tabs;
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(-1, barHeight);
        barParams.topMargin = topOffset;
        body.addView(floatingView, barParams);
        emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        body.addView(emptyView, new RelativeLayout.LayoutParams(-1, -1));
        progressView = new ProgressBar(this);
        progressView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-2, -2);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        body.addView(progressView, progressParams);
        setContentView(root);

        adapter = new ThemeListAdapter2(this, this, true, COLUMNS);
        listView.setAdapter(adapter);
        updateTitle(this);
        progressView.setVisibility(View.VISIBLE);
        new RefreshThread(this).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentThemeId = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.pref_use_coversefile_key), "");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        uiHandler.sendEmptyMessageDelayed(1, 5000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiHandler.removeMessages(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        if (iconLoader != null) {
            iconLoader.shutdown();
        }
        if (iconCache != null) {
            iconCache.cancelAll();
        }
    }

    private ImageView button(int id, int picture, View.OnClickListener l) {
        ImageView v = new ImageView(this);
        v.setId(id);
        v.setImageResource(picture);
        v.setOnClickListener(l);
        v.setLayoutParams(new LinearLayout.LayoutParams(barHeight, barHeight));
        return v;
    }

    private TextView tab(int id, int text, View.OnClickListener l) {
        TextView v = new TextView(this);
        v.setId(id);
        v.setText(text);
        v.setGravity(Gravity.CENTER);
        v.setOnClickListener(l);
        return v;
    }

    /** Fetches the main list when it changed on the server, then reads it into the lists. */
    public static void startLoading(SogouThemeActivity a) {
        new ThemeMainXmlController(a.getApplicationContext()).checkMainXmlUpdate();
        final ArrayList<ThemeItemInfo> primary = new ArrayList<ThemeItemInfo>();
        final ArrayList<ThemeItemInfo> secondary = new ArrayList<ThemeItemInfo>();
        final ArrayList<ThemeItemInfo> banners = new ArrayList<ThemeItemInfo>();
        ThemeItemInfo builtIn = new ThemeItemInfo();
        builtIn.path = Environment.SYSTEM_PATH + "sogou";
        builtIn.themeId = "";
        builtIn.name = a.getString(R.string.theme_default_name);
        primary.add(builtIn);
        File file = new File(Environment.THEME_NET_RES_PATH + Environment.THEME_MAIN_XML_NAME);
        try {
            ThemeListUtil.readServerThemes(file, banners, primary, secondary);
        } catch (Exception e) {
            logMessage(a, "main list unreadable: " + e);
        }
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                a.primaryThemes.clear();
                a.primaryThemes.addAll(primary);
                a.secondaryThemes.clear();
                a.secondaryThemes.addAll(secondary);
                a.bannerThemes.clear();
                a.bannerThemes.addAll(banners);
                // The header is built again with the new banner pages.
                a.loadingView = null;
                a.bannerView = null;
                a.uiHandler.sendEmptyMessage(15);
                a.uiHandler.sendEmptyMessage(secondary.isEmpty() && !Environment.isNetworkAvailable(a) ? 16 : 2);
            }
        });
    }

    /** Header row: the banner with its page dots, then room for the floating tab bar. */
    public static View createLoadingView(SogouThemeActivity a) {
        LinearLayout header = new LinearLayout(a);
        header.setOrientation(LinearLayout.VERTICAL);
        FrameLayout frame = new FrameLayout(a);
        a.bannerView = new BannerView(a);
        a.bannerView.setOnPageSelectedListener(new TabSelectListener2(a));
        a.tabContainer = new LinearLayout(a);
        a.tabContainer.setGravity(Gravity.CENTER);
        View.OnClickListener open = new ThemeItemClickListener(a);
        for (int i = 0; i < a.bannerThemes.size(); i++) {
            ImageView page = new ImageView(a);
            page.setId(i);
            page.setTag(Boolean.TRUE);
            page.setOnClickListener(open);
            a.bannerView.addView(page);
            a.bannerLoader.loadImage(i, a.bannerThemes.get(i).previewImageUrl,
                    ThemeIconLoader.toCacheKey(a.bannerThemes.get(i).previewImageUrl), new ThemeImageLoadCallback(a));
            ImageView dot = new ImageView(a);
            dot.setId(i + 128);
            dot.setImageResource(R.drawable.theme_item_placeholder_bg);
            dot.setSelected(i == 0);
            a.tabContainer.addView(dot, new LinearLayout.LayoutParams(12, 12));
        }
        frame.addView(a.bannerView, new FrameLayout.LayoutParams(-1, -1));
        frame.addView(a.tabContainer, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        header.addView(frame, new LinearLayout.LayoutParams(-1, a.topOffset));
        header.addView(new View(a), new LinearLayout.LayoutParams(-1, a.barHeight + a.bottomPadding));
        header.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        a.loadingView = header;
        return header;
    }

    public static View createTipView(SogouThemeActivity a) {
        a.tipTextView = sectionText(a, getTipText(a));
        a.tipView = a.tipTextView;
        return a.tipView;
    }

    public static View createMessageView(SogouThemeActivity a) {
        a.messageTextView = sectionText(a, getMessageText(a));
        a.messageView = a.messageTextView;
        return a.messageView;
    }

    private static TextView sectionText(SogouThemeActivity a, String text) {
        TextView v = new TextView(a);
        v.setText(text);
        v.setPadding(a.barHeight / 4, a.barHeight / 4, 0, a.barHeight / 4);
        return v;
    }

    public static String getTipText(SogouThemeActivity a) {
        return a.getString(R.string.theme_section_recommend);
    }

    public static String getMessageText(SogouThemeActivity a) {
        return a.getString(R.string.theme_section_more);
    }

    /** Theme row index of a list position: recommended rows follow the tip, the rest the message. */
    public static int getRowForPosition(SogouThemeActivity a, int position) {
        int primaryRows = (int) Math.ceil((double) a.primaryThemes.size() / COLUMNS);
        if (position >= 2 && position < 2 + primaryRows) {
            return position - 2;
        }
        return position > getSeparatorIndex(a) ? position - 3 : -1;
    }

    public static int getSeparatorIndex(SogouThemeActivity a) {
        return 2 + (int) Math.ceil((double) a.primaryThemes.size() / COLUMNS);
    }

    public static void onThemeClicked(SogouThemeActivity a, int index) {
        if (index < 0 || index >= a.bannerThemes.size()) {
            return;
        }
        Intent intent = new Intent(a, ThemePreviewActivity.class);
        intent.putExtra("startFromMainPage", true);
        intent.putExtra("themeInfo", a.bannerThemes.get(index));
        a.startActivity(intent);
    }

    /**
     * The built-in theme needs no package: it takes effect by clearing the chosen theme, and the
     * days with it count from now.
     */
    public void applyTheme(ThemeItemInfo info) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(getString(R.string.pref_use_coversefile_key), "").commit();
        SettingManager.getInstance(this).setTimeAA(System.currentTimeMillis());
        currentThemeId = "";
        unnamed.UserThemeManager.getInstance().switchTheme("", getApplicationContext());
        adapter.notifyDataSetChanged();
    }

    /** Hands a downloaded theme package to the install service. */
    public void installTheme(ThemeItemInfo info) {
        if (info == null || info.filePath == null) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), InstallThemeService.class);
        intent.setAction("LOCAL_UI");
        intent.setDataAndType(Uri.parse(info.filePath), "install");
        intent.putExtra("targetpath", Environment.CUSTOM_THEME_PATH);
        intent.putExtra("resolution", Environment.SYSTEM_RESOLUTION);
        intent.putExtra("phone_type", info.phoneType);
        intent.putExtra("index", 0);
        startService(intent);
    }

    /** Search box over the list; a keyword opens the category screen's search results. */
    public static void showSearchPanel(final SogouThemeActivity a) {
        final EditText edit = new EditText(a);
        edit.setSingleLine(true);
        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                String keyword = v.getText().toString().trim();
                if (keyword.length() > 0) {
                    a.startActivity(new Intent(a, ThemeCategoryActivity.class).putExtra("keyword", keyword));
                    a.searchPopup.dismiss();
                }
                return true;
            }
        });
        a.searchView = edit;
        a.searchPopup = new PopupWindow(edit, ViewGroup.LayoutParams.MATCH_PARENT, a.barHeight, true);
        a.searchPopup.setOnDismissListener(new PopupDismissListener2(a));
        a.searchPopup.showAtLocation(a.listView, Gravity.TOP, 0, 0);
        a.uiHandler.postDelayed(new ShowSoftInputTask(a, edit), 300L);
    }

    public void onPopupDismissed() {
        searchView = null;
        searchPopup = null;
    }

    public static void refreshThemeList(SogouThemeActivity a) {
        a.uiHandler.sendEmptyMessage(14);
        new RefreshThread(a).start();
    }

    public static void refreshContent(SogouThemeActivity a) {
        a.adapter.notifyDataSetChanged();
    }

    public static void onRefreshDone(SogouThemeActivity a) {
        a.emptyView.setVisibility(View.GONE);
        updateTitle(a);
    }

    public static void showEmptyHint(SogouThemeActivity a) {
        a.emptyView.setText(R.string.setting_theme_item_network_not_reachable_text);
        a.emptyView.setVisibility(View.VISIBLE);
    }

    public static void updateTitle(SogouThemeActivity a) {
        a.titleView.setText(R.string.theme_title);
    }

    /** After a scroll settles, loads the icons of the rows now on screen. */
    public static void onListScrolled(SogouThemeActivity a, AbsListView view) {
        if (!a.scrolling) {
            a.adapter.notifyDataSetChanged();
        }
    }

    public static void showProgress(SogouThemeActivity a) {
        a.progressView.setVisibility(View.VISIBLE);
    }

    public static void dismissProgress(SogouThemeActivity a) {
        a.progressView.setVisibility(View.GONE);
    }

    public static void logMessage(SogouThemeActivity a, String msg) {
        Log.d(TAG, msg);
    }

    public static LayoutInflater getLayoutInflater(SogouThemeActivity a) { return a.getLayoutInflater(); }
    public static Context getContext(SogouThemeActivity a) { return a; }
    public static Context getAppContext(SogouThemeActivity a) { return a.getApplicationContext(); }
    public static Handler getUiHandler(SogouThemeActivity a) { return a.uiHandler; }
    public static ThemeListAdapter2 getThemeAdapter(SogouThemeActivity a) { return a.adapter; }
    public static ThemeListView getListView(SogouThemeActivity a) { return a.listView; }
    public static BannerView getBannerView(SogouThemeActivity a) { return a.bannerView; }
    public static ViewGroup getTabContainer(SogouThemeActivity a) { return a.tabContainer; }
    public static View getFloatingView(SogouThemeActivity a) { return a.floatingView; }
    public static View getProgressView(SogouThemeActivity a) { return a.progressView; }
    public static View getSearchView(SogouThemeActivity a) { return a.searchView; }
    public static View getFooterView(SogouThemeActivity a) { return a.footerView; }
    public static View getLoadingView(SogouThemeActivity a) { return a.loadingView; }
    public static View getTipView(SogouThemeActivity a) { return a.tipView; }
    public static TextView getTipTextView(SogouThemeActivity a) { return a.tipTextView; }
    public static View getMessageView(SogouThemeActivity a) { return a.messageView; }
    public static TextView getMessageTextView(SogouThemeActivity a) { return a.messageTextView; }
    public static View getSpacerView(SogouThemeActivity a) { return a.spacerView; }
    public static void setSpacerView(SogouThemeActivity a, View v) { a.spacerView = v; }
    public static View getPaddingView(SogouThemeActivity a) { return a.paddingView; }
    public static void setPaddingView(SogouThemeActivity a, View v) { a.paddingView = v; }
    public static int getPaddingTop(SogouThemeActivity a) { return a.topOffset + a.barHeight; }
    public static int getTopOffset(SogouThemeActivity a) { return a.topOffset; }
    public static int getBarHeight(SogouThemeActivity a) { return a.barHeight; }
    public static int getBottomPadding(SogouThemeActivity a) { return a.bottomPadding; }
    public static int getColumnCount(SogouThemeActivity a) { return COLUMNS; }
    public static String getCurrentThemeId(SogouThemeActivity a) { return a.currentThemeId; }
    public static ArrayList<ThemeItemInfo> getPrimaryThemes(SogouThemeActivity a) { return a.primaryThemes; }
    public static ArrayList<ThemeItemInfo> getSecondaryThemes(SogouThemeActivity a) { return a.secondaryThemes; }
    public static boolean isLaunchedFromIme(SogouThemeActivity a) { return a.launchedFromIme; }
    /** Scroll settling is followed only once the list holds themes. */
    public static boolean isScrollEnabled(SogouThemeActivity a) { return a.adapter != null && a.adapter.getCount() > 0; }
    public static void setScrolling(SogouThemeActivity a, boolean b) { a.scrolling = b; }
}
