/*
 * Builds a search box above a plain list. A submitted keyword clears the list and asks for the
 * first rows through a ThemeSearchController, which is queued on the BackgroundService. When the
 * controller reports its result code, the saved result file is parsed and its themes are appended
 * on the UI thread. A full page arms scrolling to fetch the next rows. Each load cancels the
 * request before it, so only the newest is live. shown and the adapter are filled in the same
 * order, so a list position indexes the tapped theme.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.theme.ThemeItemInfo;
import com.evrovan.theme.ThemeListUtil;
import com.evrovan.theme.ThemePreviewActivity;
import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.ThemeManagerTab;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Search page of the theme tab: a keyword typed in its box is searched on the theme server by
 * {@link ThemeSearchController} and the found themes are listed, the next result page when the list
 * is scrolled to its end; a tapped theme opens in the theme preview.
 */
public class ThemeSearchPage implements ForegroundListener {
    /**
     * The number of rows asked for in each request. A reply with at least this many rows counts as
     * full: 20 found themes set more, 19 do not.
     */
    private static final int PAGE_SIZE = 20;
    private final Activity activity;
    private ArrayAdapter<String> adapter;
    private View view;
    private ThemeSearchController searchTask;
    /**
     * Kept in step with the adapter's names, one entry per row. It is cleared together with the
     * adapter on a new search and in clearView.
     */
    private final List<ThemeItemInfo> shown = new ArrayList<ThemeItemInfo>();
    private String keyword;
    /** The last page came full, so there may be another. */
    private boolean more;

    public ThemeSearchPage(Activity activity, ThemeManagerTab tab, Handler handler) {
        this.activity = activity;
    }

    public View createView(Intent in) {
        EditText box = new EditText(activity);
        box.setSingleLine(true);
        box.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Any editor action submits, the search key or Enter alike. Surrounding spaces are
        // trimmed, so a box holding only spaces searches nothing.
        box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(v.getText().toString().trim());
                return true;
            }
        });
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position matches an index into shown, because every row was added together
                // with its theme.
                activity.startActivity(new Intent(activity, ThemePreviewActivity.class)
                        .putExtra("themeInfo", shown.get(position)));
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int state) {
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
                // This fires once the last row is in view. total is the number of rows already
                // listed, so it becomes the start of the next page: 20 rows shown ask for rows 20
                // to 40.
                if (more && total > 0 && first + visible == total) load(total);
            }
        });
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(box);
        page.addView(list);
        view = page;
        return page;
    }

    /** Asks the server for the first page of themes matching the keyword. */
    public void search(String keyword) {
        // An empty keyword leaves the current results and request untouched. The adapter must
        // exist, so createView has to have run first.
        if (keyword.length() == 0) return;
        this.keyword = keyword;
        shown.clear();
        adapter.clear();
        load(0);
    }

    /** Asks for the page of results from row start on. */
    private void load(int start) {
        // more stays false until a full reply arrives, so further scroll callbacks while this
        // request is out start no second one.
        more = false;
        cancel();
        searchTask = new ThemeSearchController(activity.getApplicationContext());
        searchTask.setKeyword(keyword);
        // The range runs from start to start plus one page: start 40 asks for 40 to 60.
        searchTask.setPage(start, start + PAGE_SIZE);
        // The controller reports its result code back through this page's onResult.
        searchTask.setForegroundWindow(this);
        // 34 is the theme-search address id; the request type takes the same number.
        NetTask request = NetTaskFactory.createTask(34, null, null, null, searchTask, false);
        searchTask.bindRequest(request);
        BackgroundService.getInstance(activity.getApplicationContext()).addRequest(request);
    }

    /** 57: the result page was saved; it is read and shown. Other codes leave the list. */
    @Override
    public void onResult(int result) {
        // Any other code leaves more false, so scrolling will not retry; only a new search starts
        // again.
        if (result != 57) return;
        final List<ThemeItemInfo> found = new ArrayList<ThemeItemInfo>();
        try {
            // A parse failure drops this page and keeps more false.
            ThemeListUtil.readServerThemes(new File(Environment.THEME_NET_RES_PATH
                    + Environment.THEME_SEARCH_XML_NAME), new ArrayList<ThemeItemInfo>(), found, found);
        } catch (Exception e) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After clearView the adapter is null, so a reply that arrives once the view is
                // gone is dropped.
                if (adapter == null) return;
                shown.addAll(found);
                for (ThemeItemInfo t : found) adapter.add(t.name);
                // This is set only after the rows are added, so the next page's start counts the
                // new rows.
                more = found.size() >= PAGE_SIZE;
            }
        });
    }

    private void cancel() {
        if (searchTask != null) searchTask.cancelRequest();
        searchTask = null;
    }

    public boolean needsReload() {
        return view == null;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onPause() {
    }

    /**
     * With view null, needsReload reports true and the page is built again through createView.
     */
    public void clearView() {
        view = null;
        adapter = null;
        shown.clear();
    }

    public void release() {
        cancel();
    }

    /**
     * The views are dropped first, so a reply that lands during cancellation finds no adapter.
     */
    public void onDestroy() {
        clearView();
        release();
    }

    @Override
    public void onPrepareWork() {
    }

    @Override
    public void onWorkStart() {
    }

    @Override
    public void onWorkFinish() {
    }

    @Override
    public void onLeaveForeground() {
    }

    @Override
    public void onReturnForeground() {
    }
}
