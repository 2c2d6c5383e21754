package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

/**
 * Debug logging to logcat under a tag. An instance also keeps a candidate view's page images:
 * the view draws its page into the front image, and on a page change the old page stays as the
 * back image and fades into the new one.
 */
public class Logger {
    private String tag = "Logger";
    private final int duration;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap front;
    private Bitmap back;
    private boolean animate;
    private long startTime;

    public Logger(Context context) {
        duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** Makes page images of the view's new size; their content is drawn again. */
    public void resize(int width, int height) {
        front = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        animate = false;
    }

    public void updateSize(int width, int height) {
        resize(width, height);
    }

    /** The front image (the page drawn now) or the back one (the page before). */
    public Bitmap getBitmap(boolean frontImage) {
        return frontImage ? front : back;
    }

    public Bitmap snapshot(boolean frontImage) {
        return getBitmap(frontImage);
    }

    /**
     * Keeps the shown page as the back image before the view draws the next one. A page turned
     * by a key fades; one reached by scrolling shows at once, as does a view not on screen.
     */
    public void prepare(boolean keyPressed, boolean scrolling, View view) {
        Bitmap old = back;
        back = front;
        front = old;
        animate = keyPressed && !scrolling && view != null && view.isShown() && front != null;
    }

    public void move(boolean keyPressed, boolean scrolling, View view) {
        prepare(keyPressed, scrolling, view);
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        log(tag, "page change, fade=" + animate);
    }

    public void commit() {
        start();
    }

    /** Draws the page; returns true while the fade still needs frames. */
    public boolean draw(Canvas canvas) {
        if (front == null) {
            return false;
        }
        float progress = animate && duration > 0
                ? Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration) : 1f;
        if (progress < 1f && back != null) {
            paint.setAlpha((int) (255 * (1f - progress)));
            canvas.drawBitmap(back, 0, 0, paint);
            paint.setAlpha((int) (255 * progress));
        } else {
            animate = false;
            paint.setAlpha(255);
        }
        canvas.drawBitmap(front, 0, 0, paint);
        return animate;
    }

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    /** Logs the method that calls this. */
    public static void trace() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length > 1) {
            Log.v("trace", stack[1].toString());
        }
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
