package com.sohu.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that also plays a gif file, scaled to fit and centred, looping until stopped.
 * In gif mode it draws the gif instead of its drawable.
 */
public class GifImageView extends ImageView {
    private boolean isGif;
    private Movie movie;
    private long movieStart;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsGifImage(boolean gif) {
        isGif = gif;
        if (!gif) {
            stop();
        }
    }

    /** Loads the gif at the path and starts playing it; an unreadable file shows nothing. */
    public void setGifImage(String path) {
        movie = path == null ? null : Movie.decodeFile(path);
        movieStart = 0;
        invalidate();
    }

    /** With the check on, the gif is dimmed while the system is in night mode. */
    public void setCheckDarkMode(boolean check) {
        boolean night = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        paint.setColorFilter(check && night
                ? new PorterDuffColorFilter(Color.argb(0x66, 0, 0, 0), PorterDuff.Mode.SRC_ATOP) : null);
        invalidate();
    }

    public void stop() {
        movie = null;
        movieStart = 0;
    }

    public void stopAnimation() {
        stop();
        invalidate();
    }

    /** Stops the gif and drops the picture before the next preview is shown. */
    public void clear() {
        stop();
        setImageDrawable(null);
    }

    public void clearPreview() {
        clear();
    }

    public void hide() {
        clear();
    }

    public void recycle() {
        clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isGif || movie == null || movie.width() <= 0 || movie.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min((float) w / movie.width(), (float) h / movie.height());
        canvas.save();
        canvas.translate(getPaddingLeft() + (w - movie.width() * scale) / 2f,
                getPaddingTop() + (h - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0, paint);
        canvas.restore();
        invalidate();
    }
}
