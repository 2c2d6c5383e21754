/*
 * Touch listener that resizes the activity's text view during a drag, using the down point stored
 * on the activity and its getDirection result. Directions 2 and 3 set the height to the scroll
 * view's height plus its scroll offset. Directions 0 and 1 set it to the larger of the scroll
 * view's height and the text height, which is line count times line height plus top and bottom
 * padding. Returning false leaves the event for the view's own handling.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.settings.TextDirectionActivity;

/**
 * 根据滑动方向调整textview高度的touch事件
 * 
 */
public class TextViewHeightTouchListener implements View.OnTouchListener {

	private final TextDirectionActivity activity;

	public TextViewHeightTouchListener(TextDirectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		float touchX = event.getX();
		float touchY = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The down point is kept on the activity because each later ACTION_MOVE measures its
			// direction from it.
			activity.downX = touchX;
			activity.downY = touchY;
			break;

		case MotionEvent.ACTION_MOVE:
			int direction = activity.getDirection(activity.downX,
					activity.downY, touchX, touchY);
			int scrollViewStartHeight = TextDirectionActivity.getScrollView(
					activity).getHeight();
			int scrollViewScrollY = TextDirectionActivity.getScrollView(
					activity).getScrollY();
			if (direction == 2
					|| direction == 3) {
				TextDirectionActivity.getTextView(activity).setHeight(
						scrollViewStartHeight + scrollViewScrollY);
			} else if ((direction == 0)
					|| (direction == 1)) {
				int maxTextViewHeight = 0;
				int rawTextViewHeight = TextDirectionActivity.getTextView(activity).getLineCount()*TextDirectionActivity.getTextView(activity).getLineHeight()
						+TextDirectionActivity.getTextView(activity).getPaddingTop()
						+TextDirectionActivity.getTextView(activity).getPaddingBottom();
				int rawTextViewHeight2 = TextDirectionActivity.getTextView(activity).getPaddingTop()
						+TextDirectionActivity.getTextView(activity).getPaddingBottom();
				for (int i = 0; i < TextDirectionActivity.getTextView(activity).getLineCount(); i++) {
		            Rect r = new Rect();
		            TextDirectionActivity.getTextView(activity).getLineBounds(i, r);
		            rawTextViewHeight2 += r.bottom - r.top;
				}
				// Example: 10 lines of height 40 with 8 pixels of padding top and bottom give 416;
				// with a 500-pixel scroll view the height becomes 500, so the view is never
				// shorter than the scroll view.
				maxTextViewHeight = Math.max(scrollViewStartHeight,
						rawTextViewHeight);
				Log.e("max", "rawTextViewHeight=,1111=" + rawTextViewHeight + ",22222=" + maxTextViewHeight);
				TextDirectionActivity.getTextView(activity).setHeight(
						maxTextViewHeight);
			}
			break;
		default:
			break;
		}
		return false;
	}

}
