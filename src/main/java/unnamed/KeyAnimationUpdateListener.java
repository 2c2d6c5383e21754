/*
 * Draws one frame of a key animation: each update redraws the key at the stored coordinates with
 * an alpha taken from the animated value.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.sohu.inputmethod.sogou.zui.SogouKeyboardView;

public class KeyAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final SogouKeyboardView view;
	final AnimationFrame frame;
	final Candidate key;
	final int x, y;
	
	public KeyAnimationUpdateListener(final SogouKeyboardView keyboardView, final AnimationFrame anim, final Candidate skey, final int ex, final int ey) {
		this.view = keyboardView;
		this.frame = anim;
		this.key = skey;
		this.x = ex;
		this.y = ey;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Parsing the string form accepts any boxed numeric value; for example 127.6 becomes 127
		// after intValue().
		Float value = Float.parseFloat(animation.getAnimatedValue().toString());
		// frame type 4 animates the alpha, other types draw fully opaque
		int alpha = frame.type == 4 ? value.intValue() : 255;

		// The key is redrawn at the fixed x and y given at construction, not at a position taken
		// from the animation.
		SogouKeyboardView.drawKey(view, key, alpha, x, y);
		
	}

}
