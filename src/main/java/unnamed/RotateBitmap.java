package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateBitmap {
    private Bitmap bitmap;
    private int rotation;

    public RotateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        rotation = 0;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * This maps the bitmap into an area of the rotated size: move its center to the origin,
     * rotate, then move it to the new center. Example: 200x100 at 90 degrees is shifted by
     * (-100,-50), then by (50,100).
     */
    public Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();

        if (rotation != 0) {
            // Translate the bitmap to the origin so that we can easily translate
            // it to the output bitmap origin.
            matrix.preTranslate(-bitmap.getWidth()/2, -bitmap.getHeight()/2);
            matrix.postRotate(rotation);
            // Translate the bitmap to the center of the output bitmap.
            matrix.postTranslate(getRotatedWidth()/2, getRotatedHeight()/2);
        }

        return matrix;
    }

    public boolean needsDimensionSwap() {
        // Integer division means 90, 270 and -90 swap dimensions, while 45 does not.
        return rotation / 90 % 2 != 0;
    }

    // Don't confuse the returned value with bitmap.getWidth().
    public int getRotatedHeight() {
        return needsDimensionSwap() ? bitmap.getWidth() : bitmap.getHeight();
    }

    // Don't confuse the returned value with bitmap.getHeight().
    public int getRotatedWidth() {
        return needsDimensionSwap() ? bitmap.getHeight() : bitmap.getWidth();
    }
}
