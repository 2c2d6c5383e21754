/*
 * Touch listener that returns true for every event, marking each touch as handled so the view's
 * own onTouchEvent is skipped.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {
    TouchConsumeListener(final EntranceRecommendTab owner){
       this.owner=owner;
    }
    final EntranceRecommendTab owner;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
