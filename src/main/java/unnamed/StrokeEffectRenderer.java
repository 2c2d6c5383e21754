package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;

import com.sohu.inputmethod.gesture.GestureOverlayView;

/**
 * The overlay's pen effect: draws each stroke as round-capped segments of the sample's pen width
 * into the overlay's offscreen buffer, and redraws only the part that changed.
 */
public class StrokeEffectRenderer {
    private final GestureOverlayView view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dirty = new RectF();
    private boolean inStroke;
    private float lastX, lastY;

    public StrokeEffectRenderer(GestureOverlayView view, Context context) {
        this.view = view;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }

    /** Adds a sample to the open stroke, or opens one. */
    public void addSample(TouchSampler sample) {
        OffscreenBuffer buffer = GestureOverlayView.getBuffer(view);
        float x = sample.x, y = sample.y;
        if (!inStroke) {
            inStroke = true;
            lastX = x;
            lastY = y;
        }
        if (buffer != null) {
            paint.setStrokeWidth(sample.penSize);
            buffer.getCanvas().drawLine(lastX, lastY, x, y, paint);
            float r = sample.penSize / 2 + 1;
            dirty.set(Math.min(lastX, x) - r, Math.min(lastY, y) - r, Math.max(lastX, x) + r, Math.max(lastY, y) + r);
            GestureOverlayView.invalidateDirtyRect(view, dirty);
        }
        lastX = x;
        lastY = y;
    }

    /** Closes the open stroke; the next sample starts a new one. */
    public void finishStroke(long time) {
        inStroke = false;
    }
}
