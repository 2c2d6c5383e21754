/*
 * Emulates view properties such as alpha, rotation, scale, pivot and translation by attaching a
 * zero-length, fill-after animation to the view and rebuilding its transformation matrix from
 * stored values each time the view is drawn. forView keeps one instance per view in a weak map.
 * Each setter that moves the view records the old on-screen bounds, stores the value, then
 * invalidates the union of old and new bounds in the parent so both areas repaint. The view is
 * held weakly; once it is gone, the position and scroll getters return 0 and view-dependent steps
 * are skipped.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Zero-duration animation that keeps alpha, pivot, rotation, scale and translation
 * values for a view and applies them through its transformation matrix.
 */
public final class ViewTransformAnimation extends Animation {
    /**
     * Read once at class load from the SDK string; true below API level 11.
     */
    public static final boolean isPreHoneycomb =
            Integer.valueOf(Build.VERSION.SDK).intValue() < 11;

    /**
     * Returns the animation attached to the view, creating and attaching a new one
     * when none is cached or the cached one is no longer the view's animation.
     *
     * @param view The view that should be animated.
     */
    public static ViewTransformAnimation forView(View view) {
        // A cached instance is replaced when a different animation has since been set on the view,
        // so the returned object is the one the view will actually run.
        ViewTransformAnimation animation = viewAnimations.get(view);
        if (animation == null || animation != view.getAnimation()) {
            animation = new ViewTransformAnimation(view);
            viewAnimations.put(view, animation);
        }
        return animation;
    }

    private static final WeakHashMap<View, ViewTransformAnimation> viewAnimations =
            new WeakHashMap<View, ViewTransformAnimation>();

    /**
     * Zero duration with fill-after makes the transformation take effect at once and persist after
     * the animation ends; registering on the view is what routes drawing through
     * applyTransformation.
     */
    private ViewTransformAnimation(View view) {
        this.setDuration(0);
        this.setFillAfter(true);
        view.setAnimation(this);
        viewRef = new WeakReference<View>(view);
    }

    private final WeakReference<View> viewRef;
    private final Camera camera = new Camera();

    /**
     * Until a pivot setter runs, the pivot is the view's centre, recomputed from its current size.
     * Once either setter runs, both pivotX and pivotY are used, so the one never set stays at 0.
     */
    private boolean pivotSet;
    private float pivotX;
    private float pivotY;
    private float rotationX;
    private float rotationY;
    private float rotation;
    private float translationX;
    private float translationY;
    private float alpha = 1f;
    private float scaleX = 1;
    private float scaleY = 1;
    private final RectF previousBounds = new RectF();
    private final RectF bounds = new RectF();
    private final Matrix matrix = new Matrix();

    public float getAlpha() {
        return alpha;
    }

    /**
     * Alpha does not change the bounds, so only the view itself is invalidated.
     */
    public void setAlpha(float alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            View view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    public float getPivotX() {
        return pivotX;
    }

    public void setPivotX(float pivotX) {
        // The pivotSet check makes the first call take effect even when the value equals the
        // default 0.
        if (!pivotSet || this.pivotX != pivotX) {
            captureBounds();
            pivotSet = true;
            this.pivotX = pivotX;
            invalidateBounds();
        }
    }

    public float getPivotY() {
        return pivotY;
    }

    public void setPivotY(float pivotY) {
        if (!pivotSet || this.pivotY != pivotY) {
            captureBounds();
            pivotSet = true;
            this.pivotY = pivotY;
            invalidateBounds();
        }
    }

    public float getRotationX() {
        return rotationX;
    }

    public void setRotationX(float rotationX) {
        if (this.rotationX != rotationX) {
            captureBounds();
            this.rotationX = rotationX;
            invalidateBounds();
        }
    }

    public float getRotationY() {
        return rotationY;
    }

    public void setRotationY(float rotationY) {
        if (this.rotationY != rotationY) {
            captureBounds();
            this.rotationY = rotationY;
            invalidateBounds();
        }
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        if (this.rotation != rotation) {
            captureBounds();
            this.rotation = rotation;
            invalidateBounds();
        }
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        if (this.scaleX != scaleX) {
            captureBounds();
            this.scaleX = scaleX;
            invalidateBounds();
        }
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        if (this.scaleY != scaleY) {
            captureBounds();
            this.scaleY = scaleY;
            invalidateBounds();
        }
    }

    public int getScrollX() {
        View view = viewRef.get();
        if (view == null) {
            return 0;
        }
        return view.getScrollX();
    }

    /**
     * Scrolling goes straight to the view and is not part of the matrix.
     */
    public void setScrollX(int value) {
        View view = viewRef.get();
        if (view != null) {
            view.scrollTo(value, view.getScrollY());
        }
    }

    public int getScrollY() {
        View view = viewRef.get();
        if (view == null) {
            return 0;
        }
        return view.getScrollY();
    }

    public void setScrollY(int value) {
        View view = viewRef.get();
        if (view != null) {
            view.scrollTo(view.getScrollX(), value);
        }
    }

    public float getTranslationX() {
        return translationX;
    }

    public void setTranslationX(float translationX) {
        if (this.translationX != translationX) {
            captureBounds();
            this.translationX = translationX;
            invalidateBounds();
        }
    }

    public float getTranslationY() {
        return translationY;
    }

    public void setTranslationY(float translationY) {
        if (this.translationY != translationY) {
            captureBounds();
            this.translationY = translationY;
            invalidateBounds();
        }
    }

    public float getX() {
        View view = viewRef.get();
        if (view == null) {
            return 0f;
        }
        // Adds only the translation to the layout position; scale and rotation are not reflected
        // here.
        return view.getLeft() + translationX;
    }

    /**
     * With left at 40, setX(100) sets translationX to 60.
     */
    public void setX(float value) {
        View view = viewRef.get();
        if (view != null) {
            setTranslationX(value - view.getLeft());
        }
    }

    public float getY() {
        View view = viewRef.get();
        if (view == null) {
            return 0f;
        }
        return view.getTop() + translationY;
    }

    public void setY(float value) {
        View view = viewRef.get();
        if (view != null) {
            setTranslationY(value - view.getTop());
        }
    }

    /**
     * Must run before a field changes so previousBounds holds the area the view covered before the
     * change.
     */
    private void captureBounds() {
        View view = viewRef.get();
        if (view != null) {
            computeBounds(previousBounds, view);
        }
    }

    /**
     * Skipped when the view is detached. floor and ceil widen the rectangle outward so fractional
     * edges still repaint.
     */
    private void invalidateBounds() {
        View view = viewRef.get();
        if (view != null && view.getParent() != null) {
            final RectF bounds = this.bounds;
            computeBounds(bounds, view);
            bounds.union(previousBounds);
            ((View) view.getParent()).invalidate((int) Math.floor(bounds.left),
                    (int) Math.floor(bounds.top),
                    (int) Math.ceil(bounds.right),
                    (int) Math.ceil(bounds.bottom));
        }
    }

    /**
     * Maps the view's local box from 0,0 to width,height through the current matrix into parent
     * coordinates. A 100×50 view at left 10, top 20 with scaleX 2 and the default pivot maps x
     * 0..100 to -50..150, then offsets to the rect (-40, 20, 160, 70).
     */
    private void computeBounds(RectF outRect, View view) {
        outRect.set(0, 0, view.getWidth(), view.getHeight());
        Matrix m = matrix;
        m.reset();
        buildMatrix(m, view);
        m.mapRect(outRect);
        outRect.offset(view.getLeft(), view.getTop());
        // Straighten bounds' rect
        if (outRect.right < outRect.left) {
            final float f = outRect.right;
            outRect.right = outRect.left;
            outRect.left = f;
        }
        if (outRect.bottom < outRect.top) {
            final float f = outRect.top;
            outRect.top = outRect.bottom;
            outRect.bottom = f;
        }
    }

    private void buildMatrix(Matrix t, View view) {
        final float w = view.getWidth();
        final float h = view.getHeight();
        float px = pivotSet ? pivotX : w / 2f;
        float py = pivotSet ? pivotY : h / 2f;
        final float rx = rotationX;
        final float ry = rotationY;
        final float rz = rotation;
        // Camera rotation turns about the origin, so the pre- and post-translations move the pivot
        // to the origin and back.
        if (rx != 0 || ry != 0 || rz != 0) {
            final Camera camera = this.camera;
            camera.save();
            camera.rotateX(rx);
            camera.rotateY(ry);
            camera.rotateZ(-rz);
            camera.getMatrix(t);
            camera.restore();
            t.preTranslate(-px, -py);
            t.postTranslate(px, py);
        }
        final float sx = scaleX;
        final float sy = scaleY;
        // postScale scales about the origin; the translation then shifts x by -px·(sx−1), which
        // keeps the pivot in place. With w 100, px 50 and sx 2 the shift is −50.
        if (sx != 1f || sy != 1f) {
            t.postScale(sx, sy);
            t.postTranslate(-(px / w) * (sx * w - w), -(py / h) * (sy * h - h));
        }
        // Translation is applied last, so it is neither scaled nor rotated.
        t.postTranslate(translationX, translationY);
    }

    /**
     * Called on each draw; interpolatedTime is ignored because the stored values are applied as
     * they are.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        View view = viewRef.get();
        if (view != null) {
            t.setAlpha(alpha);
            buildMatrix(t.getMatrix(), view);
        }
    }
}
