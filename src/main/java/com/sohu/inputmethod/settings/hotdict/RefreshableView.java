/*
 * Vertical layout that puts a pull-to-refresh header above its content and moves the header by
 * changing its top margin. onInterceptTouchEvent claims a downward drag only when the content
 * child is scrolled to its top. onTouchEvent then drags the header, and on release either animates
 * it back out of view or starts a refresh and calls RefreshListener. A Scroller drives each
 * animation through computeScroll. The refreshing flag, set by startRefresh and cleared by
 * finishRefresh or setRefreshing, keeps the listener from being called twice and blocks further
 * pulls.
 */
package com.sohu.inputmethod.settings.hotdict;

import com.sohu.inputmethod.sogou.R;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.util.CommonUtil;

import unnamed.RefreshListener;

public class RefreshableView extends LinearLayout {

    // 顶部隐藏的距离，刷新界面对于屏幕上边沿的高度
    private int hiddenMargin = -50;

    /**
     * Animates the header's top margin, using the margin as its y value instead of scrolling the
     * view.
     */
    private Scroller scroller;

    private View headerView;
    private ProgressBar progressBar;
    private TextView statusText;
    private TextView timeText;
    private ImageView arrowImage;

    // 上次手指触点的y坐标
    private int lastTouchY;

    // 是否刷新使能
    private boolean refreshEnabled = true;

    // 是否正在刷新
    private boolean refreshing = false;

    /**
     * Called once per refresh from startRefresh; while it is null, no refresh state is ever
     * entered.
     */
    private RefreshListener refreshListener;

    private Context context;

    /**
     * Builds no header; initViews runs only from the AttributeSet constructor, and the header
     * methods below need the views it creates.
     */
    public RefreshableView(Context context) {
        super(context);
        this.context = context;
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void updateTimeText(TextView tv) {
        // The stored value is parsed as a timestamp and then formatted; if it is absent or
        // formatting returns null, the time line is made invisible instead of showing old text.
        String timeStr = SettingManager.getInstance(context).getUploadToken();
        if (timeStr != null) {
            timeStr = CommonUtil.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtil.parseTimestamp(timeStr));
            if (timeStr != null) {
                tv.setText(context.getString(R.string.hot_dict_update_time) + timeStr);
                tv.setVisibility(View.VISIBLE);
                return;
            }
        }
        tv.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化刷新界面：把刷新组件添加到主界面的linearlayout中去，并设置初始样式，隐藏刷新组件
     */
    private void initViews() {
        // Screen density is needed to turn the -50 dp hidden offset into pixels; at density 2,
        // hiddenMargin becomes -100.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);

        // 把隐藏距离由dp转化为像素值
        hiddenMargin = (int) (hiddenMargin * metrics.density);

        // 获得刷新组件的scroller对象，并获取引用设置刷新组件样式，并显示时间
        scroller = new Scroller(context);
        headerView = LayoutInflater.from(context).inflate(
                R.layout.hot_dict_header, null);
        arrowImage = (ImageView) headerView.findViewById(R.id.iv_arrow);
        arrowImage.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) headerView
                .findViewById(R.id.pb_refreshing_animation);
        statusText = (TextView) headerView.findViewById(R.id.tv_refresh_status);

        timeText = (TextView) headerView.findViewById(R.id.tv_refresh_time);
        updateTimeText(timeText);
        // The header's height equals the positive hidden distance and its top margin equals the
        // negative one, so it starts exactly above the visible area; for example, height 100 with
        // margin -100.
        LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, -hiddenMargin);
        params.topMargin = hiddenMargin;
        params.gravity = Gravity.CENTER;

        // 将刷新组件添加到linear布局中
        addView(headerView, params);
    }

    /**
     * 手指滑动时(此处应是手指上移）移动刷新进度界面一定像素
     */
    public void moveHeaderUp(int scrollY) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // Only a negative, upward delta moves the header, and the margin is clamped at
        // hiddenMargin so it never goes above the hidden position; the labels below are updated on
        // every call.
        if (scrollY < 0) {
            params.topMargin += scrollY;
            if (params.topMargin < hiddenMargin) {
                params.topMargin = hiddenMargin;
            }
            headerView.setLayoutParams(params);
            headerView.invalidate();
            invalidate();
        }
        updateTimeText(timeText);
        statusText.setVisibility(View.VISIBLE);
        arrowImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // A margin above 0 means the header is pulled past full view, which is the
        // release-to-refresh state.
        if (params.topMargin > 0) {
            statusText.setText(R.string.hot_dict_release_to_refresh);
            arrowImage.setImageResource(R.drawable.up_arrow_2);
        } else {
            statusText.setText(R.string.hot_dict_pull_to_refresh);
            arrowImage.setImageResource(R.drawable.down_arrow_2);
        }
    }

    /**
     * 手指滑动时(此处应是手指下移）移动刷新进度界面一定像素
     */
    private void moveHeaderDown(int scrollY) {
        // A downward drag moves the header by 30% of the finger distance, capped at a 100 px
        // margin; for example, margin -100 and a 50 px drag give -85.
        int topLimit = 100;
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        if (scrollY > 0) {
            int moreMargin = (int) (params.topMargin + scrollY * 0.3F);
            params.topMargin = moreMargin <= topLimit ? moreMargin : topLimit;
            headerView.setLayoutParams(params);
            headerView.invalidate();
            invalidate();
        }
        timeText.setVisibility(View.VISIBLE);
        updateTimeText(timeText);
        statusText.setVisibility(View.VISIBLE);
        arrowImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (params.topMargin > 0) {
            statusText.setText(R.string.hot_dict_release_to_refresh);
            arrowImage.setImageResource(R.drawable.up_arrow_2);
        } else {
            statusText.setText(R.string.hot_dict_pull_to_refresh);
            arrowImage.setImageResource(R.drawable.down_arrow_2);
        }
    }

    /**
     * 响应下拉手势动作<br>
     * ACTION_DOWN时记录y坐标，收到MOVE事件后根据与上次y坐标之差调整刷新组件的布局位置
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 刷新不可用时直接消费事件
        if (!refreshEnabled) {
            // While refresh is disabled, every touch is consumed without moving the header.
            return true;
        }

        // Raw screen y is used, so the deltas do not depend on this view's own position.
        int curY = (int) event.getRawY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastTouchY = curY;
            break;

        case MotionEvent.ACTION_MOVE:
            int distance = curY - lastTouchY;
            // 下拉
            if (distance > 0 && !refreshing) {
                // Pulling down is ignored during a refresh, but pushing up is still handled so the
                // header can be pushed back.
                moveHeaderDown(distance);
            }
            // 上拉
            if (distance < 0) {
                moveHeaderUp(distance);
            }
            // Each MOVE is measured from the previous event, so distances are per-event steps, not
            // totals since ACTION_DOWN.
            lastTouchY = curY;
            break;
        case MotionEvent.ACTION_UP:
            onTouchRelease();
            break;
        }
        return true;
    }

    private void onTouchRelease() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // A release at margin 0 or below with no refresh running hides the header; any other
        // release, including every release during a refresh, snaps the header to margin 0 through
        // startRefresh.
        if (params.topMargin <= 0 && !refreshing) {
            hideHeader();
        } else {
            startRefresh();
        }
    }

    /**
     * 开始刷新，并通知RefreshListener
     */
    private void startRefresh() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        int height = params.topMargin;
        arrowImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText(context
                .getString(R.string.hot_dict_refreshing_string));
        // Scrolls from the current margin to 0, keeping the header fully visible during the
        // refresh; for example, from 60 the delta is -60.
        scroller.startScroll(0, height, 0, 0 - height);
        invalidate();
        // The listener runs only on the first call; later releases during the same refresh only
        // show the progress state again.
        if (refreshListener != null && !refreshing) {
            refreshListener.onRefresh(this);
            refreshing = true;
        }
    }

    /**
     * 手指抬起时，隐藏刷新组件
     */
    private void hideHeader() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        int height = params.topMargin;
        // The delta is hiddenMargin, so a start at margin 0 ends at hiddenMargin; from a lower
        // start the scroll overshoots, and the clamp in computeScroll stops the header at
        // hiddenMargin.
        scroller.startScroll(0, height, 0, hiddenMargin);
        invalidate();
    }

    /**
     * 根据Scroller的终点更新刷新组件的位置
     */
    @Override
    public void computeScroll() {
        // Returns true while the animation runs; each invalidate below schedules another draw, and
        // so another call, until the animation finishes.
        if (scroller.computeScrollOffset()) {
            // Takes the current position on every tick, so the header moves through intermediate
            // positions to its end margin.
            int finalY = scroller.getCurrY();
            LayoutParams params = (LayoutParams) headerView
                    .getLayoutParams();
            // The clamp keeps the header from moving above its hidden position.
            params.topMargin = Math.max(finalY, hiddenMargin);
            headerView.setLayoutParams(params);
            headerView.invalidate();
            invalidate();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * 设置是否允许下拉刷新
     */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * 设置更新刷新组件的监听器
     */
    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 刷新结束后，隐藏刷新框
     */
    public void finishRefresh() {
        // Re-enables pulls and clears refreshing before the header hides, so the next pull can
        // start a new refresh.
        this.setRefreshEnabled(true);
        this.setRefreshing(false);
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        int startY = params.topMargin;
        arrowImage.setVisibility(View.GONE);
        timeText.setVisibility(View.VISIBLE);
        updateTimeText(timeText);
        // Ends at startY plus hiddenMargin; from margin 0, as startRefresh leaves it, that is the
        // hidden position.
        scroller.startScroll(0, startY, 0, hiddenMargin);
        invalidate();
      }

    /**
     * 在事件处理前先判断listview是否滚动到顶部，区分是点击还是滑动事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int ACTION = event.getAction();
        int touchY = (int) event.getRawY();
        switch (ACTION) {
        case MotionEvent.ACTION_DOWN:
            // The DOWN is recorded but not intercepted, so children still receive taps.
            lastTouchY = touchY;
            break;
        case MotionEvent.ACTION_MOVE:
            int distance = touchY - lastTouchY;
            lastTouchY = touchY;
            // A downward step of more than 6 px with the content at its top is claimed, which
            // sends the rest of the gesture to onTouchEvent; smaller steps, and moves while the
            // content is scrolled, go to the child.
            if (distance > 6 && isListAtTop()) {
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
            break;
        }
        return false;
    }

    /**
     * 判断listview是否显示在屏幕顶部
     */
    private boolean isListAtTop() {
        // Index 1 is the content because index 0 is the header added in initViews; other content
        // types, or no content, count as not at the top.
        if (this.getChildCount() > 1) {
            View topChild = this.getChildAt(1);
            if (topChild instanceof ListView) {
                View firstChild = ((ListView) topChild).getChildAt(0);
                // A ListView is at the top when its first row sits within 3 px of its top padding
                // and is item 0; a list with no row views passes the first check.
                boolean isfirstVis = firstChild == null || Math.abs(firstChild.getTop()
                        - ((ListView) topChild).getListPaddingTop()) < 3;
                isfirstVis = isfirstVis && ((ListView) topChild).getFirstVisiblePosition() == 0;
                return isfirstVis;
            } else if (topChild instanceof ScrollView) {
                return ((ScrollView) topChild).getScrollY() == 0;
            }
        }
        return false;
    }

}
