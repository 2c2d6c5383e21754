package unnamed;

import android.view.MotionEvent;

import com.sohu.inputmethod.gesture.GestureOverlayView;

/** Gets the touches the overlay keeps from its children while a gesture is drawn. */
public interface GestureInterceptListener {
    void onTouchIntercepted(GestureOverlayView overlay, MotionEvent event);

    void onInterceptionFinished(GestureOverlayView overlay, MotionEvent event);
}
