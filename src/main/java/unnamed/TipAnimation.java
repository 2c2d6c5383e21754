package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A short pulse of the recommend tip: it grows by a fifth and shrinks back, around the pivot
 * given in pixels.
 */
public class TipAnimation extends Animation {

    private final float pivotX;
    private final float pivotY;

    public TipAnimation(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        setDuration(600);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float scale = 1f + 0.2f * (float) Math.sin(Math.PI * interpolatedTime);
        t.getMatrix().setScale(scale, scale, pivotX, pivotY);
    }
}
