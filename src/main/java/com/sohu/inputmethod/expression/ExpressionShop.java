/*
 * An activity that shows an expression shop as four tabs over a pager. Page 0 is built by
 * ExpressionShopView, and pages 1 to 3 are ListViews that show the ExpressionInfo entries whose
 * type equals the page index. loadData fetches the repository XML on a background thread, parses
 * it and stores the list in expressionList. It then sends message 1 to handler, with arg1 set to 1
 * on success or 0 on failure. The static helpers below give ShopMessageHandler and the click and
 * page listeners access to private state; updateTab is the one that takes a fetch result and
 * refills the lists.
 */
package com.sohu.inputmethod.expression;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouTabSelectLine;
import com.sohu.inputmethod.sogou.zui.SogouTabViewPager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import unnamed.CloseShopClickListener;
import unnamed.ExpressionInfo;
import unnamed.ExpressionPagerAdapter;
import unnamed.ExpressionShopView;
import unnamed.ExpressionXmlParser;
import unnamed.MyCenterClickListener;
import unnamed.RefreshClickListener2;
import unnamed.ShopMessageHandler;
import unnamed.ShopPageListener;
import unnamed.SystemSettingsClickListener;
import unnamed.TabClickListener3;
import unnamed.UpdateClickListener;

/**
 * The expression shop: four tabs over a pager. The first page is the shop list
 * ({@link ExpressionShopView}); the others list the packages of type 1, 2 and 3. The package list
 * is the repository XML the server gives at {@link #REPO_URL} (kept in the repository cache);
 * tapping a package opens its preview.
 */
public class ExpressionShop extends Activity {

    /**
     * Only fetchRepository reads this address in the code shown here.
     */
    static final String REPO_URL = "http://api.example/expression/repo.xml";
    /**
     * The order must match the page indices. Tab i sits over page i, and for i from 1 to 3 that
     * page lists the entries whose type is i.
     */
    private static final String[] TAB_NAMES = {"Shop", "Popular", "New", "Gif"};

    /**
     * The shop most recently created, or null once it has been destroyed; getInstance hands it to
     * code that holds no reference.
     */
    private static ExpressionShop instance;

    /**
     * A field initialiser, so the handler exists before onCreate runs. This class sends it message
     * 1 (a fetch result) and message 2 (from onCreate and refreshPage).
     */
    public Handler handler = new ShopMessageHandler(this);
    private SogouTabViewPager tabs;
    private SogouTabSelectLine pageListener;
    private View loadingView, emptyView, errorView;
    /**
     * Indexed by tab number, 0 to 3; onCreate fills it.
     */
    private final TextView[] tabViews = new TextView[4];
    /**
     * Entry 0 stays null because page 0 is the shop view, so fillPage(0) does nothing. Entries 1
     * to 3 are set when the adapter first asks for those pages.
     */
    private final ListView[] pageLists = new ListView[4];
    private ExpressionShopView shopView;
    /**
     * volatile because the fetch thread writes it and the pages read it. It stays null until a
     * fetch succeeds or after clearExpressions.
     */
    private volatile List<ExpressionInfo> expressionList;
    /**
     * Set when a fetch starts and cleared only by updateTab. This stops a second fetch from
     * starting while one is still running.
     */
    private boolean loading;
    private boolean saveOnClose;

    public static ExpressionShop getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before any view or listener is built, so getInstance returns this shop for the
        // rest of the setup.
        instance = this;
        setContentView(R.layout.expression_shop);
        loadingView = findViewById(R.id.exp_shop_loading_layout);
        emptyView = findViewById(R.id.exp_shop_empty);
        errorView = findViewById(R.id.exp_shop_view_error_layout);
        pageListener = (SogouTabSelectLine) findViewById(R.id.exp_shop_tab_line);
        tabs = (SogouTabViewPager) findViewById(R.id.exp_shop_pager);
        findViewById(R.id.exp_shop_close).setOnClickListener(new CloseShopClickListener(this));
        findViewById(R.id.exp_shop_update).setOnClickListener(new UpdateClickListener(this));
        findViewById(R.id.exp_shop_mycenter).setOnClickListener(new MyCenterClickListener(this));
        findViewById(R.id.exp_shop_refresh).setOnClickListener(new RefreshClickListener2(this));
        findViewById(R.id.exp_shop_settings).setOnClickListener(new SystemSettingsClickListener(this));
        // The toolbar's shop entry sets LAUNCH_FROM_TAG, which only the repository reads: the
        // repository opens from here and gets the shop's extras.
        findViewById(R.id.exp_shop_repo).setOnClickListener(
                v -> startActivity(new Intent(this, ExpressionRepository.class).putExtras(getIntent())));
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.exp_shop_tabs);
        TabClickListener3 tabClick = new TabClickListener3(this);
        ArrayList<View> pages = new ArrayList<View>();
        for (int i = 0; i < 4; i++) {
            TextView tab = new TextView(this);
            tab.setId(i); // TabClickListener3 takes the view id as the tab index
            tab.setText(TAB_NAMES[i]);
            tab.setOnClickListener(tabClick);
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tabViews[i] = tab;
            pages.add(null); // the adapter asks the shop for each page
        }
        // Each tab gets an equal share of the screen width. For example, 1080 px over 4 tabs gives
        // 270 px per tab.
        pageListener.setTabWidth(getResources().getDisplayMetrics().widthPixels / tabViews.length);
        tabs.setAdapter(new ExpressionPagerAdapter(pages, this));
        tabs.setOnPageChangeListener(new ShopPageListener(this));
        tabs.setCurrentItem(0);
        // Only marks tab 0 as selected. Nothing is cleared here because no tab has been selected
        // yet.
        selectTab(this, 0);
        // The same message refreshPage sends; the shop's first load goes through the handler
        // instead of being started directly.
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shopView exists only if the pager has asked for page 0, so it is released only in that
        // case.
        if (shopView != null) {
            shopView.release();
        }
        // A newer shop may already have replaced instance; only clear it if it still points to
        // this one.
        if (instance == this) {
            instance = null;
        }
    }

    public List<ExpressionInfo> getExpressionList() {
        return expressionList;
    }

    public View getFirstPageView() {
        shopView = new ExpressionShopView(this);
        return shopView.createView();
    }

    public View getSecondPageView() {
        return createPageList(1);
    }

    public View getThirdPageView() {
        return createPageList(2);
    }

    public View getFourthPageView() {
        return createPageList(3);
    }

    /**
     * Stores the list in pageLists so that later calls to dispatch can refill it. It is filled
     * right away from whatever expressionList holds, which gives an empty list before the first
     * fetch completes.
     */
    private View createPageList(final int page) {
        ListView list = new ListView(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExpressionInfo info = (ExpressionInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent(ExpressionShop.this, ExpressionPreviewActivity.class);
                intent.putExtra("exp_download_url", info.downloadUrl);
                // The preview receives packageId, or id when packageId is null.
                intent.putExtra("exp_package_id", info.packageId != null ? info.packageId : info.id);
                startActivity(intent);
            }
        });
        pageLists[page] = list;
        fillPage(page);
        return list;
    }

    /**
     * Builds a new adapter on every call from the entries whose type equals page; it does not
     * update the old one. A null expressionList gives an empty list, and a page that has not been
     * created yet is skipped.
     */
    private void fillPage(int page) {
        if (pageLists[page] == null) {
            return;
        }
        ArrayList<ExpressionInfo> items = new ArrayList<ExpressionInfo>();
        if (expressionList != null) {
            for (ExpressionInfo info : expressionList) {
                if (info.type == page) {
                    items.add(info);
                }
            }
        }
        pageLists[page].setAdapter(new ArrayAdapter<ExpressionInfo>(this, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                ExpressionInfo info = getItem(position);
                // Each row shows title, or name when title is null.
                v.setText(info.title != null ? info.title : info.name);
                return v;
            }
        });
    }

    /** Loads the package list from the server once; the pages fill when it comes (message 1). */
    public void loadData() {
        // Returns if data is already loaded or a fetch is in flight. After a failure the list is
        // still null and updateTab has cleared loading, so the next call tries again.
        if (expressionList != null || loading) {
            return;
        }
        loading = true;
        new Thread() {
            @Override
            public void run() {
                List<ExpressionInfo> list = fetchRepository();
                if (list != null) {
                    // A failed fetch leaves expressionList unchanged.
                    expressionList = list;
                }
                // The message is sent even on failure, so updateTab can clear loading and show the
                // error view.
                handler.sendMessage(handler.obtainMessage(1, list == null ? 0 : 1, 0));
            }
        }.start();
    }

    private List<ExpressionInfo> fetchRepository() {
        try {
            // Both the connect and the read time out after 10 seconds. Any status other than 200
            // counts as a failure and returns null.
            HttpURLConnection conn = (HttpURLConnection) new URL(REPO_URL).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            // The whole body is buffered so that the same bytes can be parsed and then written to
            // the cache.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            ExpressionXmlParser parser = new ExpressionXmlParser();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // If parsing throws, control jumps to the outer catch. So the cache file is written
            // only for XML that parsed.
            factory.newSAXParser().parse(new ByteArrayInputStream(out.toByteArray()), parser);
            // The shop page reads this cache when it opens.
            try {
                // A failed cache write is only logged; the parsed list is still returned.
                File dir = new File(Environment.EXPRESSION_REPO_CACHED_PATH);
                dir.mkdirs();
                try (FileOutputStream fos = new FileOutputStream(new File(dir, Environment.EXPRESSION_REPO_XML_NAME))) {
                    fos.write(out.toByteArray());
                }
            } catch (Exception e) {
                Log.w("ExpressionShop", "repository cache not written", e);
            }
            return parser.getPackages();
        } catch (Exception e) {
            return null;
        }
    }

    /** Something changed in a package (3, 4: state; 5: a package unpacked at path): redraw the lists. */
    public void dispatch(int type, String path) {
        // type and path are only logged. Every call refills all three list pages from the current
        // expressionList.
        logMessage(this, "dispatch " + type + " " + path);
        for (int i = 1; i < 4; i++) {
            fillPage(i);
        }
    }

    public static void clearExpressions(ExpressionShop shop) {
        // With the list set to null, the next loadData fetches from the server again.
        shop.expressionList = null;
    }

    /** The package list came (result 1) or could not be had (0). */
    public static void updateTab(ExpressionShop shop, int result) {
        // Cleared before anything else, so a retry is possible whichever result came back.
        shop.loading = false;
        shop.loadingView.setVisibility(View.GONE);
        if (result == 1) {
            shop.errorView.setVisibility(View.GONE);
            // Result 1 is sent only after the fetch thread has set expressionList, so the list is
            // non-null here. An empty list shows emptyView.
            shop.emptyView.setVisibility(shop.expressionList.isEmpty() ? View.VISIBLE : View.GONE);
            // Refills the list pages with the new data.
            shop.dispatch(1, null);
        } else {
            // On failure, the old page contents and emptyView are left as they are.
            shop.errorView.setVisibility(View.VISIBLE);
        }
    }

    public static void logMessage(ExpressionShop shop, String msg) {
        Log.d("ExpressionShop", msg);
    }

    public static View getLoadingView(ExpressionShop shop) {
        return shop.loadingView;
    }

    public static View getEmptyView(ExpressionShop shop) {
        return shop.emptyView;
    }

    public static View getErrorView(ExpressionShop shop) {
        return shop.errorView;
    }

    public static void onViewsShown(ExpressionShop shop) {
        // Starts the fetch; the guard in loadData makes repeated calls safe.
        shop.loadData();
    }

    public static void refreshShop(ExpressionShop shop) {
        // Drops the list first so that the load which follows fetches fresh data.
        clearExpressions(shop);
        refreshPage(shop);
    }

    public static void refreshPage(ExpressionShop shop) {
        shop.handler.sendEmptyMessage(2);
    }

    public static SogouTabSelectLine getPageListener(ExpressionShop shop) {
        return shop.pageListener;
    }

    public static SogouTabViewPager getTabs(ExpressionShop shop) {
        return shop.tabs;
    }

    public static void selectTab(ExpressionShop shop, int index) {
        // An index outside 0 to 3 is ignored. This only sets selected; clearSelection is what
        // unselects the other tabs.
        if (index >= 0 && index < shop.tabViews.length) {
            shop.tabViews[index].setSelected(true);
        }
    }

    public static void clearSelection(ExpressionShop shop) {
        for (TextView tab : shop.tabViews) {
            tab.setSelected(false);
        }
    }

    public static boolean shouldSave(ExpressionShop shop) {
        return shop.saveOnClose;
    }

    public static Context getContext(ExpressionShop shop) {
        // Returns the application context rather than the activity.
        return shop.getApplicationContext();
    }
}
