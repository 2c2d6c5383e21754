package com.lormetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A column holding a scrolling content view and a footer line under it. Dragging up when the
 * content is already at its end asks the footer listener for more, once, until
 * {@link #onFooterRefreshComplete}. The screens switch the header (pull down) refresh off.
 */
public class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Asked to load more when the user pulls past the end. */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshBase<?> refreshView);
    }

    private static final int PULL_DISTANCE = 48;

    private final TextView footer;
    private OnFooterRefreshListener footerListener;
    private boolean footerRefreshing;
    private String lastUpdated = "";
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The content view: the first child. */
    @SuppressWarnings("unchecked")
    public T getRefreshableView() {
        return getChildCount() > 0 && getChildAt(0) != footer ? (T) getChildAt(0) : null;
    }

    /** Pulling down does nothing here; the call stays for the screens that make it. */
    public void setHeaderRefreshDissable() {
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void setLastUpdated(String text) {
        lastUpdated = text == null ? "" : text;
        if (!footerRefreshing) {
            footer.setText(lastUpdated);
        }
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        footer.setText(lastUpdated);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            T content = getRefreshableView();
            float dy = ev.getY() - downY;
            if (dy < -PULL_DISTANCE && content != null && !content.canScrollVertically(1)) {
                startFooterRefresh();
            }
        }
        return false;
    }

    /** Shows the footer as loading and asks the listener for more, unless already asked. */
    void startFooterRefresh() {
        if (footerRefreshing || footerListener == null) {
            return;
        }
        footerRefreshing = true;
        footer.setVisibility(VISIBLE);
        footerListener.onFooterRefresh(this);
    }
}
