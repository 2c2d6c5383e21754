package com.evrovan.theme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.ThemeBannerAdapter;
import unnamed.ThemeCategoryHandler;
import unnamed.ThemeSearchController;
import unnamed.ThemeSortController;

/**
 * Themes of the theme server found by a keyword (extra "keyword") or listed under a category
 * (extra "category_id"), fetched a page of 20 at a time: the next page loads when the list is
 * scrolled to its end. Without either it lists the server's categories; a tapped one opens here.
 */
public class ThemeCategoryActivity extends ThemeBannerListActivity {

    private static final int PAGE = 20;

    private TextView emptyView;
    private boolean refreshing, loading, lastPage;
    private int generation;
    private String keyword, categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getIntent().getStringExtra("keyword");
        categoryId = getIntent().getStringExtra("category_id");
        if (categoryId == null) {
            titleView.setText(keyword != null ? keyword : getString(R.string.theme_tab_find));
        }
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
        final int gen = a.generation;
        new Thread() {
            @Override
            public void run() {
                String path = Environment.THEME_NET_RES_PATH
                        + (a.keyword != null ? Environment.THEME_SEARCH_XML_NAME : Environment.THEME_SORT_XML_NAME);
                int status;
                if (a.keyword != null) {
                    ThemeSearchController search = new ThemeSearchController(a.getApplicationContext());
                    search.setKeyword(a.keyword);
                    search.setPage(start, start + PAGE);
                    status = search.querySearchResults();
                } else {
                    // without a category it checks the sort list, with one it asks for its page
                    ThemeSortController sort = new ThemeSortController(a.getApplicationContext());
                    sort.setKeyword(a.categoryId);
                    sort.setPage(start, start + PAGE);
                    status = a.categoryId == null ? sort.checkSortUpdate() : sort.querySortResults();
                }
                final ArrayList<ThemeItemInfo> page = new ArrayList<ThemeItemInfo>();
                final LinkedHashMap<String, String> categories = new LinkedHashMap<String, String>();
                boolean read = false;
                if (status == 57 || status == 26 || status == 27) {
                    try {
                        if (status == 57) {
                            ThemeListUtil.readServerThemes(new File(path), page, page, page);
                        } else {
                            ThemeListUtil.readServerCategories(new File(path), categories);
                        }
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
                        if (gen != a.generation) {
                            startLoading(a);
                            return;
                        }
                        a.handler.sendEmptyMessage(10);
                        if (!ok) {
                            a.handler.sendEmptyMessage(a.items.isEmpty() ? 11 : 1);
                            return;
                        }
                        if (a.keyword == null && a.categoryId == null) {
                            showCategories(a, categories);
                            return;
                        }
                        if (start == 0) {
                            a.items.clear();
                        }
                        a.items.addAll(page);
                        a.lastPage = page.size() < PAGE;
                        a.handler.sendEmptyMessage(0);
                    }
                });
            }
        }.start();
    }

    /** The server's categories by name in place of the theme grid; a tap opens the category's themes. */
    private static void showCategories(final ThemeCategoryActivity a, final LinkedHashMap<String, String> categories) {
        final ArrayList<String> ids = new ArrayList<String>(categories.keySet());
        a.lastPage = true;
        a.listView.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1,
                new ArrayList<String>(categories.values())));
        a.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                a.startActivity(new Intent(a, ThemeCategoryActivity.class)
                        .putExtra("category_id", ids.get(position))
                        .putExtra("themelistname", categories.get(ids.get(position))));
            }
        });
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
        a.generation++;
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
