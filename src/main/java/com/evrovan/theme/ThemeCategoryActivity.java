package com.evrovan.theme;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.util.ArrayList;

import unnamed.MessageConnection;
import unnamed.ThemeBannerAdapter;
import unnamed.ThemeCategoryHandler;

/**
 * Themes of the theme server found by a keyword (extra "keyword") or listed under a category
 * (extra "category_id", all themes without one), fetched a page of 20 at a time: the next page
 * loads when the list is scrolled to its end.
 */
public class ThemeCategoryActivity extends ThemeBannerListActivity {

    private static final int PAGE = 20;

    private TextView emptyView;
    private boolean refreshing, loading, lastPage;
    private String keyword, categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getIntent().getStringExtra("keyword");
        categoryId = getIntent().getStringExtra("category_id");
        titleView.setText(keyword != null ? keyword : getString(R.string.theme_tab_find));
        emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(7);
        handler.sendEmptyMessage(2);
    }

    @Override
    Handler createHandler() {
        return new ThemeCategoryHandler(this);
    }

    /** Fetches the page after the items shown (the first when there are none) on a worker thread. */
    public static void startLoading(final ThemeCategoryActivity a) {
        if (a.loading) {
            return;
        }
        a.loading = true;
        final int start = a.items.size();
        new Thread() {
            @Override
            public void run() {
                String path = Environment.THEME_NET_RES_PATH
                        + (a.keyword != null ? Environment.THEME_SEARCH_XML_NAME : Environment.THEME_SORT_XML_NAME);
                new File(Environment.THEME_NET_RES_PATH).mkdirs();
                MessageConnection connection = new MessageConnection(a.getApplicationContext(), path);
                int status = a.keyword != null ? connection.fetchSearchResults(a.keyword, start, start + PAGE)
                        : connection.fetchSortResults(a.categoryId, start, start + PAGE);
                final ArrayList<ThemeItemInfo> page = new ArrayList<ThemeItemInfo>();
                boolean read = false;
                if (status == 200) {
                    try {
                        ThemeListUtil.readServerThemes(new File(path), page, page, page);
                        read = true;
                    } catch (Exception e) {
                        log(a, "theme page unreadable: " + e);
                    }
                }
                final boolean ok = read;
                a.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        a.loading = false;
                        a.handler.sendEmptyMessage(10);
                        if (!ok) {
                            a.handler.sendEmptyMessage(a.items.isEmpty() ? 11 : 1);
                            return;
                        }
                        if (start == 0) {
                            a.items.clear();
                        }
                        a.items.addAll(page);
                        a.lastPage = page.size() < PAGE;
                        a.handler.sendEmptyMessage(a.items.isEmpty() ? 6 : 0);
                    }
                });
            }
        }.start();
    }

    public static void loadMore(ThemeCategoryActivity a) {
        if (!a.lastPage) {
            startLoading(a);
        }
    }

    public static void refresh(ThemeCategoryActivity a) {
        setRefreshing(a, true);
        a.items.clear();
        a.lastPage = false;
        startLoading(a);
    }

    /** After a scroll settles: icons of the rows on screen load, and the end of the list asks for more. */
    public static void bindListView(ThemeCategoryActivity a, AbsListView view) {
        a.adapter.notifyDataSetChanged();
        if (view.getLastVisiblePosition() >= view.getCount() - 1) {
            a.handler.sendEmptyMessage(3);
        }
    }

    public static void updateEmptyState(ThemeCategoryActivity a) {
        a.emptyView.setVisibility(hasContent(a) ? View.GONE : View.VISIBLE);
    }

    public static void showLoading(ThemeCategoryActivity a) {
        a.emptyView.setText(R.string.theme_loading);
        a.emptyView.setVisibility(View.VISIBLE);
    }

    public static void hideLoading(ThemeCategoryActivity a) {
        a.emptyView.setVisibility(View.GONE);
    }

    public static void showError(ThemeCategoryActivity a) {
        a.emptyView.setText(Environment.isNetworkAvailable(a) ? R.string.theme_load_failed
                : R.string.setting_theme_item_network_not_reachable_text);
        a.emptyView.setVisibility(View.VISIBLE);
    }

    public static void showMessage(ThemeCategoryActivity a, String text) {
        Toast.makeText(a, text, Toast.LENGTH_SHORT).show();
    }

    public static ThemeBannerAdapter getAdapter(ThemeCategoryActivity a) { return a.adapter; }
    public static Context getContext(ThemeCategoryActivity a) { return a; }
    public static TextView getEmptyView(ThemeCategoryActivity a) { return a.emptyView; }
    public static boolean hasContent(ThemeCategoryActivity a) { return !a.items.isEmpty(); }
    public static void setRefreshing(ThemeCategoryActivity a, boolean b) { a.refreshing = b; }
}
