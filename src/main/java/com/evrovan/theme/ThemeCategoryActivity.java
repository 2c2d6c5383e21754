/*
 * Extends the banner list into a paged theme list fetched from the server. onCreate replaces the
 * base start message with codes 7 and 2 on its own handler; startLoading fetches a page of 20 on a
 * worker thread and applies it on the UI thread, and scrolling to the end asks for the next page.
 * The loading flag allows one fetch at a time, generation discards results made stale by refresh,
 * and lastPage stops paging. With neither keyword nor category the fetch yields category names
 * instead, shown as a plain list whose taps open this screen again for one category.
 */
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

    /**
     * Page size: each fetch asks for items start to start + 20, and a shorter reply marks the last
     * page.
     */
    private static final int PAGE = 20;

    private TextView emptyView;
    /**
     * loading guards startLoading, lastPage blocks loadMore, and refreshing is only set through
     * setRefreshing.
     */
    private boolean refreshing, loading, lastPage;
    /**
     * Bumped by refresh; a fetch remembers the value it started with, and its result is dropped
     * when the two differ.
     */
    private int generation;
    private String keyword, categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getIntent().getStringExtra("keyword");
        categoryId = getIntent().getStringExtra("category_id");
        if (categoryId == null) {
            // With a category the title stays the themelistname extra set by the base onCreate;
            // otherwise it is the keyword, or the find-tab string when there is none.
            titleView.setText(keyword != null ? keyword : getString(R.string.theme_tab_find));
        }
        emptyView = new TextView(this);
        emptyView.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        // Clears the start code 1 or 3 the base onCreate queued, if still pending, so this screen
        // begins with 7 then 2.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(7);
        handler.sendEmptyMessage(2);
    }

    @Override
    Handler createHandler() {
        return new ThemeCategoryHandler(this);
    }

    /** Fetches the page after the items shown (the first when there are none) on a worker thread. */
    public static void startLoading(final ThemeCategoryActivity activity) {
        // A second call while a fetch runs does nothing; the running fetch's UI step restarts it
        // if a refresh happened meanwhile.
        if (activity.loading) {
            return;
        }
        activity.loading = true;
        // The offset is the number already shown: with 40 items the request covers 40 to 60.
        final int start = activity.items.size();
        final int gen = activity.generation;
        new Thread() {
            @Override
            public void run() {
                // The reply is read from this file after the query returns; search and sort use
                // different file names.
                String path = Environment.THEME_NET_RES_PATH
                        + (activity.keyword != null ? Environment.THEME_SEARCH_XML_NAME : Environment.THEME_SORT_XML_NAME);
                int status;
                if (activity.keyword != null) {
                    ThemeSearchController search = new ThemeSearchController(activity.getApplicationContext());
                    search.setKeyword(activity.keyword);
                    search.setPage(start, start + PAGE);
                    status = search.querySearchResults();
                } else {
                    // without a category it checks the sort list, with one it asks for its page
                    ThemeSortController sort = new ThemeSortController(activity.getApplicationContext());
                    sort.setKeyword(activity.categoryId);
                    sort.setPage(start, start + PAGE);
                    status = activity.categoryId == null ? sort.checkSortUpdate() : sort.querySortResults();
                }
                final ArrayList<ThemeItemInfo> page = new ArrayList<ThemeItemInfo>();
                final LinkedHashMap<String, String> categories = new LinkedHashMap<String, String>();
                boolean read = false;
                // Status 57 has the file read as themes, 26 or 27 as categories; any other status,
                // or a parse exception, leaves read false.
                if (status == 57 || status == 26 || status == 27) {
                    try {
                        if (status == 57) {
                            // The same list is passed for banners, recommended and others, so
                            // every theme of the file lands in page in file order.
                            ThemeListUtil.readServerThemes(new File(path), page, page, page);
                        } else {
                            ThemeListUtil.readServerCategories(new File(path), categories);
                        }
                        read = true;
                    } catch (Exception e) {
                        log(activity, "theme page unreadable: " + e);
                    }
                }
                final boolean ok = read;
                // Items, flags and views are only touched on the UI thread; the worker hands over
                // page and categories, which it no longer changes.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loading = false;
                        // A refresh ran during the fetch, so this result belongs to the old list
                        // and is dropped; refresh's own startLoading returned early on the loading
                        // flag, so the fetch restarts here, now from offset 0.
                        if (gen != activity.generation) {
                            startLoading(activity);
                            return;
                        }
                        // Code 10 goes out on success and failure alike, before the outcome's own
                        // message.
                        activity.handler.sendEmptyMessage(10);
                        if (!ok) {
                            // A failed fetch sends 11 when nothing is shown yet, and 1 when
                            // earlier pages stay on screen.
                            activity.handler.sendEmptyMessage(activity.items.isEmpty() ? 11 : 1);
                            return;
                        }
                        if (activity.keyword == null && activity.categoryId == null) {
                            showCategories(activity, categories);
                            return;
                        }
                        // A first page replaces whatever is listed; later pages append.
                        if (start == 0) {
                            activity.items.clear();
                        }
                        activity.items.addAll(page);
                        // A page of 13 sets lastPage and stops further loadMore; exactly 20 keeps
                        // paging, even if the next page comes back empty.
                        activity.lastPage = page.size() < PAGE;
                        activity.handler.sendEmptyMessage(0);
                    }
                });
            }
        }.start();
    }

    /** The server's categories by name in place of the theme grid; a tap opens the category's themes. */
    private static void showCategories(final ThemeCategoryActivity activity, final LinkedHashMap<String, String> categories) {
        // Keys and values of the LinkedHashMap come out in the same insertion order, so a row's
        // position is also its id's index; a repeated cate_id gives one row with the last name
        // read.
        final ArrayList<String> ids = new ArrayList<String>(categories.keySet());
        // Blocks loadMore while categories are shown.
        activity.lastPage = true;
        activity.listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<String>(categories.values())));
        activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The new screen gets the category id for its fetch and the category name as its
                // title.
                activity.startActivity(new Intent(activity, ThemeCategoryActivity.class)
                        .putExtra("category_id", ids.get(position))
                        .putExtra("themelistname", categories.get(ids.get(position))));
            }
        });
    }

    public static void loadMore(ThemeCategoryActivity activity) {
        // Paging stops after a short page or while categories are shown; a fetch already running
        // makes startLoading return at once.
        if (!activity.lastPage) {
            startLoading(activity);
        }
    }

    public static void refresh(ThemeCategoryActivity activity) {
        setRefreshing(activity, true);
        activity.items.clear();
        activity.lastPage = false;
        // Items are cleared first, so the new fetch starts at offset 0; the bumped generation
        // marks any fetch in flight as stale.
        activity.generation++;
        startLoading(activity);
    }

    /** After a scroll settles: icons of the rows on screen load, and the end of the list asks for more. */
    public static void bindListView(ThemeCategoryActivity activity, AbsListView view) {
        activity.adapter.notifyDataSetChanged();
        // A last visible position at or past the final index counts as the end: with 20 rows, a
        // last visible 19 sends code 3, and an empty list, whose last visible position is -1,
        // sends it too.
        if (view.getLastVisiblePosition() >= view.getCount() - 1) {
            activity.handler.sendEmptyMessage(3);
        }
    }

    public static void updateEmptyState(ThemeCategoryActivity activity) {
        // The empty view shows whenever items is empty, whatever text it holds.
        activity.emptyView.setVisibility(hasContent(activity) ? View.GONE : View.VISIBLE);
    }

    public static void showLoading(ThemeCategoryActivity activity) {
        activity.emptyView.setText(R.string.theme_loading);
        activity.emptyView.setVisibility(View.VISIBLE);
    }

    public static void hideLoading(ThemeCategoryActivity activity) {
        activity.emptyView.setVisibility(View.GONE);
    }

    public static void showError(ThemeCategoryActivity activity) {
        // The failure text depends on whether a network is reachable at this moment.
        activity.emptyView.setText(Environment.isNetworkAvailable(activity) ? R.string.theme_load_failed
                : R.string.setting_theme_item_network_not_reachable_text);
        activity.emptyView.setVisibility(View.VISIBLE);
    }

    public static void showMessage(ThemeCategoryActivity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public static ThemeBannerAdapter getAdapter(ThemeCategoryActivity activity) { return activity.adapter; }
    public static Context getContext(ThemeCategoryActivity activity) { return activity; }
    public static TextView getEmptyView(ThemeCategoryActivity activity) { return activity.emptyView; }
    /**
     * Counts only themes; category rows shown by showCategories are not in items.
     */
    public static boolean hasContent(ThemeCategoryActivity activity) { return !activity.items.isEmpty(); }
    public static void setRefreshing(ThemeCategoryActivity activity, boolean b) { activity.refreshing = b; }
}
