package com.sohu.inputmethod.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.BitmapSetRunnable;
import unnamed.RotateBitmap;

/**
 * Image view that fits a (rotated) bitmap into itself and can be zoomed on top of that fit:
 * the image matrix is the base (fit) matrix followed by the zoom matrix.
 */
public abstract class ImageViewTouchBase extends ImageView {

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    protected RotateBitmap bitmapDisplayed = new RotateBitmap(null);
    private Runnable onLayout;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Runnable r = onLayout;
        if (r != null) {
            onLayout = null;
            r.run();
        }
        if (bitmapDisplayed.getBitmap() != null) {
            fitBase(bitmapDisplayed, baseMatrix);
            setImageMatrix(imageViewMatrix());
        }
    }

    /** Shows the bitmap turned by rotation degrees, fitted to the view and unzoomed. */
    public void setImage(Bitmap bitmap, boolean resetZoom, int rotation) {
        RotateBitmap rb = new RotateBitmap(bitmap);
        rb.setRotation(rotation);
        setRotateBitmap(rb, resetZoom);
    }

    /** Until the view has a size, the call waits for its first layout. */
    public void setRotateBitmap(RotateBitmap bitmap, boolean resetZoom) {
        if (getWidth() <= 0) {
            onLayout = new BitmapSetRunnable(this, bitmap, resetZoom);
            return;
        }
        if (bitmap.getBitmap() != null) {
            fitBase(bitmap, baseMatrix);
            super.setImageBitmap(bitmap.getBitmap());
        } else {
            baseMatrix.reset();
            super.setImageBitmap(null);
        }
        if (resetZoom) suppMatrix.reset();
        bitmapDisplayed = bitmap;
        setImageMatrix(imageViewMatrix());
    }

    public Matrix imageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** The zoom on top of the fit: 1 when unzoomed. */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Moves the image so that, on each asked axis, it is centred or fills the view to its edges. */
    public void centerImage(boolean horizontal, boolean vertical) {
        if (bitmapDisplayed.getBitmap() == null) return;
        RectF rect = new RectF(0, 0, bitmapDisplayed.getBitmap().getWidth(), bitmapDisplayed.getBitmap().getHeight());
        Matrix m = new Matrix(imageViewMatrix());
        m.mapRect(rect);
        float dx = 0, dy = 0;
        if (vertical) dy = shift(rect.top, rect.bottom, getHeight());
        if (horizontal) dx = shift(rect.left, rect.right, getWidth());
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(imageViewMatrix());
    }

    private static float shift(float start, float end, int size) {
        if (end - start < size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        return end < size ? size - end : 0;
    }

    /** Fits the rotated bitmap inside the view (never enlarging it more than 3 times), centred. */
    private void fitBase(RotateBitmap bitmap, Matrix matrix) {
        float w = bitmap.getRotatedWidth(), h = bitmap.getRotatedHeight();
        float scale = Math.min(Math.min(getWidth() / w, getHeight() / h), 3f);
        matrix.reset();
        matrix.postConcat(bitmap.getRotationMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
    }
}
