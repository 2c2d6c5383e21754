/*
 * On each frame of a value animation, marks the key at the stored index visible on the keyboard
 * view; the animated value itself is never read.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.sohu.inputmethod.sogou.zui.SogouKeyboardView;

public class AlphaAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final SogouKeyboardView view;
	final int index;
	
	public AlphaAnimationUpdateListener(final SogouKeyboardView keyboardView, final int id) {
		this.view = keyboardView;
		this.index = id;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		view.setKeyVisibility(index, true);
	}

}
