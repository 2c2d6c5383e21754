package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

/** A bitmap with its own canvas that pen strokes are drawn into before they go on screen. */
public class OffscreenBuffer {
    private Bitmap bitmap;
    private final Canvas canvas;

    public OffscreenBuffer(int width, int height, Bitmap.Config config) {
        bitmap = Bitmap.createBitmap(width, height, config);
        canvas = new Canvas(bitmap);
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void drawColor(int color, PorterDuff.Mode mode) {
        canvas.drawColor(color, mode);
    }

    public void drawBitmap(Bitmap source, Matrix matrix, Paint paint) {
        canvas.drawBitmap(source, matrix, paint);
    }

    /** Draws the buffer onto a canvas at (x, y); filter asks for bitmap filtering. */
    public void drawTo(Canvas target, float x, float y, Paint paint, boolean filter) {
        Paint p = paint;
        if (filter) {
            p = paint != null ? new Paint(paint) : new Paint();
            p.setFilterBitmap(true);
        }
        target.drawBitmap(bitmap, x, y, p);
    }

    public void recycle() {
        bitmap.recycle();
    }
}
