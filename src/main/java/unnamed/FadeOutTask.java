package unnamed;

import android.graphics.PorterDuff;
import android.view.animation.AnimationUtils;

import com.sohu.inputmethod.gesture.GestureOverlayView;

/**
 * Ends a finished gesture on its overlay: while the overlay is fading it lowers the stroke's alpha
 * frame by frame over the fade duration, then hands the gesture to the perform listeners (when it
 * matched) and clears it. A multi-stroke gesture that did not match is kept for its next stroke.
 */
public class FadeOutTask implements Runnable {
    private static final long FRAME_DELAY = 16L;

    private final GestureOverlayView view;
    /** The gesture is handed to the perform listeners when it ends. */
    public boolean gestureMatched;
    /** The gesture is kept and the overlay readied for another stroke instead. */
    public boolean resetStrokes;

    /** The second argument is unused. */
    public FadeOutTask(GestureOverlayView view, Object unused) {
        this.view = view;
    }

    @Override
    public void run() {
        if (GestureOverlayView.isAnimating(view)) {
            long elapsed = AnimationUtils.currentAnimationTimeMillis() - GestureOverlayView.getFadeStartTime(view);
            long duration = GestureOverlayView.getFadeDuration(view);
            if (elapsed > duration) {
                if (gestureMatched) {
                    GestureOverlayView.notifyPerformListeners(view);
                }
                GestureOverlayView.setLastGestureRecognized(view, false);
                GestureOverlayView.setAnimating(view, false);
                GestureOverlayView.setFading(view, false);
                clear();
            } else {
                GestureOverlayView.setFading(view, true);
                float t = Math.max(0f, Math.min(1f, elapsed / (float) duration));
                float alpha = 1f - GestureOverlayView.getFadeInterpolator(view).getInterpolation(t);
                GestureOverlayView.setFadeAlpha(view, alpha);
                GestureOverlayView.setStrokeAlpha(view, (int) (255 * alpha));
                view.postDelayed(this, FRAME_DELAY);
            }
        } else if (resetStrokes) {
            GestureOverlayView.setGestureReady(view, true);
        } else {
            GestureOverlayView.notifyPerformListeners(view);
            GestureOverlayView.setFading(view, false);
            GestureOverlayView.setLastGestureRecognized(view, false);
            clear();
        }
        view.invalidate();
    }

    /** Drops the gesture: its path, or its pixels in the effect buffer. */
    private void clear() {
        GestureOverlayView.getGesturePath(view).rewind();
        GestureOverlayView.setCurrentGesture(view, null);
        GestureOverlayView.setStrokeAlpha(view, 255);
        if (GestureOverlayView.isEffectMode(view) && GestureOverlayView.getBuffer(view) != null) {
            GestureOverlayView.getBuffer(view).drawColor(0, PorterDuff.Mode.SRC);
        }
    }
}
