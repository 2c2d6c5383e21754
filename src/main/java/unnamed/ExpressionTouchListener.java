/*
 * Counts each press in StatisticsData, clears composing text and queues message 117 for 400 ms
 * later. Release or cancel removes it, so 117 arrives only when the press lasts at least 400 ms.
 * Returns false for every event, leaving the view's own touch handling in place.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class ExpressionTouchListener implements View.OnTouchListener {
    final ExpressionPicPanel panel;

    ExpressionTouchListener(ExpressionPicPanel expressionPanel) {
        this.panel = expressionPanel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                StatisticsData.getInstance(this.panel.appContext).expressionDeleteTouchCount++;
                if (this.panel.keyboardContext.ime != null) {
                    this.panel.keyboardContext.ime.clearComposing();
                }
                this.panel.uiHandler.sendEmptyMessageDelayed(117, 400);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.panel.uiHandler.removeMessages(117);
                break;
        }
        return false;
    }
}
