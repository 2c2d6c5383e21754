/*
 * Draws the normal image until a Movie is set. After that it draws the movie frame for the time
 * elapsed since the first draw after setMovie, looping through the movie and invalidating itself
 * so that it redraws continually.
 */
package com.lormetec.bitmap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view that also plays an animated GIF given as a {@link Movie}, scaled to fit. */
public class GifView extends ImageView {

    private Movie movie;
    private long start;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        start = 0;
        invalidate();
    }

    public Movie getMovie() {
        return movie;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        // A zero duration counts as one second, so the modulo never divides by zero. For example,
        // a duration of 800 with 2000 ms elapsed shows the frame at 400.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - start) % duration));
        // The smaller of the two ratios fits the whole movie inside the view, drawn from the
        // top-left corner; for example, a 200 by 100 view and a 100 by 100 movie give a scale of
        // 1.
        float scale = Math.min(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        invalidate();
    }
}
