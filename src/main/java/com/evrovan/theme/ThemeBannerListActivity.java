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
    static final int COLUMNS = 3;

    public ThemeIconLoader iconLoader;

    Handler handler;
    ArrayList<ThemeItemInfo> items = new ArrayList<ThemeItemInfo>();
    ThemeBannerAdapter adapter;
    ThemeListView listView;
    TextView titleView;
    private View headerView, footerView;
    private boolean busy;
    private String currentThemeName = "";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = createHandler();
        iconLoader = new ThemeIconLoader(Environment.THEME_NET_RES_PATH);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(this);
        int barHeight = (int) (48 * getResources().getDisplayMetrics().density);
        ImageView back = new ImageView(this);
        back.setId(R.id.image_left);
        back.setImageResource(R.drawable.home_back);
        back.setOnClickListener(new BackClickListener(this));
        titleBar.addView(back, new LinearLayout.LayoutParams(barHeight, barHeight));
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setText(getIntent().getStringExtra("themelistname"));
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, barHeight, 1));
        root.addView(titleBar);
        listView = new ThemeListView(this, null);
        listView.setDivider(null);
        listView.setOnScrollListener(new ScrollListener2(this));
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        Object list = getIntent().getSerializableExtra("themeinfolist");
        if (list instanceof ArrayList) {
            items.addAll((ArrayList<ThemeItemInfo>) list);
        }
        adapter = new ThemeBannerAdapter(this, this, true, COLUMNS);
        listView.setAdapter(adapter);
        handler.sendEmptyMessage(items.isEmpty() ? 3 : 1);
    }

    /** The message handler of this screen; subclasses with other message codes give their own. */
    Handler createHandler() {
        return new BannerHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentThemeName = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.pref_use_coversefile_key), "");
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        iconLoader.shutdown();
    }

    /** Once a scroll settles the icons of the rows on screen load again. */
    public static void handleScrollIdle(ThemeBannerListActivity a, AbsListView view) {
        a.adapter.notifyDataSetChanged();
    }

    public static void log(ThemeBannerListActivity a, String msg) {
        Log.d(TAG, msg);
    }

    public static LayoutInflater getLayoutInflater(ThemeBannerListActivity a) { return a.getLayoutInflater(); }
    public static Context getAppContext(ThemeBannerListActivity a) { return a.getApplicationContext(); }
    public static ThemeBannerAdapter getBannerAdapter(ThemeBannerListActivity a) { return a.adapter; }
    public static int getColumnCount(ThemeBannerListActivity a) { return COLUMNS; }
    public static String getCurrentThemeName(ThemeBannerListActivity a) { return a.currentThemeName; }
    public static View getHeaderView(ThemeBannerListActivity a) { return a.headerView; }
    public static void setHeaderView(ThemeBannerListActivity a, View v) { a.headerView = v; }
    public static View getFooterView(ThemeBannerListActivity a) { return a.footerView; }
    public static void setFooterView(ThemeBannerListActivity a, View v) { a.footerView = v; }
    public static Handler getHandler(ThemeBannerListActivity a) { return a.handler; }
    public static ArrayList<ThemeItemInfo> getItems(ThemeBannerListActivity a) { return a.items; }
    public static ThemeListView getListView(ThemeBannerListActivity a) { return a.listView; }
    public static boolean isScrolling(ThemeBannerListActivity a) { return a.busy; }
    public static void setBusy(ThemeBannerListActivity a, boolean b) { a.busy = b; }
}
