/*
 * Implements a press-and-hold voice button that animates a ring around a child image view through
 * five states: 0 idle, 1 a 20-step lead-in, 2 rewinding after an early release, 3 recording with a
 * 600-step inner arc, and 4 finished. onTouchEvent moves between states on press and release and
 * then invalidates. onDraw dispatches on state, and each draw call advances that state's counter
 * by one step and reposts tickRunnable after a short delay. Finishing the lead-in calls
 * service.startRecording, and a release or a full inner arc calls stopRecording, so setService has
 * to run before the lead-in can complete. setViewPositions sizes the ring from a base unit.
 */
package com.sohu.inputmethod.multimedia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sohu.inputmethod.sogou.zui.R;

import unnamed.AudioController;
import unnamed.VoiceTickRunnable;
import unnamed.VoiceViewHandler;

public class ProgressVoiceView extends LinearLayout {
    /**
     * Steps left in the rewind; drawCancelling counts it down to zero.
     */
    private int cancelProgress;
    private int cancelSteps;
    private float cancelStepAngle;
    private Paint innerPaint;
    private RectF innerRect;
    private int innerStrokeWidth;
    private AudioController service;
    private int viewSize;
    private ImageView voiceImage;
    private Paint ringPaint = null;
    private RectF ringRect = null;
    private int margin = 0;
    private int innerMargin = 0;
    private int ringStrokeWidth = 0;
    /**
     * Current state, 0 to 4, read by onDraw, onTouchEvent and advanceOnRelease to pick behaviour.
     */
    private int state = 0;
    private int recordProgress = 0;
    private int recordSteps = 0;
    private float recordStepAngle = 0.0f;
    private int uploadProgress = 0;
    private int uploadSteps = 0;
    private float uploadStepAngle = 0.0f;
    /**
     * Every draw step removes any pending tickRunnable before posting it again, so this class
     * never queues more than one tick at a time.
     */
    Handler handler = new VoiceViewHandler(this);
    private Runnable tickRunnable = new VoiceTickRunnable(this);

    public ProgressVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    /**
     * Derives all sizes from baseUnit: 190 gives a 109-pixel square view, ring stroke 6, inner
     * stroke 4 and margin 9 (9.5 truncated). The paints must already exist, which the constructor
     * ensures through initState.
     */
    public void setViewPositions(double baseUnit) {
        this.viewSize = (int) (0.5736842105263158d * baseUnit);
        setMeasuredDimension(this.viewSize, this.viewSize);
        this.ringStrokeWidth = (int) (0.031578947368421054d * baseUnit);
        this.innerStrokeWidth = (int) (0.021052631578947368d * baseUnit);
        this.ringPaint.setStrokeWidth(this.ringStrokeWidth);
        this.innerPaint.setStrokeWidth(this.innerStrokeWidth);
        this.margin = (int) (0.05d * baseUnit);
        this.innerMargin = this.margin;
        // Both rects are created together, because onDraw rebuilds them whenever either one is
        // null.
        if (this.ringRect == null || this.innerRect == null) {
            this.ringRect = new RectF();
            this.innerRect = new RectF();
        }
        // innerMargin equals margin, so the inner arc follows the same circle as the outer ring.
        this.ringRect.set(this.margin, this.margin, this.viewSize - this.margin, this.viewSize - this.margin);
        this.innerRect.set(this.innerMargin, this.innerMargin, this.viewSize - this.innerMargin, this.viewSize - this.innerMargin);
    }

    public void setService(AudioController service) {
        this.service = service;
    }

    /**
     * The step angles come out as 360/20 = 18 degrees for the lead-in and the rewind, and 360/600
     * = 0.6 degrees for the inner arc.
     */
    private void initState() {
        this.state = 0;
        this.recordSteps = 20;
        this.recordProgress = 0;
        this.recordStepAngle = 360.0f / this.recordSteps;
        this.cancelSteps = 20;
        this.cancelProgress = 0;
        this.cancelStepAngle = 360.0f / this.cancelSteps;
        this.uploadSteps = 600;
        this.uploadProgress = 0;
        this.uploadStepAngle = 360.0f / this.uploadSteps;
        initRingPaint();
        initInnerPaint();
    }

    /**
     * Returns to idle and clears all counters; in this class it is the only way out of state 4.
     */
    public void resetState() {
        this.state = 0;
        this.recordProgress = 0;
        this.cancelProgress = 0;
        this.uploadProgress = 0;
        invalidate();
    }

    private void initRingPaint() {
        this.ringPaint = new Paint();
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(13.0f);
        this.ringPaint.setColor(-12566206);
        this.ringPaint.setAntiAlias(true);
    }

    private void initInnerPaint() {
        this.innerPaint = new Paint();
        this.innerPaint.setStyle(Paint.Style.STROKE);
        this.innerPaint.setStrokeWidth(7.0f);
        // Uses the static TimerRecView.timeColor, so the inner arc matches the colour TimerRecView
        // draws its elapsed time in.
        this.innerPaint.setColor(TimerRecView.timeColor);
        this.innerPaint.setAntiAlias(true);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        // Fallback for when setViewPositions has not run: both rects use the measured width for
        // both sides, which keeps them square.
        if (this.ringRect == null || this.innerRect == null) {
            this.ringRect = new RectF();
            this.innerRect = new RectF(this.innerMargin, this.innerMargin, getMeasuredWidth() - this.innerMargin, getMeasuredWidth() - this.innerMargin);
            this.ringRect.set(this.margin, this.margin, getMeasuredWidth() - this.margin, getMeasuredWidth() - this.margin);
        }
        // State 4 and any other value draw nothing, so no tick is reposted and the animation
        // stops.
        switch (this.state) {
            case 0:
                drawIdle(canvas);
                return;
            case 1:
                drawRecording(canvas);
                return;
            case 2:
                drawCancelling(canvas);
                return;
            case 3:
                drawUploading(canvas);
                return;
            default:
                return;
        }
    }

    private void drawIdle(Canvas canvas) {
        if (this.state != 0) {
            return;
        }
        canvas.drawArc(this.ringRect, -180.0f, 360.0f, false, this.ringPaint);
    }

    /**
     * Each call advances one step and draws what is left of the ring. The start moves 18 degrees
     * clockwise from the left while the sweep shrinks, so step 5 draws from -90 degrees with a
     * 270-degree sweep. Progress counts draw calls rather than time, so any extra invalidate also
     * speeds up the lead-in.
     */
    private void drawRecording(Canvas canvas) {
        if (this.state != 1) {
            return;
        }
        this.recordProgress++;
        canvas.drawArc(this.ringRect, (this.recordProgress * this.recordStepAngle) + (-180.0f), 360.0f - (this.recordProgress * this.recordStepAngle), false, this.ringPaint);
        // At step 20 the ring is gone: recording starts and the inner arc takes over with a 100 ms
        // tick. Before that, ticks come every 10 ms.
        if (this.recordProgress == this.recordSteps) {
            this.state = 3;
            this.service.startRecording();
            this.handler.removeCallbacks(this.tickRunnable);
            this.handler.postDelayed(this.tickRunnable, 100L);
            return;
        }
        this.handler.removeCallbacks(this.tickRunnable);
        this.handler.postDelayed(this.tickRunnable, 10L);
    }

    /**
     * Counts cancelProgress down while the ring grows back toward a full circle; the guard stops
     * it going negative if the rewind begins at zero.
     */
    private void drawCancelling(Canvas canvas) {
        if (this.state != 2) {
            return;
        }
        if (this.cancelProgress > 0) this.cancelProgress--;
        canvas.drawArc(this.ringRect, (this.cancelProgress * this.cancelStepAngle) + (-180.0f), 360.0f - (this.cancelProgress * this.cancelStepAngle), false, this.ringPaint);
        // At zero the ring is whole again and the view is idle; no tick is posted, so drawing
        // stops until the next touch.
        if (this.cancelProgress == 0) {
            this.state = 0;
        } else {
            this.handler.removeCallbacks(this.tickRunnable);
            this.handler.postDelayed(this.tickRunnable, 5L);
        }
    }

    /**
     * Draws the inner arc, which grows by 0.6 degrees from the left on each call.
     */
    private void drawUploading(Canvas canvas) {
        if (this.state != 3) {
            return;
        }
        canvas.drawArc(this.ringRect, -180.0f, 0.0f, false, this.ringPaint);
        this.uploadProgress++;
        int saveCount = canvas.getSaveCount();
        canvas.save();
        canvas.drawArc(this.innerRect, -180.0f, this.uploadStepAngle * this.uploadProgress, false, this.innerPaint);
        // After 600 steps the arc is a full circle, and at 100 ms between ticks that takes at
        // least 60 seconds. Recording then stops, and the repaint in state 4 clears the ring.
        if (this.uploadProgress == this.uploadSteps) {
            this.state = 4;
            this.service.stopRecording();
            invalidate();
        } else {
            this.handler.removeCallbacks(this.tickRunnable);
            this.handler.postDelayed(this.tickRunnable, 100L);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only ACTION_DOWN and ACTION_UP change the state. Other actions are still consumed so
        // the rest of the gesture keeps arriving here.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            return true;
        }
        updateVoiceImage(action);
        switch (this.state) {
            case 0:
                handleIdleTouch(action);
                break;
            case 1:
                handleRecordingTouch(action);
                break;
            case 2:
                handleCancelTouch(action);
                break;
            case 3:
                handleUploadingTouch(action);
                break;
            case 4:
                handleFinishedTouch(action);
                break;
        }
        invalidate();
        return true;
    }

    /**
     * A press starts the lead-in; a release leaves the view idle.
     */
    private void handleIdleTouch(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.state = 1;
                return;
            case MotionEvent.ACTION_UP:
                this.state = 0;
                return;
            default:
                return;
        }
    }

    /**
     * A release during the lead-in converts the steps done into rewind steps by angle: 7 steps of
     * 18 degrees become 126 / 18 = 7 rewind steps. recordProgress is cleared, so the next lead-in
     * starts fresh.
     */
    private void handleRecordingTouch(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            default:
                return;
            case MotionEvent.ACTION_UP:
                this.state = 2;
                this.cancelProgress = (int) ((this.recordProgress * this.recordStepAngle) / this.cancelStepAngle);
                this.recordProgress = 0;
                return;
        }
    }

    /**
     * Pressing again during the rewind returns to the lead-in, which restarts from a full ring
     * because recordProgress is already zero; a release is ignored.
     */
    private void handleCancelTouch(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.state = 1;
                return;
            default:
                return;
        }
    }

    /**
     * A release while recording stops it early and enters state 4; a press is ignored.
     */
    private void handleUploadingTouch(int action) {
        switch (action) {
            case MotionEvent.ACTION_UP:
                this.state = 4;
                this.service.stopRecording();
                return;
            default:
                return;
        }
    }

    /**
     * State 4 ignores every touch, and only resetState leaves it.
     */
    private void handleFinishedTouch(int action) {
        switch (action) {
        }
    }

    /**
     * Forces state 4 and shows the uploading image; unlike the release path, it neither calls the
     * service nor invalidates.
     */
    public void showUploadingState() {
        if (this.voiceImage == null) {
            this.voiceImage = (ImageView) findViewById(R.id.voice_image);
        }
        this.state = 4;
        this.voiceImage.setBackgroundResource(R.drawable.mic_unpressed_back);
        this.voiceImage.setImageResource(R.drawable.audio_uploading);
    }

    public void showIdleImage() {
        if (this.voiceImage == null) {
            this.voiceImage = (ImageView) findViewById(R.id.voice_image);
        }
        this.voiceImage.setImageResource(R.drawable.mic_unpressed);
        this.voiceImage.setBackgroundResource(R.drawable.mic_unpressed_back);
    }

    /**
     * Looks up the child with id voice_image on first use, so the layout must contain it before
     * any touch arrives.
     */
    private void updateVoiceImage(int action) {
        if (this.voiceImage == null) {
            this.voiceImage = (ImageView) findViewById(R.id.voice_image);
        }
        if (this.state == 4) {
            this.voiceImage.setBackgroundResource(R.drawable.mic_unpressed_back);
            this.voiceImage.setImageResource(R.drawable.audio_uploading);
            return;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                this.voiceImage.setImageDrawable(null);
                this.voiceImage.setBackgroundResource(R.drawable.mic_pressed);
                return;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.voiceImage.setImageResource(R.drawable.mic_unpressed);
                this.voiceImage.setBackgroundResource(R.drawable.mic_unpressed_back);
                return;
            default:
                return;
        }
    }

    /**
     * Passes 1, the value of MotionEvent.ACTION_UP, so it behaves like a release in the current
     * state but leaves the image unchanged. State 1 rewinds, state 3 stops recording, states 2 and
     * 4 stay as they are, and state 0 does nothing.
     */
    public void advanceOnRelease() {
        switch (this.state) {
            case 1:
                handleRecordingTouch(1);
                invalidate();
                return;
            case 2:
                handleCancelTouch(1);
                invalidate();
                return;
            case 3:
                handleUploadingTouch(1);
                invalidate();
                return;
            case 4:
                handleFinishedTouch(1);
                invalidate();
                return;
            default:
                return;
        }
    }
}
