/*
 * Builds the theme center's views in code, then fills three theme lists on a RefreshThread and
 * swaps them in on the UI thread, where messages to ThemeActivityHandler drive the redraw. The
 * adapter, handler, loaders and listener classes reach this activity's private state through the
 * static accessors at the bottom, which is why most of its behaviour is written as static methods
 * that take the activity. getRowForPosition and getSeparatorIndex assume a list of two leading
 * positions, the recommended rows, one separator and then the remaining rows. The bar height, the
 * banner offset and the launch flag are fixed in onCreate.
 */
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
    /**
     * Themes per grid row; the row counts and the adapter's column count both come from it.
     */
    private static final int COLUMNS = 3;

    /**
     * Created in onCreate; onDestroy shuts the loader down and cancels the cache's work.
     */
    public ThemeIconLoader iconLoader;
    public BitmapCache iconCache;

    /**
     * Bound to this activity. Message 1 is queued five seconds after each resume and withdrawn on
     * pause; 2, 14, 15 and 16 are sent on the refresh path.
     */
    private final Handler uiHandler = new ThemeActivityHandler(this);
    /**
     * Replaced as a whole on the UI thread after each load, so the adapter only ever sees complete
     * lists.
     */
    private final ArrayList<ThemeItemInfo> primaryThemes = new ArrayList<ThemeItemInfo>();
    private final ArrayList<ThemeItemInfo> secondaryThemes = new ArrayList<ThemeItemInfo>();
    private final ArrayList<ThemeItemInfo> bannerThemes = new ArrayList<ThemeItemInfo>();
    private ImageSyncLoader bannerLoader;
    private ThemeListAdapter2 adapter;
    private ThemeListView listView;
    private BannerView bannerView;
    private LinearLayout tabContainer;
    private View floatingView, progressView, searchView, footerView;
    private View bannerHeaderView, tipView, messageView, spacerView, paddingView;
    private TextView tipTextView, messageTextView, titleView, emptyView;
    private PopupWindow searchPopup;
    /**
     * Pixel sizes derived from density in onCreate; getPaddingTop and the banner header are laid
     * out with them.
     */
    private int barHeight, topOffset, bottomPadding;
    /**
     * scrolling is set through setScrolling, and onListScrolled redraws only while it is false.
     */
    private boolean scrolling, launchedFromIme;
    /**
     * Empty means the built-in theme. onResume rereads it from the preference and applyTheme
     * resets it to empty.
     */
    private String currentThemeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the intent carries no such extra.
        launchedFromIme = getIntent().getBooleanExtra("launch_from_keyboard", false);
        float density = getResources().getDisplayMetrics().density;
        // The casts truncate: 48 dp at density 2.625 is 126.0 px, and 150 dp at density 1.5 is 225
        // px.
        barHeight = (int) (48 * density);
        topOffset = (int) (150 * density);
        iconLoader = new ThemeIconLoader(Environment.THEME_NET_RES_PATH);
        iconCache = new BitmapCache();
        bannerLoader = new ImageSyncLoader();

        View.OnClickListener clicks = new ThemeClickListener(this);
        RelativeLayout root = new RelativeLayout(this);
        LinearLayout titleBar = new LinearLayout(this);
        // A generated id lets the body be placed BELOW the title bar inside the RelativeLayout.
        titleBar.setId(View.generateViewId());
        titleBar.addView(button(R.id.image_left, R.drawable.home_back, clicks));
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, barHeight, 1));
        titleBar.addView(button(R.id.search_image_right, R.drawable.home_skin, clicks));
        titleBar.addView(button(R.id.image_right, R.drawable.flx_search_icon, clicks));
        root.addView(titleBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        RelativeLayout body = new RelativeLayout(this);
        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bodyParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        root.addView(body, bodyParams);
        listView = new ThemeListView(this, null);
        listView.setDivider(null);
        listView.setOnScrollListener(new ThemeListScrollListener2(this));
        body.addView(listView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout tabs = new LinearLayout(this);
        tabs.addView(tab(R.id.top_tab_item_find, R.string.theme_tab_find, clicks), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tabs.addView(tab(R.id.top_tab_item_most, R.string.theme_tab_rank, clicks), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tabs.addView(tab(R.id.top_tab_item_mine, R.string.theme_tab_mine, clicks), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // The tab bar floats over the list at topMargin topOffset, the same place where the banner
        // header leaves an empty strip of barHeight + bottomPadding, so at rest it sits right
        // under the banner.
        floatingView = tabs;
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        barParams.topMargin = topOffset;
        body.addView(floatingView, barParams);
        emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        body.addView(emptyView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(this);
        progressView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        body.addView(progressView, progressParams);
        setContentView(root);

        // The adapter is attached before any data arrives, so the list starts empty while the
        // progress spinner shows.
        adapter = new ThemeListAdapter2(this, this, true, COLUMNS);
        listView.setAdapter(adapter);
        updateTitle(this);
        progressView.setVisibility(View.VISIBLE);
        // Loading is moved off the UI thread; the spinner is made visible before the thread
        // starts.
        new RefreshThread(this).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the chosen theme whenever the screen comes back, so the redraw marks the current
        // item; the value is empty when no theme has been chosen.
        currentThemeId = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.pref_use_coversefile_key), "");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Queued on every resume and removed in onPause, so it is only delivered while the screen
        // is in front.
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
        // A null token drops every queued message and posted runnable, including the delayed
        // soft-input task, so none runs after destroy.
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
    public static void startLoading(SogouThemeActivity activity) {
        // The update check and the file reading run on the calling thread; only the final swap
        // into the activity's lists is posted to the UI thread.
        new ThemeMainXmlController(activity.getApplicationContext()).checkMainXmlUpdate();
        // Filled in locals and swapped in later, so the shown lists never change while the file is
        // being read.
        final ArrayList<ThemeItemInfo> primary = new ArrayList<ThemeItemInfo>();
        final ArrayList<ThemeItemInfo> secondary = new ArrayList<ThemeItemInfo>();
        final ArrayList<ThemeItemInfo> banners = new ArrayList<ThemeItemInfo>();
        ThemeItemInfo builtIn = new ThemeItemInfo();
        // The built-in theme goes into primary before the server's themes are read. Its empty
        // themeId equals the empty currentThemeId that stands for no chosen theme.
        builtIn.path = Environment.SYSTEM_PATH + "sogou";
        builtIn.themeId = "";
        builtIn.name = activity.getString(R.string.theme_default_name);
        primary.add(builtIn);
        File file = new File(Environment.THEME_NET_RES_PATH + Environment.THEME_MAIN_XML_NAME);
        try {
            ThemeListUtil.readServerThemes(file, banners, primary, secondary);
        } catch (Exception e) {
            logMessage(activity, "main list unreadable: " + e);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.primaryThemes.clear();
                activity.primaryThemes.addAll(primary);
                activity.secondaryThemes.clear();
                activity.secondaryThemes.addAll(secondary);
                activity.bannerThemes.clear();
                activity.bannerThemes.addAll(banners);
                // The header is built again with the new banner pages.
                activity.bannerHeaderView = null;
                activity.bannerView = null;
                activity.uiHandler.sendEmptyMessage(15);
                // 16 only when no secondary theme was read and there is no network; otherwise 2.
                // Offline with a cached file that has secondary themes, this sends 2.
                activity.uiHandler.sendEmptyMessage(secondary.isEmpty() && !Environment.isNetworkAvailable(activity) ? 16 : 2);
            }
        });
    }

    /** Header row: the banner with its page dots, then room for the floating tab bar. */
    public static View createBannerHeaderView(SogouThemeActivity activity) {
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.VERTICAL);
        FrameLayout frame = new FrameLayout(activity);
        activity.bannerView = new BannerView(activity);
        activity.bannerView.setOnPageSelectedListener(new TabSelectListener2(activity));
        activity.tabContainer = new LinearLayout(activity);
        activity.tabContainer.setGravity(Gravity.CENTER);
        View.OnClickListener open = new ThemeItemClickListener(activity);
        // One page and one dot per banner theme; an empty banner list gives an empty banner and no
        // dots.
        for (int i = 0; i < activity.bannerThemes.size(); i++) {
            ImageView page = new ImageView(activity);
            // The page id carries its index into bannerThemes; onThemeClicked ignores indexes
            // outside that list.
            page.setId(i);
            page.setTag(Boolean.TRUE);
            page.setOnClickListener(open);
            activity.bannerView.addView(page);
            activity.bannerLoader.loadImage(i, activity.bannerThemes.get(i).previewImageUrl,
                    ThemeIconLoader.toCacheKey(activity.bannerThemes.get(i).previewImageUrl), new ThemeImageLoadCallback(activity));
            ImageView dot = new ImageView(activity);
            // Dot ids are offset by 128, so pages 0..n-1 and dots 128..127+n do not overlap for up
            // to 128 banners.
            dot.setId(i + 128);
            dot.setImageResource(R.drawable.theme_item_placeholder_bg);
            dot.setSelected(i == 0);
            // 12 here is raw pixels, not dp; only the first dot starts selected.
            activity.tabContainer.addView(dot, new LinearLayout.LayoutParams(12, 12));
        }
        frame.addView(activity.bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(activity.tabContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The banner takes topOffset; the spacer below it is the strip the floating tab bar
        // covers.
        header.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.topOffset));
        header.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.barHeight + activity.bottomPadding));
        // AbsListView.LayoutParams, because the header is added to the list as a row.
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.bannerHeaderView = header;
        return header;
    }

    public static View createTipView(SogouThemeActivity activity) {
        activity.tipTextView = sectionText(activity, getTipText(activity));
        activity.tipView = activity.tipTextView;
        return activity.tipView;
    }

    public static View createMessageView(SogouThemeActivity activity) {
        activity.messageTextView = sectionText(activity, getMessageText(activity));
        activity.messageView = activity.messageTextView;
        return activity.messageView;
    }

    private static TextView sectionText(SogouThemeActivity activity, String text) {
        TextView v = new TextView(activity);
        v.setText(text);
        v.setPadding(activity.barHeight / 4, activity.barHeight / 4, 0, activity.barHeight / 4);
        return v;
    }

    public static String getTipText(SogouThemeActivity activity) {
        return activity.getString(R.string.theme_section_recommend);
    }

    public static String getMessageText(SogouThemeActivity activity) {
        return activity.getString(R.string.theme_section_more);
    }

    /** Theme row index of a list position: recommended rows follow the tip, the rest the message. */
    public static int getRowForPosition(SogouThemeActivity activity, int position) {
        // The double cast avoids integer division. With 7 recommended themes, ceil(7/3.0) is 3, so
        // positions 2 to 4 give rows 0 to 2.
        int primaryRows = (int) Math.ceil((double) activity.primaryThemes.size() / COLUMNS);
        if (position >= 2 && position < 2 + primaryRows) {
            return position - 2;
        }
        // In the same example the separator is position 5 and gives -1, and position 6 gives row
        // 3, so row numbers carry on past the recommended rows. Positions 0 and 1 also give -1.
        return position > getSeparatorIndex(activity) ? position - 3 : -1;
    }

    public static int getSeparatorIndex(SogouThemeActivity activity) {
        return 2 + (int) Math.ceil((double) activity.primaryThemes.size() / COLUMNS);
    }

    public static void onThemeClicked(SogouThemeActivity activity, int index) {
        // Out-of-range indexes, including -1, do nothing.
        if (index < 0 || index >= activity.bannerThemes.size()) {
            return;
        }
        Intent intent = new Intent(activity, ThemePreviewActivity.class);
        intent.putExtra("startFromMainPage", true);
        // The whole ThemeItemInfo is passed as an extra, so it must be Serializable or Parcelable
        // for this putExtra overload to compile.
        intent.putExtra("themeInfo", activity.bannerThemes.get(index));
        activity.startActivity(intent);
    }

    /**
     * The built-in theme needs no package: it takes effect by clearing the chosen theme, and the
     * days with it count from now.
     */
    public void applyTheme(ThemeItemInfo info) {
        // info is not read. The chosen theme is cleared, the start time is reset and the theme
        // manager is switched to the empty id, and the redraw then marks the built-in item.
        // commit() writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(getString(R.string.pref_use_coversefile_key), "").commit();
        SettingManager.getInstance(this).setThemeStartTime(System.currentTimeMillis());
        currentThemeId = "";
        unnamed.UserThemeManager.getInstance().switchTheme("", getApplicationContext());
        adapter.notifyDataSetChanged();
    }

    /** Hands a downloaded theme package to the install service. */
    public void installTheme(ThemeItemInfo info) {
        // Nothing is started without a theme or a package path.
        if (info == null || info.filePath == null) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), InstallThemeService.class);
        intent.setAction("LOCAL_UI");
        // The package path goes in as the intent data with "install" as its type, alongside the
        // fixed LOCAL_UI action and the target path, resolution, phone type and index extras.
        intent.setDataAndType(Uri.parse(info.filePath), "install");
        intent.putExtra("targetpath", Environment.CUSTOM_THEME_PATH);
        intent.putExtra("resolution", Environment.SYSTEM_RESOLUTION);
        intent.putExtra("phone_type", info.phoneType);
        intent.putExtra("index", 0);
        startService(intent);
    }

    /** Search box over the list; a keyword opens the category screen's search results. */
    public static void showSearchPanel(final SogouThemeActivity activity) {
        final EditText edit = new EditText(activity);
        edit.setSingleLine(true);
        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // A blank or space-only keyword leaves the panel open; returning true consumes the action
        // in both cases.
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                String keyword = v.getText().toString().trim();
                if (keyword.length() > 0) {
                    activity.startActivity(new Intent(activity, ThemeCategoryActivity.class).putExtra("keyword", keyword));
                    activity.searchPopup.dismiss();
                }
                return true;
            }
        });
        activity.searchView = edit;
        // Built focusable (last argument true) so the field inside can take input; it is shown at
        // the top of the list's window.
        activity.searchPopup = new PopupWindow(edit, ViewGroup.LayoutParams.MATCH_PARENT, activity.barHeight, true);
        activity.searchPopup.setOnDismissListener(new PopupDismissListener2(activity));
        activity.searchPopup.showAtLocation(activity.listView, Gravity.TOP, 0, 0);
        // The keyboard is requested 300 ms later on the UI handler, after showAtLocation has been
        // called.
        activity.uiHandler.postDelayed(new ShowSoftInputTask(activity, edit), 300L);
    }

    /**
     * Clearing both fields makes getSearchView return null once the panel has closed.
     */
    public void onPopupDismissed() {
        searchView = null;
        searchPopup = null;
    }

    public static void refreshThemeList(SogouThemeActivity activity) {
        // Message 14 is sent before the new loading thread starts.
        activity.uiHandler.sendEmptyMessage(14);
        new RefreshThread(activity).start();
    }

    public static void refreshContent(SogouThemeActivity activity) {
        activity.adapter.notifyDataSetChanged();
    }

    public static void onRefreshDone(SogouThemeActivity activity) {
        activity.emptyView.setVisibility(View.GONE);
        updateTitle(activity);
    }

    public static void showEmptyHint(SogouThemeActivity activity) {
        activity.emptyView.setText(R.string.setting_theme_item_network_not_reachable_text);
        activity.emptyView.setVisibility(View.VISIBLE);
    }

    public static void updateTitle(SogouThemeActivity activity) {
        activity.titleView.setText(R.string.theme_title);
    }

    /** After a scroll settles, loads the icons of the rows now on screen. */
    public static void onListScrolled(SogouThemeActivity activity, AbsListView view) {
        // Redrawing only when scrolling is false keeps the adapter from reloading icons on every
        // scroll callback.
        if (!activity.scrolling) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    public static void showProgress(SogouThemeActivity activity) {
        activity.progressView.setVisibility(View.VISIBLE);
    }

    public static void dismissProgress(SogouThemeActivity activity) {
        activity.progressView.setVisibility(View.GONE);
    }

    public static void logMessage(SogouThemeActivity activity, String msg) {
        Log.d(TAG, msg);
    }

    public static LayoutInflater getLayoutInflater(SogouThemeActivity activity) { return activity.getLayoutInflater(); }
    public static Context getContext(SogouThemeActivity activity) { return activity; }
    public static Context getAppContext(SogouThemeActivity activity) { return activity.getApplicationContext(); }
    public static Handler getUiHandler(SogouThemeActivity activity) { return activity.uiHandler; }
    public static ThemeListAdapter2 getThemeAdapter(SogouThemeActivity activity) { return activity.adapter; }
    public static ThemeListView getListView(SogouThemeActivity activity) { return activity.listView; }
    public static BannerView getBannerView(SogouThemeActivity activity) { return activity.bannerView; }
    public static ViewGroup getTabContainer(SogouThemeActivity activity) { return activity.tabContainer; }
    public static View getFloatingView(SogouThemeActivity activity) { return activity.floatingView; }
    public static View getProgressView(SogouThemeActivity activity) { return activity.progressView; }
    public static View getSearchView(SogouThemeActivity activity) { return activity.searchView; }
    public static View getFooterView(SogouThemeActivity activity) { return activity.footerView; }
    public static View getBannerHeaderView(SogouThemeActivity activity) { return activity.bannerHeaderView; }
    public static View getTipView(SogouThemeActivity activity) { return activity.tipView; }
    public static TextView getTipTextView(SogouThemeActivity activity) { return activity.tipTextView; }
    public static View getMessageView(SogouThemeActivity activity) { return activity.messageView; }
    public static TextView getMessageTextView(SogouThemeActivity activity) { return activity.messageTextView; }
    public static View getSpacerView(SogouThemeActivity activity) { return activity.spacerView; }
    public static void setSpacerView(SogouThemeActivity activity, View v) { activity.spacerView = v; }
    public static View getPaddingView(SogouThemeActivity activity) { return activity.paddingView; }
    public static void setPaddingView(SogouThemeActivity activity, View v) { activity.paddingView = v; }
    /**
     * Banner plus tab bar: at density 2 that is 300 + 96 = 396 px.
     */
    public static int getPaddingTop(SogouThemeActivity activity) { return activity.topOffset + activity.barHeight; }
    public static int getTopOffset(SogouThemeActivity activity) { return activity.topOffset; }
    public static int getBarHeight(SogouThemeActivity activity) { return activity.barHeight; }
    public static int getBottomPadding(SogouThemeActivity activity) { return activity.bottomPadding; }
    public static int getColumnCount(SogouThemeActivity activity) { return COLUMNS; }
    public static String getCurrentThemeId(SogouThemeActivity activity) { return activity.currentThemeId; }
    public static ArrayList<ThemeItemInfo> getPrimaryThemes(SogouThemeActivity activity) { return activity.primaryThemes; }
    public static ArrayList<ThemeItemInfo> getSecondaryThemes(SogouThemeActivity activity) { return activity.secondaryThemes; }
    public static boolean isLaunchedFromIme(SogouThemeActivity activity) { return activity.launchedFromIme; }
    /** Scroll settling is followed only once the list holds themes. */
    public static boolean isScrollEnabled(SogouThemeActivity activity) { return activity.adapter != null && activity.adapter.getCount() > 0; }
    public static void setScrolling(SogouThemeActivity activity, boolean b) { activity.scrolling = b; }
}
