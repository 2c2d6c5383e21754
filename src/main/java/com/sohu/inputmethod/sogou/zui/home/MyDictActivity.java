/*
 * Builds a two-tab screen: onCreate wires both tab labels to onClick, sizes the underline to one
 * tab, hands both pages to the pager adapter and shows page 0. The first page is made once by a
 * CellDictManager, which installs a dictionary file when the launching intent carries
 * install_celldict; onNewIntent passes later such intents to the same manager after switching to
 * that page. The manager is stopped in onStop and released in onDestroy, and the static accessors
 * expose the underline and the tab selection.
 */
package com.sohu.inputmethod.sogou.zui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.inputmethod.settings.UserSymbolList;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.SogouTabSelectLine;
import com.sohu.inputmethod.sogou.zui.SogouTabViewPager;

import java.util.ArrayList;

import unnamed.CellDictManager;
import unnamed.MyDictPageListener;
import unnamed.HomePagerAdapter;

/**
 * "My dictionaries": the first page lists the cell dictionaries on the device (installed from a
 * ".scel" file this screen is sent to, turned on or off, removed); the second leads to the user's
 * own symbols.
 */
public class MyDictActivity extends HomeBaseActivity implements View.OnClickListener {

    private SogouTabViewPager pager;
    private SogouTabSelectLine tabLine;
    private TextView[] tabs;
    private CellDictManager cellDictManager;
    private View firstPage;
    private View secondPage;
    private int currentPage;

    public static SogouTabSelectLine getPageListener(MyDictActivity activity) {
        return activity.tabLine;
    }

    public static void setCurrentPage(MyDictActivity activity, int page) {
        activity.currentPage = page;
        // Exactly one tab is marked selected, the one whose index equals page; a page outside 0..1
        // leaves both unselected.
        for (int i = 0; i < activity.tabs.length; i++) {
            activity.tabs[i].setSelected(i == page);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dict);
        pager = (SogouTabViewPager) findViewById(R.id.mydict_pager);
        tabLine = (SogouTabSelectLine) findViewById(R.id.mydict_tab_line);
        tabs = new TextView[] {(TextView) findViewById(R.id.mydict_tab_cell), (TextView) findViewById(R.id.mydict_tab_tools)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Each tab gets an equal share of the full screen width, e.g. 1080 px over two tabs gives
        // 540 px, so the underline spans one tab.
        tabLine.setTabWidth(getResources().getDisplayMetrics().widthPixels / tabs.length);
        ArrayList<View> pages = new ArrayList<View>();
        // The page builders cache their views, so later calls return the same objects the adapter
        // holds.
        pages.add(getFirstPage());
        pages.add(getSecondPage());
        pager.setAdapter(new HomePagerAdapter(pages, this));
        pager.setOnPageChangeListener(new MyDictPageListener(this));
        // Shows page 0 and, through the listener, reports it as selected with smooth set to false.
        pager.setCurrentItem(0, false);
    }

    @Override
    public View createFirstPage() {
        // A non-null firstPage also means the manager exists, so a second call does not create
        // another CellDictManager.
        if (firstPage == null) {
            // Given an intent, the manager installs the ".scel" file the intent carries.
            Intent intent = getIntent().getBooleanExtra("install_celldict", false) ? getIntent() : null;
            cellDictManager = new CellDictManager(this, intent);
            firstPage = cellDictManager.getView();
        }
        return firstPage;
    }

    @Override
    public View createSecondPage() {
        if (secondPage == null) {
            secondPage = LayoutInflater.from(this).inflate(R.layout.my_dict_tools, null);
            secondPage.findViewById(R.id.mydict_user_symbols).setOnClickListener(this);
        }
        return secondPage;
    }

    @Override
    public void onClick(View v) {
        // Handles both tab labels and the user-symbols row on the second page; a tab click goes
        // through setCurrentItem with smooth set to true.
        if (v.getId() == R.id.mydict_tab_cell) {
            pager.setCurrentItem(0);
        } else if (v.getId() == R.id.mydict_tab_tools) {
            pager.setCurrentItem(1);
        } else if (v.getId() == R.id.mydict_user_symbols) {
            startActivity(new Intent(this, UserSymbolList.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // An intent without the flag, or one that arrives before the first page was built, only
        // replaces the stored intent.
        if (intent.getBooleanExtra("install_celldict", false) && cellDictManager != null) {
            pager.setCurrentItem(0, false);
            cellDictManager.receiveIntent(intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (cellDictManager != null) {
            cellDictManager.stopAll();
        }
    }

    @Override
    protected void onDestroy() {
        if (cellDictManager != null) {
            cellDictManager.release();
            cellDictManager = null;
        }
        super.onDestroy();
    }
}
