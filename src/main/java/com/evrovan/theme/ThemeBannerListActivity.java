/*
 * Shows a fixed list of themes passed in by intent, in a three-column adapter under a title bar,
 * and leaves the timing of loads and UI changes to a message handler. onCreate builds the views in
 * code, fills items from the extra, then queues one starting message. onResume refreshes the
 * current-theme name the adapter can read, and onDestroy stops pending messages and the icon
 * loader. Helper classes in another package reach the screen's state only through the static
 * accessors at the end.
 */
package com.evrovan.theme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;

import unnamed.BackClickListener;
import unnamed.BannerHandler;
import unnamed.ScrollListener2;
import unnamed.ThemeBannerAdapter;
import unnamed.ThemeIconLoader;

/**
 * The themes of one banner or subject of the theme pages, in a grid (intent extras
 * "themeinfolist" and "themelistname"); a tap opens the theme's preview.
 */
public class ThemeBannerListActivity extends Activity {

    private static final String TAG = "ThemeBannerList";
    /**
     * Columns per grid row, passed to the adapter and reported by getColumnCount.
     */
    static final int COLUMNS = 3;

    /**
     * Created in onCreate on the network resource folder and shut down in onDestroy.
     */
    public ThemeIconLoader iconLoader;

    Handler handler;
    /**
     * Themes the adapter shows: filled from the intent here, and in subclasses cleared and
     * extended page by page.
     */
    ArrayList<ThemeItemInfo> items = new ArrayList<ThemeItemInfo>();
    ThemeBannerAdapter adapter;
    ThemeListView listView;
    TextView titleView;
    private View headerView, footerView;
    /**
     * Written only through setBusy and read back by isScrolling; nothing in this class changes it
     * itself.
     */
    private boolean busy;
    /**
     * Non-null default until onResume reads the preference under pref_use_coversefile_key.
     */
    private String currentThemeName = "";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is made first, through the overridable createHandler, so the message queued
        // at the end of this method goes to a subclass's own handler.
        handler = createHandler();
        iconLoader = new ThemeIconLoader(Environment.THEME_NET_RES_PATH);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(this);
        // 48 dp in pixels: on a density of 2.0 the back button is 96 by 96 pixels and the title
        // bar 96 pixels high.
        int barHeight = (int) (48 * getResources().getDisplayMetrics().density);
        ImageView back = new ImageView(this);
        back.setId(R.id.image_left);
        back.setImageResource(R.drawable.home_back);
        back.setOnClickListener(new BackClickListener(this));
        titleBar.addView(back, new LinearLayout.LayoutParams(barHeight, barHeight));
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setText(getIntent().getStringExtra("themelistname"));
        // Zero width with weight 1 lets the title take all of the bar's width left after the back
        // button.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, barHeight, 1));
        root.addView(titleBar);
        listView = new ThemeListView(this, null);
        listView.setDivider(null);
        listView.setOnScrollListener(new ScrollListener2(this));
        // Height 0 with weight 1 makes the list fill what the title bar leaves of the screen.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        Object list = getIntent().getSerializableExtra("themeinfolist");
        // A missing extra, or one that is not an ArrayList, leaves items empty; the elements are
        // not checked here, so a wrong element type fails only where one is read as a
        // ThemeItemInfo.
        if (list instanceof ArrayList) {
            items.addAll((ArrayList<ThemeItemInfo>) list);
        }
        adapter = new ThemeBannerAdapter(this, this, true, COLUMNS);
        listView.setAdapter(adapter);
        // Exactly one starting message: code 3 when nothing came in, 1 otherwise.
        handler.sendEmptyMessage(items.isEmpty() ? 3 : 1);
    }

    /** The message handler of this screen; subclasses with other message codes give their own. */
    Handler createHandler() {
        return new BannerHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read and the adapter redrawn on each resume, so rows follow the preference's value at
        // that moment; an absent preference reads as an empty string.
        currentThemeName = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.pref_use_coversefile_key), "");
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending message and posted callback so none runs against the destroyed
        // screen, then stops the icon loader.
        handler.removeCallbacksAndMessages(null);
        iconLoader.shutdown();
    }

    /** Once a scroll settles the icons of the rows on screen load again. */
    public static void handleScrollIdle(ThemeBannerListActivity activity, AbsListView view) {
        // The view argument is unused; redrawing all rows is what triggers the reload.
        activity.adapter.notifyDataSetChanged();
    }

    public static void log(ThemeBannerListActivity activity, String msg) {
        Log.d(TAG, msg);
    }

    /**
     * These static accessors give outside helper classes read and write reach to this screen's
     * fields, private ones included.
     */
    public static LayoutInflater getLayoutInflater(ThemeBannerListActivity activity) { return activity.getLayoutInflater(); }
    public static Context getAppContext(ThemeBannerListActivity activity) { return activity.getApplicationContext(); }
    public static ThemeBannerAdapter getBannerAdapter(ThemeBannerListActivity activity) { return activity.adapter; }
    public static int getColumnCount(ThemeBannerListActivity activity) { return COLUMNS; }
    public static String getCurrentThemeName(ThemeBannerListActivity activity) { return activity.currentThemeName; }
    public static View getHeaderView(ThemeBannerListActivity activity) { return activity.headerView; }
    public static void setHeaderView(ThemeBannerListActivity activity, View v) { activity.headerView = v; }
    public static View getFooterView(ThemeBannerListActivity activity) { return activity.footerView; }
    public static void setFooterView(ThemeBannerListActivity activity, View v) { activity.footerView = v; }
    public static Handler getHandler(ThemeBannerListActivity activity) { return activity.handler; }
    public static ArrayList<ThemeItemInfo> getItems(ThemeBannerListActivity activity) { return activity.items; }
    public static ThemeListView getListView(ThemeBannerListActivity activity) { return activity.listView; }
    public static boolean isScrolling(ThemeBannerListActivity activity) { return activity.busy; }
    public static void setBusy(ThemeBannerListActivity activity, boolean b) { activity.busy = b; }
}
