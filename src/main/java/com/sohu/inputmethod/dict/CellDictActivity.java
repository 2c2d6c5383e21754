/*
 * Lays out a two-page store, recommended and categories, under tab labels with a moving underline.
 * Its handler drives the screen: message 8 shows the loading view, message 9 checks connectivity
 * and shows the pages or the network notice, starting the category load when none are held, and
 * message 10 refills the category list. loadCategories downloads and parses the list on a worker
 * thread and posts the result back, so cates is changed only on the main thread. A tap on a
 * category opens CellDictCateListActivity with its id as a long, plus its name.
 */
package com.sohu.inputmethod.dict;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.internet.InternetConnection;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouTabSelectLine;
import com.sohu.inputmethod.sogou.zui.SogouTabViewPager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.OpenCellSearchListener;
import unnamed.OpenMyDictListener;
import unnamed.OpenSettingsListener;
import unnamed.SendRefreshMessagesListener;
import unnamed.ViewListPagerAdapter;
import unnamed.ViewPagerChangeListener;

/**
 * The cell dictionary store: a recommended page and a categories page under two tabs, a way to
 * "my dictionaries", and, without a network, a notice with a retry and a way to the system
 * settings.
 */
public class CellDictActivity extends Activity {

    /** The underline under the tabs, which follows the pager. */
    public static class TabLine extends SogouTabSelectLine {
        /**
         * The constructor used when the line is inflated from the layout.
         */
        public TabLine(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Forwards pager changes to the base class's selection.
         */
        public void onPageChanged(int page, boolean smooth) {
            onPageSelected(page, smooth);
        }
    }

    /**
     * Created in onCreate, so it is null before then; the retry listener gets this activity.
     */
    public Handler handler;
    private SogouTabViewPager pager;
    private TabLine tabLine;
    private TextView[] tabs;
    private View loadingView;
    private View errorView;
    private ListView cateList;
    /**
     * Each entry is {id, name}, in the same order as the adapter's rows.
     */
    private final ArrayList<String[]> cates = new ArrayList<String[]>();

    public static SogouTabViewPager getPager(CellDictActivity activity) {
        return activity.pager;
    }

    public static TabLine getPageListener(CellDictActivity activity) {
        return activity.tabLine;
    }

    /**
     * Marks exactly the tab at position as selected; a position out of range leaves none selected.
     */
    public static void selectTab(CellDictActivity activity, int position) {
        for (int i = 0; i < activity.tabs.length; i++) {
            activity.tabs[i].setSelected(i == position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_dict);
        pager = (SogouTabViewPager) findViewById(R.id.celldict_pager);
        tabLine = (TabLine) findViewById(R.id.celldict_tab_line);
        loadingView = findViewById(R.id.celldict_loading);
        errorView = findViewById(R.id.celldict_error);
        tabs = new TextView[] {(TextView) findViewById(R.id.celldict_tab_reco), (TextView) findViewById(R.id.celldict_tab_cate)};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of the index, captured by the listener.
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already shown does nothing.
                    if (page != pager.getCurrentItem()) {
                        pager.setCurrentItem(page);
                    }
                }
            });
        }
        // The underline spans one tab's share of the screen width: for example, 1080 pixels across
        // two tabs gives 540.
        tabLine.setTabWidth(getResources().getDisplayMetrics().widthPixels / tabs.length);
        findViewById(R.id.celldict_my_dict).setOnClickListener(new OpenMyDictListener(this));
        findViewById(R.id.celldict_search).setOnClickListener(new OpenCellSearchListener(this));
        findViewById(R.id.celldict_net_settings).setOnClickListener(new OpenSettingsListener(this));
        findViewById(R.id.celldict_retry).setOnClickListener(new SendRefreshMessagesListener(this));

        ArrayList<View> pages = new ArrayList<View>();
        pages.add(getLayoutInflater().inflate(R.layout.cell_reco_tab, null));
        View catePage = getLayoutInflater().inflate(R.layout.cell_cate_tab, null);
        cateList = (ListView) catePage.findViewById(R.id.cell_cate_tab_list);
        // Starts empty and is filled by message 10; it is backed by a growable ArrayList, so clear
        // and add work.
        cateList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()));
        cateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CellDictActivity.this, CellDictCateListActivity.class);
                // The position indexes cates directly, which holds because message 10 adds names
                // in cates order; ids were kept only if they are all digits, so the parse meets
                // digits only.
                intent.putExtra("cate_id", Long.parseLong(cates.get(position)[0]));
                intent.putExtra("cate_name", cates.get(position)[1]);
                startActivity(intent);
            }
        });
        pages.add(catePage);
        // The list order is the page order: 0 is recommended, 1 is categories, matching tabs.
        pager.setAdapter(new ViewListPagerAdapter(pages, this));
        pager.setOnPageChangeListener(new ViewPagerChangeListener(this));

        // Built on the main thread, so both the messages and the posts from the loader run there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 8:
                    // Loading: the notice and the pages give way to the progress view.
                    loadingView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    pager.setVisibility(View.GONE);
                    break;
                case 9:
                    // When offline, the notice replaces the pages.
                    boolean online = isOnline();
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(online ? View.GONE : View.VISIBLE);
                    pager.setVisibility(online ? View.VISIBLE : View.GONE);
                    // The list is loaded only while none is held, so a later message 9 refetches
                    // only after an empty or failed load.
                    if (online && cates.isEmpty()) {
                        loadCategories();
                    }
                    break;
                case 10:
                    // The categories arrived.
                    ArrayAdapter<String> names = (ArrayAdapter<String>) cateList.getAdapter();
                    names.clear();
                    for (String[] cate : cates) {
                        names.add(cate[1]);
                    }
                    break;
                default:
                    break;
                }
            }
        };
        // Page 0 is shown, then 8 and 9 are queued in that order, so the loading view appears
        // before connectivity decides.
        pager.setCurrentItem(0, false);
        handler.sendEmptyMessage(8);
        handler.sendEmptyMessage(9);
    }

    /** The server lists the categories as cate elements (cate_id, cate_name). */
    private void loadCategories() {
        new Thread() {
            @Override
            public void run() {
                ArrayList<String[]> found = new ArrayList<String[]>();
                try {
                    InternetConnection ic = new InternetConnection(getApplicationContext(),
                            Environment.CELL_CATE_MESSAGE_FILE_PATH);
                    // A code of 200 means the list was written to the file path the connection was
                    // given.
                    if (ic.requestCode111Args(0, 0) == 200) {
                        InputStream in = new FileInputStream(Environment.CELL_CATE_MESSAGE_FILE_PATH);
                        try {
                            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                                    .getElementsByTagName("cate");
                            for (int i = 0; i < list.getLength(); i++) {
                                Element e = (Element) list.item(i);
                                // Only all-digit ids are kept: "12" stays, while "" or "a1" is
                                // dropped, so the tap's Long.parseLong sees digits only.
                                if (e.getAttribute("cate_id").matches("\\d+")) {
                                    found.add(new String[] {e.getAttribute("cate_id"), e.getAttribute("cate_name")});
                                }
                            }
                        } finally {
                            // The stream is closed even when parsing fails.
                            in.close();
                        }
                    } else {
                        // A non-200 code is turned into an exception so that it takes the same
                        // error path as a parse failure.
                        throw new IOException("category list not downloaded");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // This runs on the worker thread, so the view changes are posted to the
                    // handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            errorView.setVisibility(View.VISIBLE);
                            pager.setVisibility(View.GONE);
                        }
                    });
                    // Returning here means a failed load never replaces cates with an empty list.
                    return;
                }
                final ArrayList<String[]> result = found;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced on the main thread, then message 10 rebuilds the
                        // adapter from it.
                        cates.clear();
                        cates.addAll(result);
                        handler.sendEmptyMessage(10);
                    }
                });
            }
        }.start();
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, or no active network, counts as offline.
        return info != null && info.isConnected();
    }

    @Override
    protected void onDestroy() {
        // Drops the queued messages and posted runnables before the activity goes.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
