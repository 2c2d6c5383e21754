/*
 * Draws a recording timer as the elapsed time followed by a fixed " | 01:00" limit, centred
 * horizontally on the width of the full template. startTimer schedules a TimerTickTask every
 * second on a java.util.Timer thread. The static accessors give code outside the class access to
 * the elapsed seconds, the time text and the timer. resetDisplay puts the text back to 00:00 and
 * repaints.
 */
package com.sohu.inputmethod.multimedia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.widget.TextView;

import java.util.Timer;

import unnamed.AppConfig;
import unnamed.TimerRecHandler;
import unnamed.TimerTickTask;

public class TimerRecView extends TextView {
    private float fullTextWidth;
    private int elapsedSeconds = 0;
    private String timeText = "00:00";
    private Paint textPaint = null;
    private float timeTextWidth = 0.0f;
    private String limitText = " | 01:00";
    private float offsetX = 0.0f;
    private int limitColor = -9536635;
    /**
     * Public and static so that ProgressVoiceView can draw its inner arc in the same colour.
     */
    public static int timeColor = -13390091;
    private Timer timer = null;
    public Handler tickHandler = new TimerRecHandler(this);

    public static int incrementElapsedSeconds(TimerRecView timerRecView) {
        int i = timerRecView.elapsedSeconds + 1;
        timerRecView.elapsedSeconds = i;
        return i;
    }

    public static String setTimeText(TimerRecView timerRecView, String text) {
        timerRecView.timeText = text;
        return text;
    }

    public static Timer getTimer(TimerRecView timerRecView) {
        return timerRecView.timer;
    }

    public static int getElapsedSeconds(TimerRecView timerRecView) {
        return timerRecView.elapsedSeconds;
    }

    public TimerRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void resetDisplay() {
        this.elapsedSeconds = 0;
        this.timeText = "00:00";
        invalidate();
    }

    /**
     * Creates a new Timer on each call, because a cancelled Timer cannot be scheduled again; the
     * first tick comes after one second.
     */
    public void startTimer() {
        this.timer = new Timer();
        this.timer.schedule(new TimerTickTask(this), 1000L, 1000L);
    }

    /**
     * Requires an earlier startTimer, since timer stays null until then.
     */
    public void stopTimer() {
        this.timer.cancel();
    }

    private void initPaint() {
        this.textPaint = new Paint();
        this.textPaint.setColor(-13390091);
        this.textPaint.setTextScaleX(1.0f);
        this.textPaint.setTextSkewX(0.0f);
        this.textPaint.setAntiAlias(true);
        // The text size is one twelfth of the base unit, for example 20 pixels for a base unit of
        // 240.
        this.textPaint.setTextSize((float) (AppConfig.getBaseUnit(getContext()) * 0.08333333333333333d));
        // Both template widths are measured once at this size and then reused by every onDraw.
        this.fullTextWidth = this.textPaint.measureText("00:00 | 01:00", 0, "00:00 | 01:00".length());
        this.timeTextWidth = this.textPaint.measureText("00:00", 0, "00:00".length());
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        // Moves the origin down to the text baseline, at half of the view height plus
        // baselineOffset.
        canvas.translate(0.0f, (float) ((getMeasuredHeight() + baselineOffset(this.textPaint)) / 2.0d));
        this.offsetX = (width - this.fullTextWidth) / 2.0f;
        canvas.translate(this.offsetX, 0.0f);
        // right-align the elapsed time within the width of "00:00"
        canvas.translate(this.timeTextWidth, 0.0f);
        float timeWidth = this.textPaint.measureText(this.timeText, 0, this.timeText.length());
        canvas.translate(-timeWidth, 0.0f);
        this.textPaint.setColor(timeColor);
        canvas.drawText(this.timeText, 0.0f, 0.0f, this.textPaint);
        // Steps past the drawn time so the limit text always starts where 00:00 would end,
        // whatever the width of the time.
        canvas.translate(timeWidth, 0.0f);
        this.textPaint.setColor(this.limitColor);
        canvas.drawText(this.limitText, 0.0f, 0.0f, this.textPaint);
    }

    /**
     * Returns the ceiling of descent minus top, which is the full text height from the font
     * metrics, less 24 pixels.
     */
    public double baselineOffset(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        double ascent = FloatMath.ceil(fontMetrics.descent - fontMetrics.top);
        return ascent - 24.0d;
    }
}
