/*
 * Set on a row's select-icon animation. When the animation ends, the icon is set to GONE, and the
 * start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/** Hides a phrase row's check icon once its slide-out animation ends. */
public class IconHideAnimationListener implements Animation.AnimationListener {

    final ShortcutPhrasesAdapter adapter;
    private final ViewHolder holder;

    public IconHideAnimationListener(ShortcutPhrasesAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the row is laid out without the icon's space.
        holder.selectIcon.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
