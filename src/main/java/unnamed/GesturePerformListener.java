package unnamed;

import com.sohu.inputmethod.gesture.Gesture;
import com.sohu.inputmethod.gesture.GestureOverlayView;

/** Told when a finished gesture is handed over by the overlay. */
public interface GesturePerformListener {
    void onGesturePerformed(GestureOverlayView overlay, Gesture gesture);
}
