/*
 * Animation listener that empties a container when the animation ends; fadeOutView uses it so the
 * faded splash and anything else in the container are removed together.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.animation.Animation;

final class RemoveViewsOnAnimationEnd implements Animation.AnimationListener {
    final ViewGroup container;

    RemoveViewsOnAnimationEnd(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        container.removeAllViews();
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
