/*
 * Button that shows the pressed state while touched and, on release, passes its text to the
 * container. The action depends on buttonIndex, 0 through 4; other indexes only restore the state.
 * Dragging outside marks the touch as cancelled, which only index 1 honours. An optional
 * background, right-aligned to the button, is drawn beneath the content.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.sohu.inputmethod.sogou.zui.NewCandidateViewContainer;

public class NewCandidateButton extends BaseCandidateButton {
	private boolean showBackground;
	private Drawable background;

	/**
	 * Set by a move outside the button and cleared by each new press.
	 */
	private boolean cancelled = false;
	float touchX = 0;
	float touchY = 0;

	public NewCandidateButton(Context context) {
		super(context);
		setViewName("NewCandidateButtonParent");
	}

	@Override
	public void releaseResources() {
		super.releaseResources();

		if (background != null) {
			// Detaching the callback stops the drawable from holding a reference back to this
			// view.
			background.setCallback(null);
			background = null;
		}
	}

	@Override
	public boolean handleTouch(MotionEvent e) {
		// Masking drops the pointer-index bits. Secondary pointer actions match no case and are
		// ignored.
		int action = e.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			cancelled = false;
			setState(StateSets.pressedState);
			requestRedraw();
			break;
		case MotionEvent.ACTION_CANCEL:
			setState(StateSets.enabledState);
			requestRedraw();
			break;
		case MotionEvent.ACTION_UP:

			String text = getCurrentText();
			switch (buttonIndex) {
			case 0:
				((NewCandidateViewContainer) container).commitAndShowMore(text);
				break;
			case 1:
				if (!cancelled)
					((NewCandidateViewContainer) container).commitAndHide(text);
				break;
			case 2:
				((NewCandidateViewContainer) container).onKeyClick(text);
				break;
			case 3:
				((NewCandidateViewContainer) container).commitWithSecondary(text);
				break;
			case 4:
				((NewCandidateViewContainer) container).commitAndContinue(text);
				break;
			}

			setState(StateSets.enabledState);
			requestRedraw();
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = e.getX();
			touchY = e.getY();
			// A point at or above the top edge cancels even if containsPoint would accept it.
			if (!(touchY > 0 && containsPoint((int) touchX, (int) touchY))) {
				cancelled = true;
			}
			break;
		}
		return true;
	}

	/**
	 * Returns null when texts is missing or too short. Example: index 3 with three texts gives
	 * null.
	 */
	private String getCurrentText() {
		if (texts != null && texts.length > buttonIndex) {
			return texts[buttonIndex];
		} else {
			return null;
		}
	}

	/**
	 * Only index 0 reacts. Its base state is what isActionEnabled reads later.
	 */
	public void setHighlighted(boolean highlighted) {
		if (buttonIndex == 0) {
			if (highlighted)
				setBaseState(StateSets.enabledState);
			else
				setBaseState(StateSets.emptyState);
		}
	}

	public void setButtonBackground(boolean show, Drawable background, int width, int height) {
		showBackground = show;
		if (background != null) {
			this.background = background;
			int right = getRightEdge();
			// Example: a right edge of 500 with a width of 80 places the background from 420 to
			// 500, starting at top.
			this.background.setBounds(right - width, top, right, top + height);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (showBackground && background != null) {
			// Drawn before super so the button's content paints over it.
			background.draw(canvas);
		}
		super.onDraw(canvas);
	}

	public boolean isActionEnabled() {
		if (buttonIndex == 0) {
			int state[] = getBaseState();
			// Compares by reference, so only the exact emptyState array counts as disabled.
			if (state != null && state != StateSets.emptyState) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

}
