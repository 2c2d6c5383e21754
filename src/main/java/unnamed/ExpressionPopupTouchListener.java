/*
 * Dismisses the loading popup when a touch gesture both starts and ends outside it, and consumes
 * only that final up event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;

/**
 * Touch listener for popup.
 */
public class ExpressionPopupTouchListener implements View.OnTouchListener {

    final MyCenterExpressionActivity activity;

    public ExpressionPopupTouchListener(MyCenterExpressionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // currentTab and selectedIndex are reused here to hold the latest raw screen X and Y
            // of the touch.
            activity.currentTab = (int) event.getRawX();
            activity.selectedIndex = (int) event.getRawY();
            if (MyCenterExpressionActivity.invokeIsTouchInside(activity, activity.currentTab, activity.selectedIndex)) {
                MyCenterExpressionActivity.invokeLogDebug(activity, "isInPopupWindowRange==============false");
                // pendingFlag records that the gesture began inside the popup, which blocks
                // dismissal when the finger is released.
                activity.pendingFlag = true;
            } else {
                activity.pendingFlag = false;
            }
            break;
        // Moves only track the latest point; the inside test is not repeated.
        case MotionEvent.ACTION_MOVE:
            activity.currentTab = (int) event.getRawX();
            activity.selectedIndex = (int) event.getRawY();
            break;
        case MotionEvent.ACTION_UP:
            if (MyCenterExpressionActivity.getLoadingPopup(activity) != null
                    && MyCenterExpressionActivity.getLoadingPopup(activity).isShowing()) {
                // Example: a down outside and an up outside while the popup is showing dismiss it
                // and return true. A down inside followed by an up outside leaves it open, because
                // of pendingFlag.
                if (!MyCenterExpressionActivity.invokeIsTouchInside(activity, activity.currentTab, activity.selectedIndex)
                        && !activity.pendingFlag) {
                    MyCenterExpressionActivity.invokeLogDebug(activity, "isInPopupWindowRange==============false");
                    MyCenterExpressionActivity.getLoadingPopup(activity).dismiss();
                    return true;
                }
            }
            break;
        }
        return false;
    }
}
