package com.evrovan.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** List of the theme screens; the pull past its ends can be turned off. */
public class ThemeListView extends ListView {

    public ThemeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnable(boolean enable) {
        setOverScrollMode(enable ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    /** Loading more past the end follows the same over-scroll switch. */
    public void setPullLoadEnable(boolean enable) {
        setPullRefreshEnable(enable);
    }
}
