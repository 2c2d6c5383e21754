package unnamed;

import android.view.MotionEvent;

import com.sohu.inputmethod.gesture.GestureOverlayView;
import com.sohu.inputmethod.settings.GestureEditActivity;

/**
 * The gesture editor's stroke listener: a new stroke drops the gesture drawn so far and disables
 * saving; a finished stroke becomes the gesture to save and enables saving.
 */
public class GestureOverlayListener implements GestureListener {
    private final GestureEditActivity activity;

    /** The second argument is unused. */
    public GestureOverlayListener(GestureEditActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
        GestureEditActivity.getSaveButton(activity).setEnabled(false);
        GestureEditActivity.setCurrentGesture(activity, null);
    }

    @Override
    public void onGesture(GestureOverlayView overlay, MotionEvent event) {
    }

    @Override
    public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
        GestureEditActivity.setCurrentGesture(activity, overlay.getGesture());
        GestureEditActivity.getSaveButton(activity).setEnabled(overlay.getGesture() != null);
    }

    @Override
    public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
    }
}
