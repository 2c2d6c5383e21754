package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/** Velocity of a touch gesture for the app's scroll views, over the platform tracker. */
public class FlingVelocityTracker {
    private final VelocityTracker tracker = VelocityTracker.obtain();

    public void addMovement(MotionEvent event) {
        tracker.addMovement(event);
    }

    /** Computes the velocity in pixels per units milliseconds, at most maxVelocity. */
    public void computeCurrentVelocity(int units, float maxVelocity) {
        tracker.computeCurrentVelocity(units, maxVelocity);
    }

    public void compute(int units, float maxVelocity) {
        computeCurrentVelocity(units, maxVelocity);
    }

    public float getXVelocity() {
        return tracker.getXVelocity();
    }

    public float getYVelocity() {
        return tracker.getYVelocity();
    }

    public void clear() {
        tracker.clear();
    }

    public void recycle() {
        tracker.recycle();
    }
}
