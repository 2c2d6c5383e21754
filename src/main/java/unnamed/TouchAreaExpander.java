/*
 * Meant to be posted after layout, when the view's hit rectangle is known. It then makes the
 * parent forward touches within the grown rectangle to the view.
 */
package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** Widens a view's touch area by the given extents once its parent has laid it out. */
class TouchAreaExpander implements Runnable {
    private final View view;
    private final int left;
    private final int top;
    private final int bottom;
    private final int right;
    private final View parent;

    /**
     * The arguments come in the order left, top, bottom, right, unlike Rect's left, top, right,
     * bottom.
     */
    TouchAreaExpander(View view, int left, int top, int bottom, int right, View parent) {
        this.view = view;
        this.left = left;
        this.top = top;
        this.bottom = bottom;
        this.right = right;
        this.parent = parent;
    }

    @Override
    public void run() {
        Rect bounds = new Rect();
        // The hit rectangle is in the parent's coordinates. With hit rect (10,10,50,50) and 8 on
        // each side, touches in (2,2,58,58) reach the view.
        view.getHitRect(bounds);
        bounds.left -= left;
        bounds.top -= top;
        bounds.bottom += bottom;
        bounds.right += right;
        // A parent holds only one touch delegate, so this replaces any delegate set before.
        parent.setTouchDelegate(new TouchDelegate(bounds, view));
    }
}
