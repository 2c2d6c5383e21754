/*
 * Callbacks a gesture overlay makes as one stroke starts, moves, ends or is cancelled, each given
 * the overlay and the touch event.
 */
package unnamed;

import android.view.MotionEvent;

import com.sohu.inputmethod.gesture.GestureOverlayView;

/** Follows each stroke drawn on a gesture overlay. */
public interface GestureListener {
    void onGestureStarted(GestureOverlayView overlay, MotionEvent event);

    void onGesture(GestureOverlayView overlay, MotionEvent event);

    void onGestureEnded(GestureOverlayView overlay, MotionEvent event);

    void onGestureCancelled(GestureOverlayView overlay, MotionEvent event);
}
