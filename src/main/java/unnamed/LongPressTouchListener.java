/*
 * Turns a held press into a delayed handler message 101. A down counts a statistic, clears the IME
 * composition and schedules the message, and an up or cancel removes it if it is still queued.
 * Returning false leaves the view's own touch handling in place.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class LongPressTouchListener implements View.OnTouchListener {
    final ExpressionPanel panel;

    LongPressTouchListener(ExpressionPanel p) {
        this.panel = p;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                StatisticsData.getInstance(panel.context).repeatKeyTouchDownTimes++;

                if (panel.inputService.ime != null) {
                    panel.inputService.ime
                            .clearComposing();
                }
                // message 101 is only delivered if the finger is still down after 400 ms
                panel.handler.sendEmptyMessageDelayed(101, 400);

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like up, so a gesture taken over by a parent view does not
                // leave the message queued.
                panel.handler.removeMessages(101);
                break;
            default:
                break;
        }
        return false;
    }
}
