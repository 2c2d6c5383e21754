/*
 * Wraps a ValueAnimator, passes each setting through to it, and reports every frame to listeners
 * as this wrapper. Values, duration and interpolator must be set before start.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/** Animates an int between values over a time, telling its listeners of each step. */
public class TweenAnimator {
    private final ValueAnimator animator = new ValueAnimator();

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void addUpdateListener(final TweenUpdateListener listener) {
        // The listener receives this wrapper rather than the ValueAnimator, and reads the current
        // value through getAnimatedValue. After setIntValues that value is an Integer.
        animator.addUpdateListener(a -> listener.onValueUpdate(this));
    }

    public void setIntValues(int... values) {
        animator.setIntValues(values);
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public Object getAnimatedValue() {
        return animator.getAnimatedValue();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }

    /**
     * This must run on a thread with a Looper, normally the UI thread, as ValueAnimator requires.
     */
    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }
}
