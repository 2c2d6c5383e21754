/*
 * Tracks one key's animation lifecycle. At start the key is flagged as animating and its animation
 * as started. At end the animation is reset, the key is reactivated and it is shown again on the
 * view.
 */
package unnamed;

import android.animation.Animator;

import com.sohu.inputmethod.sogou.zui.SogouKeyboardView;

public class KeyAnimationListener implements Animator.AnimatorListener {

	final SogouKeyboardView view;
	final Candidate key;
	final int index;
	
	public KeyAnimationListener(final SogouKeyboardView keyboardView, final Candidate skey, final int i) {
		this.view = keyboardView;
		this.key = skey;
		this.index = i;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// A null key makes end a no-op, just as start returns early for it.
		if (key != null) {
			if(key.animation != null) {
				// reset() runs before animStarted is cleared, and the key is shown again only
				// after that.
				key.animation.reset();
				key.animation.animStarted = false;
			}
			key.setActive(true);
			view.setKeyVisibility(index, true);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
		if (key == null)
			return;
		if(key.animation != null)
		    key.animation.animStarted = true;
		key.animating = true;
	}

}
