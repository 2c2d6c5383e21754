package com.lormetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The pull-to-load-more column of the picture screens, whose footer listener gets this view. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /** Asked to load more when the user pulls past the end. */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshListView view);
    }

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFooterRefreshListener(final OnFooterRefreshListener listener) {
        super.setOnFooterRefreshListener(listener == null ? null : new PullToRefreshBase.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshBase<?> refreshView) {
                listener.onFooterRefresh(PullToRefreshListView.this);
            }
        });
    }
}
