/*
 * Drags an edit view's container, border and control views together and turns short taps into show
 * or edit actions. On down it caches the three views' layout params and records their margins and
 * the raw touch point. Each move shifts all three margins by the offset from that down point, as
 * long as the container stays within the parent. On up, travel under 10 px counts as a click, and
 * clicks are debounced to 800 ms.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sg.lormetec.widget.edit.EditView;
import com.sg.lormetec.widget.edit.SGTextView;
import com.lormetec.edit.OnEditViewClose;
import com.lormetec.expression.TglAddTextActivity;
import com.lormetec.newadapter.TestLog;
import com.lormetec.util.LogUtils;

public class EditViewTouchListener implements View.OnTouchListener {
	private static final String TAG = EditViewTouchListener.class.getSimpleName();
	private View borderView;
	private SGTextView textView;
	private View editContainer;
	private View controlView;
	private long lastClickTime;
	/**
	 * These are cached on the first down and then reused, so every move edits the same params
	 * objects.
	 */
	FrameLayout.LayoutParams containerParams;
	FrameLayout.LayoutParams borderParams;
	FrameLayout.LayoutParams controlParams;
	/**
	 * Margins at the moment of the down event; each move adds its offsets to these.
	 */
	int containerStartLeft;
	int containerStartTop;
	int borderStartLeft;
	int borderStartTop;
	int controlStartLeft;
	int controlStartTop;
	/**按下手指时的原始位置*/
	LocationPoint downPoint;

	private EditView editView;
	private int downRawX;
	private int downRawY;

	public EditViewTouchListener(View borderView, View controlView, View editContainer2, SGTextView mEditText2, EditView editView) {
		this.borderView = borderView;
		this.editContainer = editContainer2;
		this.textView = mEditText2;
		this.editView = editView;
		this.controlView = controlView;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			LogUtils.d(TAG, "ACTION_DOWN");
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();
			if (containerParams == null) {
				containerParams = (FrameLayout.LayoutParams) editContainer.getLayoutParams();
			}
			if (borderParams == null) {
				borderParams = (FrameLayout.LayoutParams) borderView.getLayoutParams();
			}
			if (controlParams == null) {
				controlParams = (FrameLayout.LayoutParams) controlView.getLayoutParams();
			}

			downPoint = toTouchPoint(event);

			containerStartLeft = containerParams.leftMargin;
			containerStartTop = containerParams.topMargin;

			borderStartLeft = borderParams.leftMargin;
			borderStartTop = borderParams.topMargin;

			controlStartLeft = controlParams.leftMargin;
			controlStartTop = controlParams.topMargin;
			break;
		case MotionEvent.ACTION_MOVE:
			LogUtils.d(TAG, "ACTION_MOVE");
			LocationPoint endPoint = toTouchPoint(event);
			// Offsets are measured from the down point, not from the previous move, so a rejected
			// move leaves no drift.
			float dx = endPoint.x - downPoint.x;
			float dy = endPoint.y - downPoint.y;
			/**
			 * 限制不要出边线。
			 */
			float newCenterX = containerStartLeft + dx + editContainer.getWidth() / 2;
			// The size is halved with integer division; for example, start left 100, dx 30 and
			// width 201 give a center of 100 + 30 + 100 = 230.
			float newCenterY = containerStartTop + dy + editContainer.getHeight() / 2;
			LogUtils.d("test", "newCenterY=" + newCenterY);
			LogUtils.d("test", "((View)mView.getParent()).getHeight()=" + ((View) editView.getParent()).getHeight());
			// A rejected move breaks out and leaves the views at their last accepted place.
			if (newCenterX < 0 || newCenterX > ((View) editView.getParent()).getWidth() || newCenterY < 0) {
				break;
			}
			// With wrap-content height, the container's bottom edge must stay more than 5 px above
			// the parent's bottom; otherwise only its center is checked.
			if (containerParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
				if ((containerStartTop + dy + editContainer.getHeight()) >= ((View) editView.getParent()).getHeight() - 5) {
					break;
				}
			} else if(newCenterY > ((View) editView.getParent()).getHeight()) {
				break;
			}

			containerParams.leftMargin = (int) (containerStartLeft + dx);
			containerParams.topMargin = (int) (containerStartTop + dy);
			editContainer.setLayoutParams(containerParams);

			borderParams.leftMargin = (int) (borderStartLeft + dx);
			borderParams.topMargin = (int) (borderStartTop + dy);
			borderView.setLayoutParams(borderParams);

			controlParams.leftMargin = (int) (controlStartLeft + dx);
			controlParams.topMargin = (int) (controlStartTop + dy);
			controlView.setLayoutParams(controlParams);
			break;
		case MotionEvent.ACTION_UP:
			// Travel under 10 raw pixels on both axes counts as a tap.
			if (Math.abs(event.getRawX() - downRawX) < 10 && Math.abs(event.getRawY() - downRawY) < 10) {/** 等于点击事件 */
				TestLog.i(TAG, "click touch");
				if (isFastClick()) {
					break;
				}
				if (editView.getContext() == null) {
					break;
				}
				if (!(editView.getContext() instanceof OnEditViewClose)) {
					break;
				}
				// A hidden border means the view is shown; a visible border asks the host activity
				// to edit this view's current text.
				if (borderView.getVisibility() != View.VISIBLE) {
					editView.show();
				} else {
					((OnEditViewClose) editView.getContext()).showEdit(editView.getHashCodeId(), textView.getText().toString());
				}
			} else {
				LogUtils.d(TAG, "ACTION_UP_move");
				// Every drag release increments a shared static counter.
				TglAddTextActivity.moveCount++;
			}
			break;
		default:
			break;
		}
		// Always consuming the event keeps later move and up events coming to this listener.
		return true;
	}

	private synchronized boolean isFastClick() {

		boolean result = false;

		long currentClickTime = System.currentTimeMillis();
		// Only accepted clicks reset the timer, so clicks at 0, 500 and 900 ms return false, true
		// and false.
		if ((currentClickTime - this.lastClickTime) < 800) {
			result = true;
			LogUtils.d("test", "isFastClick()=true");

		} else {
			this.lastClickTime = currentClickTime;
			LogUtils.d("test", "isFastClick()=false");

			result = false;
		}
		return result;
	}

	private LocationPoint toTouchPoint(android.view.MotionEvent event) {
		// Raw screen coordinates are used, so moving the view itself does not shift the reference
		// frame.
		return new LocationPoint((int) event.getRawX(), (int) event.getRawY());
	}
}
