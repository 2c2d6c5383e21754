/*
 * Decides on each layout pass whether the soft keyboard is open, using the visible window frame of
 * the activity's root layout, which it reaches through the runnable's activity. When the visible
 * area reaches nearly to the bottom of the screen, it treats the keyboard as closed. In that case
 * it dismisses the edit popup through cancelPop and shows the bottom bar again. Otherwise it sizes
 * the popup to the visible area, shows it at the top of the root layout and hides the bottom bar.
 */
package com.lormetec.expression;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lormetec.newadapter.TestLog;
import com.lormetec.util.AppUtils;
import com.lormetec.util.LogUtils;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OpenKeyboardRunnable runnable;

    KeyboardLayoutListener(OpenKeyboardRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onGlobalLayout() {
        // Tolerance unit in pixels; the closed-keyboard test accepts a gap of up to three times
        // this value.
        int offset = 50;
        Rect r = new Rect();
        this.runnable.activity.mRLAll.getWindowVisibleDisplayFrame(r);
        LogUtils.d(TglAddTextActivity.TAG, "r.top=" + r.top);
        // A small status bar top shrinks the tolerance. With r.top=24 the allowed gap is 72 px,
        // not 150. With r.top=60 on a 1920 px screen, a closed keyboard gives 60+1860 and a gap of
        // 0, so it counts as closed. An open keyboard leaving 1000 px gives a gap of 860, so it
        // counts as open.
        if (r.top < 50) {
            offset = r.top;
        }
        LogUtils.d("test", "r.height()=" + r.height());
        LogUtils.d("test", "r.top=" + r.top);
        // 可见区域接近整屏高度时认为键盘已收起
        if (Math.abs((r.height() + r.top) - AppUtils.getScreenHeight(this.runnable.activity.getApplicationContext())) < offset * 3) {
            // With the keyboard closed, the popup is dismissed and the bottom bar shown again.
            this.runnable.activity.cancelPop();
            if (this.runnable.activity.mRLBottom.getVisibility() != View.VISIBLE) {
                this.runnable.activity.mRLBottom.setVisibility(View.VISIBLE);
            }
        } else {
            TestLog.i(TglAddTextActivity.TAG, "lent = " + r.height());
            if (this.runnable.activity.popupWindow != null) {
                LogUtils.d(TglAddTextActivity.TAG, "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
                LogUtils.d(TglAddTextActivity.TAG, "r.height()=" + r.height());
                // From API 22 the popup covers just the visible height; on older versions the
                // status bar offset r.top is added to that height.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    this.runnable.activity.popupWindow.setHeight(r.height());
                } else {
                    this.runnable.activity.popupWindow.setHeight(r.height() + r.top);
                }
                // The popup is anchored at the top edge of the root layout.
                this.runnable.activity.popupWindow.showAtLocation(this.runnable.activity.mRLAll, Gravity.TOP, 0, 0);
                // showAtLocation does nothing on a popup that is already showing, so on later
                // layout passes update is what applies the new height.
                if (this.runnable.activity.popupWindow.isShowing()) {
                    this.runnable.activity.popupWindow.update(this.runnable.activity.popupWindow.getWidth(), this.runnable.activity.popupWindow.getHeight());
                }
            }
            // The bar becomes INVISIBLE, not GONE, so it keeps its space. This is the change
            // fitBottom's listener watches for.
            this.runnable.activity.mRLBottom.setVisibility(View.INVISIBLE);
        }
    }
}
