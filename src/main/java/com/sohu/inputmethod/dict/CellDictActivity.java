package com.sohu.inputmethod.dict;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.SogouTabSelectLine;
import com.sohu.inputmethod.sogou.zui.SogouTabViewPager;

import java.util.ArrayList;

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
        public TabLine(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void onPageChanged(int page, boolean smooth) {
            onPageSelected(page, smooth);
        }
    }

    public Handler handler;
    private SogouTabViewPager pager;
    private TabLine tabLine;
    private TextView[] tabs;
    private View loadingView;
    private View errorView;

    public static SogouTabViewPager getPager(CellDictActivity activity) {
        return activity.pager;
    }

    public static TabLine getPageListener(CellDictActivity activity) {
        return activity.tabLine;
    }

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
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (page != pager.getCurrentItem()) {
                        pager.setCurrentItem(page);
                    }
                }
            });
        }
        tabLine.setTabWidth(getResources().getDisplayMetrics().widthPixels / tabs.length);
        findViewById(R.id.celldict_my_dict).setOnClickListener(new OpenMyDictListener(this));
        findViewById(R.id.celldict_net_settings).setOnClickListener(new OpenSettingsListener(this));
        findViewById(R.id.celldict_retry).setOnClickListener(new SendRefreshMessagesListener(this));

        ArrayList<View> pages = new ArrayList<View>();
        pages.add(getLayoutInflater().inflate(R.layout.cell_reco_tab, null));
        pages.add(getLayoutInflater().inflate(R.layout.cell_cate_tab, null));
        pager.setAdapter(new ViewListPagerAdapter(pages));
        pager.setOnPageChangeListener(new ViewPagerChangeListener(this));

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
                    boolean online = isOnline();
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(online ? View.GONE : View.VISIBLE);
                    pager.setVisibility(online ? View.VISIBLE : View.GONE);
                    break;
                default:
                    break;
                }
            }
        };
        pager.setCurrentItem(0, false);
        handler.sendEmptyMessage(8);
        handler.sendEmptyMessage(9);
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
