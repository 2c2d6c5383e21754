/*
 * Lists the theme packages found in the downloaded-theme folder and opens the tab's preview for a
 * tapped one. refreshView scans the folder and keeps each .ssf file that ThemeListUtil can read as
 * a ThemeItem in `themes`. The adapter's rows are filled in the same order, so a click position
 * indexes straight into that list. The `stale` flag is set by pause, deactivate and clearView and
 * cleared by refreshView, and the owner checks it through needsReload. The page owns two
 * soft-reference bitmap caches that release and onDestroy empty.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evrovan.theme.ThemeItemInfo;
import com.evrovan.theme.ThemeListUtil;
import com.sohu.inputmethod.settings.ThemeManagerTab;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * First page of the theme tab: a list of the theme packages held in the downloaded-theme folder;
 * a click opens the tab's preview of that theme. The other tab pages extend it.
 */
public class ThemeListPage {
    protected final Activity activity;
    protected final ThemeManagerTab tab;
    protected final Handler handler;
    private final HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    private final HashMap<String, SoftReference<Bitmap>> previewCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * Index i here is row i of the adapter; refreshView rebuilds both together.
     */
    private final List<ThemeItem> themes = new ArrayList<ThemeItem>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private ThemeItem selected;
    /**
     * Starts true so the first needsReload asks for a load.
     */
    private boolean stale = true;

    public ThemeListPage(Activity activity, ThemeManagerTab tab, Handler handler) {
        this.activity = activity;
        this.tab = tab;
        this.handler = handler;
    }

    public View createView(Intent in) {
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice);
        listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid only because the rows were added in the same order as themes.
                tab.showThemePreview(themes.get(position));
            }
        });
        // Runs after the adapter exists, so the rows are filled and the remembered selection is
        // checked again.
        refreshView();
        return listView;
    }

    /** Re-reads the theme folder into the list. */
    public void refreshView() {
        themes.clear();
        // A null path or an unreadable folder leaves files null, and the list ends up empty.
        File[] files = Environment.THEME_NET_RES_PATH == null ? null : new File(Environment.THEME_NET_RES_PATH).listFiles();
        if (files != null) {
            for (File f : files) {
                // Non-.ssf files and packages whose info cannot be read are skipped.
                ThemeItemInfo info = f.getName().endsWith(".ssf") ? ThemeListUtil.readThemeInfo(f.getPath(), activity) : null;
                if (info == null) continue;
                ThemeItem item = new ThemeItem();
                item.name = item.title = info.name;
                item.author = info.author;
                item.id = info.skinId;
                // selectTheme matches rows by filePath.
                item.filePath = item.path = f.getPath();
                item.local = true;
                themes.add(item);
            }
        }
        if (adapter != null) {
            adapter.clear();
            // The row label falls back to the file name when the package gives no name.
            for (ThemeItem t : themes) adapter.add(t.name != null ? t.name : new File(t.filePath).getName());
            // The rows were just rebuilt, so the remembered theme's row is checked again by file
            // path.
            if (selected != null) selectTheme(selected);
        }
        // Cleared even without a view, in which case only themes was reloaded.
        stale = false;
    }

    public boolean needsReload() {
        return stale;
    }

    /** Checks the row of the given theme (same file) in the list. */
    public void selectTheme(ThemeItem theme) {
        // Kept even when there is no list, so the next refreshView with an adapter checks it.
        selected = theme;
        if (listView == null || theme == null) return;
        for (int i = 0; i < themes.size(); i++) {
            if (themes.get(i).filePath.equals(theme.filePath)) listView.setItemChecked(i, true);
        }
    }

    public HashMap<String, SoftReference<Bitmap>> getBitmapCache() {
        return bitmapCache;
    }

    /** The preview picture cache the tab's preview window shares with this page. */
    public HashMap<String, SoftReference<Bitmap>> getThemeInstaller() {
        return previewCache;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page never consumes a key.
        return false;
    }

    /** Leaving the page: the list is read again when it comes back. */
    public void onPause() {
        stale = true;
    }

    public void onDeactivate() {
        stale = true;
    }

    public void clearView() {
        // After this, refreshView fills only themes; createView must run again to show a list.
        if (listView != null) ThemeListUtil.recycleView(listView);
        listView = null;
        adapter = null;
        stale = true;
    }

    public void release() {
        // Only the bitmaps are released; the theme list stays.
        ThemeListUtil.clearBitmapCache(bitmapCache);
        ThemeListUtil.clearBitmapCache(previewCache);
    }

    /**
     * The view is torn down before the caches whose bitmaps it may show are cleared.
     */
    public void onDestroy() {
        clearView();
        release();
        themes.clear();
    }
}
