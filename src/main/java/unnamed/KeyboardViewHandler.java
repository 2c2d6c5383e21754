/*
 * Runs timed keyboard-view work on the view's message queue. what 3 repeats the delete key every
 * 50 ms, and what 4 replays a queued MotionEvent. what 5 keeps moving a popup every 250 ms while
 * it stays in mode 1. what 6 auto-advances the slide list, what 7 resets touch state, and what 8
 * applies a key's press-start or press-end animation frames. Several cases reschedule themselves,
 * so each loop runs until its condition fails.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.sohu.inputmethod.sogou.zui.SogouKeyboardView;

import java.util.List;

public class KeyboardViewHandler extends Handler {

	final SogouKeyboardView view;
	
	public KeyboardViewHandler(final SogouKeyboardView sogouKeyboardView) {
		super();
		this.view = sogouKeyboardView;
	}

	@Override
	public void handleMessage(Message msg) {
		Candidate key;
		int index;
		switch (msg.what) {
			case 3:
				// arg1 carries the index of the pressed key.
				index = msg.arg1;
				// -5 matches Keyboard.KEYCODE_DELETE
				if (index >= 0 && index < SogouKeyboardView.getKeys(view).length
						&& SogouKeyboardView.getKeys(view)[index].getCode(0) == -5) {
					// The repeat index is stored before the key is read back through it.
					SogouKeyboardView.setRepeatKeyIndex(view, msg.arg1);
					key = SogouKeyboardView.getKeys(view)[SogouKeyboardView.getRepeatKeyIndex(view)];
					SogouKeyboardView.detectAndSendKey(view, SogouKeyboardView.getCurrentKey(view), (int) key.x, (int) key.y,
							SogouKeyboardView.getLastTapTime(view), 0, 0, false);
					// Each delivery posts the next one 50 ms later with the same index, so deletes
					// repeat about 20 times a second until the pending what-3 messages are
					// removed.
					sendMessageDelayed(Message.obtain(this, 3, msg.arg1, 0), 50L);
					// The repeat tag is recorded only while isRepeatRecorded is false.
					if (!SogouKeyboardView.isRepeatRecorded(view)) {
						KeyStatistics.recordRepeat(key.repeatTag);
					}
					SogouKeyboardView.setKeyRepeated(view, true);
					break;
				}
				// For a bad index or a non-delete key, the repeat keeps polling only when repeat
				// is enabled. Message.obtain leaves arg1 at 0, so that next pass checks key 0.
				if (SogouKeyboardView.isRepeatEnabled(view)) {
					sendMessageDelayed(Message.obtain(this, 3), 50L);
				}
				break;
			case 4:
				// msg.obj must be a MotionEvent, or the cast throws.
				SogouKeyboardView.handleMotionEvent(view, (MotionEvent)msg.obj);
				break;
			case 5:
				if (SogouKeyboardView.getPopup(view) != null && SogouKeyboardView.getPopup(view).isShowing()) {
					// Only mode 1 keeps moving; any other mode, a missing popup or a hidden popup
					// ends the 250 ms loop.
					if (SogouKeyboardView.getPopup(view).getState().getMode() == 1) {
						SogouKeyboardView.getPopup(view).moveTo((float) msg.arg1, 2);
						Message popupMsg = Message.obtain(this, 5);
						popupMsg.arg1 = msg.arg1;
						// The same arg1 is carried forward, so every step moves to the same value.
						sendMessageDelayed(popupMsg, 250);
					}
				}
				break;
			case 6:
				if (SogouKeyboardView.getSlideController(view) != null) {
				int selection = SogouKeyboardView.getSlideController(view).getPosition();
					// Advances only while the position is below the last index. With 3 items,
					// positions 0 and 1 advance and position 2 stops the loop; a negative position
					// also stops it.
					if (selection >= 0 && selection < (SogouKeyboardView.getSlideController(view).getItems().size() - 1)) {
						SogouKeyboardView.setSlideRunning(view, true);
						view.advanceSlide();
			    		// Each advance posts the next one after the view's slide delay, and the
			    		// running flag stays true until a stop branch clears it.
			    		sendMessageDelayed(Message.obtain(this, 6), SogouKeyboardView.getSlideDelay(view));
					} else {
						SogouKeyboardView.setSlideRunning(view, false);
					}
				} else {
					SogouKeyboardView.setSlideRunning(view, false);
				}
				break;
			case 7:
				// Removing the other queued 7s collapses a burst into one reset.
				removeMessages(7);
				view.resetTouchState();
		        break;
			case 8:
				index = msg.arg1;
				int state = msg.arg2;
				// arg1 is the key index and arg2 the state: 0 applies start frames, 1 applies end
				// frames, and any other value does nothing.
				if (index >=0 && index < SogouKeyboardView.getKeys(view).length) {
					key = SogouKeyboardView.getKeys(view)[index];
					if (key != null) {
						// Both lists are null when the key has no animation, and then only the
						// press callback runs.
						List<KeyAnimation> bgAnimList = key.animation != null ? key.animation.bgAnim : null;
						List<KeyAnimation> fgAnimList = key.animation != null ? key.animation.fgAnim : null;
						switch (state) {
						case 0:
							// start frames: layer 0 is the background, layer 1 the foreground
							if (bgAnimList != null && bgAnimList.size() > 0) {
								for (KeyAnimation bgAnim : bgAnimList) {
									if (bgAnim != null) {
										AnimationFrame frame = bgAnim.startFrame();
										if (frame != null) {
											SogouKeyboardView.applyAnimation(view, frame, index, 0);
										}
									}
								}
							}
							if (fgAnimList != null && fgAnimList.size() > 0) {
								for (KeyAnimation fgAnim : fgAnimList) {
									if (fgAnim != null) {
										AnimationFrame frame = fgAnim.startFrame();
										if (frame != null) {
											SogouKeyboardView.applyAnimation(view, frame, index, 1);
										}
									}
								}
							}
							// The view is told about the press after all start frames have been
							// applied.
							view.onKeyPressStart(key);
							break;
						case 1:
							// end frames
							if (bgAnimList != null && bgAnimList.size() > 0) {
								for (KeyAnimation bgAnim : bgAnimList) {
									if (bgAnim != null) {
										// End frames follow the same order as start frames,
										// background layer 0 first and then foreground layer 1,
										// and null animations or frames are skipped.
										AnimationFrame frame = bgAnim.endFrame();
										if (frame != null) {
											SogouKeyboardView.applyAnimation(view, frame, index, 0);
										}
									}
								}
							}
							if (fgAnimList != null && fgAnimList.size() > 0) {
								for (KeyAnimation fgAnim : fgAnimList) {
									if (fgAnim != null) {
										AnimationFrame frame = fgAnim.endFrame();
										if (frame != null) {
											SogouKeyboardView.applyAnimation(view, frame, index, 1);
										}
									}
								}
							}
							view.onKeyPressEnd(key);
							break;
						}						
					}
				}
				break;
		}
	}

}
