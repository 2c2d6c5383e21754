package unnamed;

import android.graphics.Rect;

import com.sohu.inputmethod.platform.PlatformView;

/**
 * Runnable that invalidates a dirty rect and increments press scale.
 */
public class ClearRectRunnable implements Runnable {
    /** The rect to invalidate, may be nulled out */
    private Rect rect;

    /** The PlatformView being operated on */
    final PlatformView view;

    /**
     * Constructs a new ClearRectRunnable.
     * @param view the PlatformView
     * @param rect the invalidation rect
     */
    public ClearRectRunnable(PlatformView view, Rect rect) {
        this.view = view;
        this.rect = rect;
    }

    /**
     * Executes the runnable, invalidating the rect and incrementing press scale.
     */
    public void run() {
        // After clearRect, running does nothing, so a queued instance can be cancelled without
        // removing it from the queue. The press scale advances only while the rect is set.
        if (rect != null) {
            view.invalidate(rect);
            PlatformView.incrementPressScaleStep(view);
        }
    }

    /**
     * Clears the rect reference.
     */
    public void clearRect() {
        rect = null;
    }
}
