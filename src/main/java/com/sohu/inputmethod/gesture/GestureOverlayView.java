/*
 * Turns touch strokes into a Gesture, draws them over the child views, and reports them to
 * listeners. Each event goes from dispatchTouchEvent through handleTouch to onTouchDown,
 * onTouchMove or onTouchUp. These share the stroke state: currentGesture, gesturePath, pointBuffer
 * and the recognition flags. When a stroke ends, finishGesture either clears the gesture or posts
 * fadeRunnable, which reaches back into this view through the static accessors. In effect mode,
 * strokes go as samples to a StrokeEffectRenderer that paints into an offscreen buffer, instead of
 * into the vector path.
 */
package com.sohu.inputmethod.gesture;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.R;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.StrokeEffectRenderer;
import unnamed.FadeOutTask;
import unnamed.GestureListener;
import unnamed.GesturePerformListener;
import unnamed.GestureInterceptListener;
import unnamed.GesturePoint;
import unnamed.GestureSampleList;
import unnamed.OffscreenBuffer;
import unnamed.TouchSampler;

/**
 * Child views receive each touch event after the overlay has recorded it. The event's action is
 * rewritten to ACTION_CANCEL once a gesture was recognized and interception is enabled.
 */
public class GestureOverlayView extends FrameLayout {

    private int gestureColor = 0xFF000000;

    private int uncertainGestureColor = 0x48FFFF00;

    private float gestureStrokeWidth = 12.0f;

    /**
     * Half-size of the square redrawn around each touch point, kept at max(1, (int) width - 1), so
     * the default width of 12 gives 11.
     */
    private int strokeMargin = 10;

    /**
     * With 0, every touch-down starts a new gesture. With 1, strokes add up in one gesture, and an
     * unmatched stroke posts the fade task with resetStrokes set.
     */
    private int gestureStrokeType = 0;

    /**
     * At -1, any non-negative stroke length exceeds it, so the first checked move already counts
     * as recognized.
     */
    private float gestureStrokeLengthThreshold = -1.0f;

    private float gestureStrokeSquarenessThreshold = 0.275f;

    private float gestureStrokeAngleThreshold = 40.0f;

    /**
     * Offscreen bitmap the pen effect draws into. resizeBuffer creates it only in effect mode, and
     * it is drawn on top of everything in draw.
     */
    private OffscreenBuffer buffer;

    private Path dashRectPath;

    /**
     * Bitmap passed to drawBitmap while no buffer existed. resizeBuffer draws it once the buffer
     * is allocated, and clearBuffer recycles it.
     */
    private Bitmap pendingBitmap;

    private static Paint sharedPaint = new Paint(7);

    private Paint dashPaint;

    private final Paint gesturePaint = new Paint();

    private long fadeDuration = 150L;

    /**
     * Set to the current animation time plus fadeOffset, so the fade is timed from when the posted
     * task actually runs.
     */
    private long fadeStartTime;

    /**
     * Delay in milliseconds between the end of a stroke and the posting of fadeRunnable.
     */
    private long fadeOffset = 420L;

    private boolean fadeEnabled = true;

    /**
     * Set once any perform listener is added. It gates length-based recognition, colour resets and
     * the fade after a stroke.
     */
    private boolean hasPerformListeners;

    /**
     * Becomes true only if an intercept listener is added while isFullScreen is set.
     */
    private boolean hasInterceptListeners = false;

    /**
     * Raised on a touch-down that creates a new gesture while intercept listeners exist. Cleared
     * on up or cancel, or when a move pushes the stroke past the length threshold.
     */
    private boolean gestureIntercepted = false;

    private boolean isFading;

    /**
     * Base ARGB colour. The paint's alpha is always derived from this colour's own alpha in
     * setStrokeAlphaValue.
     */
    private int strokeColor;

    /**
     * After the first accepted move, downX and downY hold the last accepted raw sample, not the
     * touch-down point.
     */
    private float downX;

    private float downY;

    /**
     * End point of the path so far, which is the midpoint of the last smoothed segment.
     */
    private float lastX;

    private float lastY;

    /**
     * Grows only while perform listeners exist and the stroke is not yet recognized.
     */
    private float strokeLength;

    private Gesture currentGesture;

    private int orientation = 1;

    /**
     * Reused for each event to avoid allocation. onTouchMove returns it as the area to redraw.
     */
    private final Rect dirtyRect = new Rect();

    private final Path gesturePath = new Path();

    private boolean gestureVisible = true;

    /**
     * True after setGesture shows a gesture. The next touch-down drops that gesture before
     * starting a new stroke.
     */
    private boolean isGestureReady;

    private boolean gestureRecognized = false;

    /**
     * Recognition result of the previous stroke. dispatchTouchEvent reads it to decide whether
     * children get ACTION_CANCEL.
     */
    private boolean lastGestureRecognized = false;

    private boolean eventsInterceptionEnabled = true;

    /**
     * True between a touch-down and its up or cancel. Moves and ups arriving outside that window
     * are ignored.
     */
    private boolean isListening;

    /**
     * Samples of the stroke in progress. onTouchUp turns them into a stroke and then clears them.
     */
    private final ArrayList<GesturePoint> pointBuffer = new ArrayList(100);

    private final ArrayList<GestureListener> gestureListeners = new ArrayList();

    private final ArrayList<GesturePerformListener> performListeners = new ArrayList();

    private final ArrayList<GestureInterceptListener> interceptListeners = new ArrayList();

    private boolean isAnimating = false;

    private float fadeAlpha = 1f;

    private final AccelerateDecelerateInterpolator fadeInterpolator = new AccelerateDecelerateInterpolator();

    private final FadeOutTask fadeRunnable = new FadeOutTask(this, null);

    private boolean isFullScreen = false;

    /**
     * Created lazily by enableEffect. setEffectPenColor dereferences it, so enableEffect must run
     * before any effect colour is set.
     */
    private StrokeEffectRenderer penRenderer;

    /**
     * Reused target of invalidateRectF, so no Rect is allocated per fade frame.
     */
    final Rect invalidateRect = new Rect();

    private Context context;

    private boolean isEffectMode = false;

    private Region clipRegion = new Region();

    /**
     * One sampler object is refilled for every sample sent to the renderer.
     */
    TouchSampler touchSampler = new TouchSampler();

    private float effectPenSize;

    /**
     * Starts at 0f, because effectPenSize is still 0 when this initializer runs. Each touch-down
     * copies the current size, so a size change in mid-stroke does not alter the stroke being
     * drawn.
     */
    private float penSizeForSample = effectPenSize;

    /**
     * A width or height of 0 means no area is known yet, and enableEffect then skips allocating
     * the buffer.
     */
    private int strokeAreaWidth = 0;

    private int strokeAreaHeight = 0;

    // Accessors used by the fade-out task.
    public static float getFadeAlpha(GestureOverlayView view) {
        return view.fadeAlpha;
    }

    public static float setFadeAlpha(GestureOverlayView view, float fadeAlpha) {
        view.fadeAlpha = fadeAlpha;
        return fadeAlpha;
    }

    public static long getFadeStartTime(GestureOverlayView view) {
        return view.fadeStartTime;
    }

    public static Context getViewContext(GestureOverlayView view) {
        return view.context;
    }

    public static Path getGesturePath(GestureOverlayView view) {
        return view.gesturePath;
    }

    public static AccelerateDecelerateInterpolator getFadeInterpolator(GestureOverlayView view) {
        return view.fadeInterpolator;
    }

    public static Gesture setCurrentGesture(GestureOverlayView view, Gesture gesture) {
        view.currentGesture = gesture;
        return gesture;
    }

    public static OffscreenBuffer getBuffer(GestureOverlayView view) {
        return view.buffer;
    }

    public static void notifyPerformListeners(GestureOverlayView view) {
        view.notifyPerformListenersNow();
    }

    public static void setStrokeAlpha(GestureOverlayView view, int alpha) {
        view.setStrokeAlphaValue(alpha);
    }

    public static void invalidateDirtyRect(GestureOverlayView view, RectF rect) {
        view.invalidateRectF(rect);
    }

    public static boolean isAnimating(GestureOverlayView view) {
        return view.isAnimating;
    }

    public static boolean setLastGestureRecognized(GestureOverlayView view, boolean recognized) {
        view.lastGestureRecognized = recognized;
        return recognized;
    }

    public static long getFadeDuration(GestureOverlayView view) {
        return view.fadeDuration;
    }

    public static boolean isEffectMode(GestureOverlayView view) {
        return view.isEffectMode;
    }

    public static boolean setAnimating(GestureOverlayView view, boolean animating) {
        view.isAnimating = animating;
        return animating;
    }

    public static boolean setFading(GestureOverlayView view, boolean fading) {
        view.isFading = fading;
        return fading;
    }

    public static boolean setGestureReady(GestureOverlayView view, boolean ready) {
        view.isGestureReady = ready;
        return ready;
    }

    static void logDebug(String msg) {
    }

    /**
     * Without attributes, every setting keeps its field default.
     */
    public GestureOverlayView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public GestureOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.SohuOverlayView, defStyle, R.style.Theme_gestureOverlayViewStyle);

        // Attributes are read by index. Any index missing from the attribute set keeps the current
        // field value.
        gestureStrokeWidth = array.getFloat(0, gestureStrokeWidth);
        strokeMargin = Math.max(1, ((int) gestureStrokeWidth) - 1);
        gestureColor = array.getColor(1, gestureColor);
        uncertainGestureColor = array.getColor(2, uncertainGestureColor);
        // Durations are stored as long but read as int, with the defaults narrowed for the call.
        fadeDuration = array.getInt(4, (int) fadeDuration);
        fadeOffset = array.getInt(3, (int) fadeOffset);
        gestureStrokeType = array.getInt(5, gestureStrokeType);
        gestureStrokeLengthThreshold = array.getFloat(6, gestureStrokeLengthThreshold);
        gestureStrokeAngleThreshold = array.getFloat(8, gestureStrokeAngleThreshold);
        gestureStrokeSquarenessThreshold = array.getFloat(7, gestureStrokeSquarenessThreshold);

        eventsInterceptionEnabled = array.getBoolean(9, eventsInterceptionEnabled);
        fadeEnabled = array.getBoolean(10, fadeEnabled);
        orientation = array.getInt(11, this.orientation);

        this.context = context;
        // Must follow every read, since the TypedArray cannot be used after it is recycled.
        array.recycle();
        initPaints();
    }

    private void initPaints() {
        // A ViewGroup skips its own drawing by default. Without this, the overridden draw would
        // not paint the path or the buffer.
        setWillNotDraw(false);

        final Paint gesturePaint = this.gesturePaint;
        gesturePaint.setAntiAlias(true);
        gesturePaint.setColor(gestureColor);
        gesturePaint.setStyle(Paint.Style.STROKE);
        gesturePaint.setStrokeJoin(Paint.Join.ROUND);
        gesturePaint.setStrokeCap(Paint.Cap.ROUND);
        gesturePaint.setStrokeWidth(gestureStrokeWidth);
        gesturePaint.setDither(true);
        strokeColor = gestureColor;
        // Full alpha leaves gestureColor's own alpha unchanged on the paint.
        setStrokeAlphaValue(0xFF);


        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(0xffff0000);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(1.0f);

        // Intervals of 5 on and 5 off, starting 1 pixel into the pattern.
        PathEffect effect = new DashPathEffect(new float[]{
                5f, 5f, 5f, 5f
        }, 1);
        dashPaint.setPathEffect(effect);
    }

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * Turns on the pen effect and sets up its buffer for the stroke area.
     *
     * @param enable True for the full screen pen size, false for half of it.
     */
    public void enableEffect(boolean enable) {
        SettingManager.getInstance(context);
        logDebug("=======effectOn===================" + isFullScreen + "====isFullScreen====" + enable);
        logDebug("=======effectOn===================" + isFullScreen + "====isFullScreen====" + enable);
        logDebug("=======mBiFengWidth===================" + strokeAreaWidth + "====mBiFengHight====" + strokeAreaHeight);
        // The renderer is made once and kept across later enable and disable calls.
        if (penRenderer == null) {
            penRenderer = new StrokeEffectRenderer(this, context);
        }
        // The argument replaces isFullScreen. That also changes recognition in onTouchUp and
        // whether added intercept listeners take effect.
        isFullScreen = enable;
        setEffectPenColor(gestureColor);
        isEffectMode = true;
        if (isFullScreen) {
            // The old buffer is released first because resizeBuffer only allocates when none
            // exists. Both branches rebuild it the same way and differ only in pen size: width 12
            // gives size 12 here and 6 below.
            releaseBufferIfSet();

            if (strokeAreaWidth != 0 && strokeAreaHeight != 0) {
                resizeBuffer(strokeAreaWidth, strokeAreaHeight);
            }
            setEffectPenSize(gestureStrokeWidth);
        } else {
            releaseBufferIfSet();
            if (strokeAreaWidth != 0 && strokeAreaHeight != 0) {
                resizeBuffer(strokeAreaWidth, strokeAreaHeight);
            }
            setEffectPenSize(gestureStrokeWidth / 2);
        }
        // Hides the vector path so only the effect buffer shows.
        gestureVisible = false;

    }

    /**
     * Turns off the pen effect, clearing and releasing its buffer.
     */
    public void disableEffect() {
        clearBuffer();
        destroyBuffer();

        releaseBufferIfSet();
        // Brings back path drawing, since the effect buffer is now gone.
        gestureVisible = true;
        isEffectMode = false;

    }

    public void setDashRectPath(Path dashRectPath) {
        this.dashRectPath = dashRectPath;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setGestureColor(int color) {
        gestureColor = color;
    }

    public void setUncertainGestureColor(int color) {
        uncertainGestureColor = color;
    }

    public void setGestureStrokeWidth(float width) {
        gestureStrokeWidth = width;
        // Keeps the redraw margin in step with the new width, for example 20 gives 19.
        strokeMargin = Math.max(1, ((int) gestureStrokeWidth) - 1);
        gesturePaint.setStrokeWidth(width);
        SettingManager.getInstance(context);

        // Follows the same full or half size rule as enableEffect.
        if (isEffectMode) {
            if (isFullScreen) {
                setEffectPenSize(width);
            } else {
                setEffectPenSize(width / 2);
            }
        }
    }

    public void setGestureStrokeType(int type) {
        gestureStrokeType = type;
    }

    public void setGestureStrokeLengthThreshold(float length) {
        gestureStrokeLengthThreshold = length;
    }

    public void setGestureStrokeSquarenessTreshold(float squareness) {
        gestureStrokeSquarenessThreshold = squareness;
    }

    public void setGestureStrokeAngleThreshold(float angle) {
        gestureStrokeAngleThreshold = angle;
    }

    public void setEventsInterceptionEnabled(boolean enabled) {
        eventsInterceptionEnabled = enabled;
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public Gesture getGesture() {
        return currentGesture;
    }

    public void setGesture(Gesture gesture) {
        // Drops the shown gesture completely, rewinding the path or clearing the buffer, before
        // the new one replaces it.
        if (currentGesture != null) {
            cancelGesture(false);
        }

        setStrokeColor(gestureColor);
        currentGesture = gesture;

        // The gesture must not be null, because its path is taken right away.
        Path path = currentGesture.toPath();
        final RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        gesturePath.rewind();
        // Centres the path in the view. With bounds at left 10, top 20, size 100x50 and a 300x200
        // view, the offsets are -10+100=90 and -20+75=55, so the path spans x 100..200 and y
        // 75..125. Before layout the width is 0, and the path is added unshifted.
        if (this.getWidth() != 0) {
            gesturePath.addPath(path, (-bounds.left) + ((this.getWidth() - bounds.width()) / 2), (-bounds.top) + ((this.getHeight() - bounds.height()) / 2));
        } else {
            gesturePath.addPath(path);
        }


        logDebug("$$$$$$$$$$$$$$$$$$$$$$$$$$$" + gestureColor + "$$$$$$$$$$$$$$$$$$$$");
        SettingManager.getInstance(context);

        if (isEffectMode) {
            setEffectPenColor(gestureColor);
        }
        // Marks the shown gesture for removal on the next touch-down.
        isGestureReady = true;
        invalidate();
    }

    public void setGestureVisible(boolean visible) {
        gestureVisible = visible;
    }

    public void setFadeOffset(long fadeOffset) {
        this.fadeOffset = fadeOffset;
    }

    public void addInterceptListener(GestureInterceptListener listener) {
        interceptListeners.add(listener);
        // The size check is always true after an add, so only isFullScreen at this moment decides.
        if (interceptListeners.size() > 0 && isFullScreen) {
            hasInterceptListeners = true;
        }
    }

    public void clearInterceptListeners() {
        interceptListeners.clear();
        hasInterceptListeners = false;
    }

    public void addGestureListener(GestureListener listener) {
        gestureListeners.add(listener);
    }

    public void addPerformListener(GesturePerformListener listener) {
        performListeners.add(listener);
        if (performListeners.size() > 0) {
            hasPerformListeners = true;
        }
    }

    public void clearPerformListeners() {
        performListeners.clear();
        hasPerformListeners = false;
    }

    public boolean isGestureRecognized() {
        return gestureRecognized;
    }

    private void setStrokeColor(int color) {
        strokeColor = color;
        // While fading, the current fade alpha is kept so a colour change does not flash the
        // stroke back to opaque.
        if (isFading) {
            setStrokeAlphaValue((int) (0xff * fadeAlpha));
        } else {
            setStrokeAlphaValue(0xff);
        }
        SettingManager.getInstance(context);
        if (isEffectMode) {
            setEffectPenColor(color);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Children draw first. The path and then the effect buffer are painted over them.
        super.draw(canvas);
        if (currentGesture != null && gestureVisible) {
            canvas.drawPath(gesturePath, gesturePaint);
        }
        SettingManager.getInstance(context);
        if (isEffectMode && buffer != null) {
            // A non-empty region clips only this one frame, because it is emptied right after use.
            if (!clipRegion.isEmpty()) {
                canvas.clipRegion(clipRegion);
                clipRegion.setEmpty();
            }
            buffer.drawTo(canvas, 0, 0, null, false);
        }
    }

    private void setStrokeAlphaValue(int alpha) {
        // Scales the requested alpha by the base colour's alpha. Adding alpha>>7 maps 255 to 256,
        // so full alpha leaves the base unchanged. With base 0x48 (72): alpha 255 gives
        // (256*72)>>8 = 72, and alpha 128 gives (129*72)>>8 = 36.
        int baseAlpha = strokeColor >>> 24;
        int a = (alpha + (alpha >> 7)) * baseAlpha >> 8;
        // Shifting left 8 and then unsigned right 8 keeps only the RGB bits, under the new alpha.
        gesturePaint.setColor((a << 24) | (strokeColor << 8 >>> 8));
    }

    /**
     * With true and a gesture present, the fade still runs. With false, the gesture is cleared at
     * once.
     */
    public void cancelGesture(boolean io) {
        finishGesture(io, false, true);
    }

    /**
     * There are three outcomes: fade later (io), clear now (clear), or keep the gesture and post
     * the task without a fade.
     */
    private void finishGesture(boolean io, boolean gestureMatched, boolean clear) {
        setStrokeAlphaValue(0xFF);
        // Any fade already queued is removed, so at most one instance of the task is pending.
        removeCallbacks(fadeRunnable);
        isGestureReady = false;
        fadeRunnable.gestureMatched = gestureMatched;
        fadeRunnable.resetStrokes = false;
        if (io && currentGesture != null) {
            fadeAlpha = 1.0f;
            isAnimating = true;
            isFading = false;
            fadeStartTime = AnimationUtils.currentAnimationTimeMillis() + fadeOffset;
            postDelayed(fadeRunnable, fadeOffset);
        } else {
            fadeAlpha = 1.0f;
            isAnimating = false;
            isFading = false;
            if (clear) {
                currentGesture = null;
                SettingManager.getInstance(context);
                if (isEffectMode) {
                    clearBuffer();
                } else {
                    gesturePath.rewind();
                    invalidate();
                }
            } else if (gestureMatched) {
                postDelayed(fadeRunnable, fadeOffset);
            } else {
                // In multi-stroke mode an unmatched stroke is kept so the next stroke adds to it.
                if (gestureStrokeType == 1) {
                    fadeRunnable.resetStrokes = true;
                    postDelayed(fadeRunnable, fadeOffset);
                } else {
                    // In single-stroke mode an unmatched stroke is dropped at once.
                    currentGesture = null;
                    SettingManager.getInstance(context);
                    if (isEffectMode) {
                        clearBuffer();
                    } else {
                        gesturePath.rewind();
                        invalidate();
                    }
                }
            }
        }
    }

    /**
     * Unlike finishGesture, this neither clears the effect buffer nor invalidates.
     */
    public void resetGesture() {
        setStrokeAlphaValue(0xFF);
        isAnimating = false;
        isFading = false;
        removeCallbacks(fadeRunnable);
        gesturePath.rewind();
        currentGesture = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetGesture();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.dispatchTouchEvent(event);
        }
        // Computed before handleTouch, so it reflects earlier events. For example, the touch-down
        // after a recognized stroke with strokes still pending is already cancelled for the
        // children.
        final boolean cancelDispatch =
                (gestureRecognized || (currentGesture != null && currentGesture.getStrokesCount() > 0 && lastGestureRecognized)) &&
                        eventsInterceptionEnabled;
        // The overlay records every event first, whatever the children get.
        handleTouch(event);

        // Intercept listeners see every event while interception is active.
        if (hasInterceptListeners && gestureIntercepted) {
            for (int i = 0; i < interceptListeners.size(); i++) {
                interceptListeners.get(i).onTouchIntercepted(this, event);
            }
            // Actions are compared unmasked, so pointer-down and pointer-up events fall to the
            // default branch.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    gestureIntercepted = false;
                    for (int i = 0; i < interceptListeners.size(); i++) {
                        interceptListeners.get(i).onInterceptionFinished(this, event);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Once the stroke is long enough to count as a gesture, interception ends.
                    if (currentGesture != null && strokeLength > gestureStrokeLengthThreshold) {
                        gestureIntercepted = false;
                        for (int i = 0; i < interceptListeners.size(); i++) {
                            interceptListeners.get(i).onInterceptionFinished(this, event);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        if (cancelDispatch) {
            // The event object itself is changed, so the children's dispatch below sees
            // ACTION_CANCEL.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }

        super.dispatchTouchEvent(event);
        // Always true, so the overlay keeps getting the rest of each event sequence.
        return true;
    }

    private boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                onTouchDown(event);
                logDebug("======downdown==========" + isGestureRecognized() + "==mIsListeningForGestures===" + isListening + "===mGestureIsThrough====" + gestureIntercepted);
                SettingManager.getInstance(context);
                if (isEffectMode) {
                    sendEffectEvent(event);
                } else {
                    invalidate();

                }

                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                logDebug("======movemove==========" + isGestureRecognized() + "==mIsListeningForGestures===" + isListening + "===mGestureIsThrough====" + gestureIntercepted);
                if (isListening) {
                    // A null result means the move was too small to record. In that case neither
                    // the view nor the renderer is updated.
                    final Rect rect = onTouchMove(event);
                    if (rect != null) {
                        SettingManager.getInstance(context);
                        if (isEffectMode) {
                            sendEffectEvent(event);
                        } else {
                            invalidate(rect);
                        }
                    }
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    logDebug("======upup==========" + isGestureRecognized() + "==mIsListeningForGestures===" + isListening + "===mGestureIsThrough====" + gestureIntercepted);
                }
                if (isListening) {
                    onTouchUp(event, event.getAction() == MotionEvent.ACTION_CANCEL);
                    SettingManager.getInstance(context);

                    if (isEffectMode) {
                        sendEffectEvent(event);
                    } else {
                        invalidate();
                    }
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    private void onTouchDown(MotionEvent event) {
        isListening = true;

        final float x = event.getX();
        final float y = event.getY();

        downX = x;
        downY = y;
        strokeLength = 0;

        // In multi-stroke mode with strokes already collected, the new stroke counts as recognized
        // from the start.
        if (gestureStrokeType == 1 &&
                currentGesture != null && currentGesture.getStrokesCount() > 0) {
            gestureRecognized = true;
        } else {
            gestureRecognized = false;
        }

        // Single-stroke mode, or a gesture shown through setGesture, starts over: the old gesture
        // and path are dropped. A fading gesture is kept for the fade check below to deliver.
        if (gestureStrokeType == 0 ||
                isGestureReady) {
            if (hasPerformListeners) {
                setStrokeColor(gestureColor);
            }
            isGestureReady = false;
            if (!isFading) {
                currentGesture = null;
            }

            gesturePath.rewind();
        } else if (currentGesture == null || currentGesture.getStrokesCount() == 0) {
            if (hasPerformListeners) {
                setStrokeColor(gestureColor);
            }
        }

        // A touch during the fade delivers the faded gesture to perform listeners at once, then
        // starts clean.
        if (isFading) {
            removeCallbacks(fadeRunnable);
            if (currentGesture != null) {
                notifyPerformListenersNow();
            }
            resetGesture();
            gestureRecognized = false;
        } else if (isAnimating) {
            setStrokeAlphaValue(0xFF);
            isAnimating = false;
            isFading = false;
            removeCallbacks(fadeRunnable);
        }

        if (currentGesture == null) {
            currentGesture = new Gesture();
            if (hasInterceptListeners) {
                gestureIntercepted = true;
            }
        }
        pointBuffer.add(new GesturePoint(x, y, event.getEventTime()));
        gesturePath.moveTo(x, y);
        final int border = strokeMargin;
        // The first redraw area is the square around the down point.
        dirtyRect.set((int) x - border, (int) y - border, (int) x + border, (int) y + border);

        lastX = x;
        lastY = y;

        final ArrayList<GestureListener> listeners = gestureListeners;
        final int count = listeners.size();
        for (int i = 0; i < count; i++) {
            listeners.get(i).onGestureStarted(this, event);
        }

    }

    private Rect onTouchMove(MotionEvent event) {
        Rect areaToRefresh = null;
        final float x = event.getX();
        final float y = event.getY();
        final float previousX = downX;
        final float previousY = downY;

        final float dx = Math.abs(x - previousX);
        final float dy = Math.abs(y - previousY);

        // Moves under 8 pixels on both axes are ignored, and the reference point stays put. From a
        // down at (0,0), a move to (5,5) is dropped, while a later move to (9,3) is taken because
        // dx is 9.
        if (dx >= 8 || dy >= 8) {
            areaToRefresh = dirtyRect;

            // Smoothing: the previous sample becomes the control point and the midpoint becomes
            // the end, so the path trails the finger by half a segment.
            final float cX = (x + previousX) / 2;
            final float cY = (y + previousY) / 2;

            // Invalidate the previous position of the touch event
            areaToRefresh.set((int) lastX - strokeMargin, (int) lastY - strokeMargin,
                    (int) lastX + strokeMargin, (int) lastY + strokeMargin);

            lastX = cX;
            lastY = cY;
            gesturePath.quadTo(previousX, previousY, cX, cY);

            // Invalidate the new position of the touch event
            areaToRefresh.union((int) previousX - strokeMargin,
                    (int) previousY - strokeMargin, (int) previousX + strokeMargin,
                    (int) previousY + strokeMargin);

            areaToRefresh.union((int) cX - strokeMargin, (int) cY - strokeMargin,
                    (int) cX + strokeMargin, (int) cY + strokeMargin);

            // From here on, downX and downY mean the last accepted raw sample.
            downX = x;
            downY = y;

            pointBuffer.add(new GesturePoint(x, y, event.getEventTime()));

            if (hasPerformListeners && !gestureRecognized) {
                // The check comes before this segment is added, so recognition lands on the move
                // after the length passes the threshold. With a threshold of -1, the first
                // accepted move is recognized because 0 > -1.
                if (strokeLength > gestureStrokeLengthThreshold) {
                    gestureRecognized = true;
                    setStrokeColor(gestureColor);
                } else {
                    strokeLength += (float) Math.sqrt(dx * dx + dy * dy);
                }
            }
            final ArrayList<GestureListener> listeners = gestureListeners;
            final int count = listeners.size();
            for (int i = 0; i < count; i++) {
                listeners.get(i).onGesture(this, event);
            }
        }

        return areaToRefresh;
    }

    private void onTouchUp(MotionEvent event, boolean canceled) {
        isListening = false;

        if (currentGesture != null) {
            final float x = event.getX();
            final float y = event.getY();

            final float dx = x - downX;
            final float dy = y - downY;

            // Closes the path from the last raw sample to the lift point, covering the half
            // segment smoothing left out.
            gesturePath.quadTo(downX, downY, x, y);

            pointBuffer.add(new GesturePoint(x, y, event.getEventTime()));

            // The final segment is always counted, even without perform listeners.
            strokeLength += FloatMath.sqrt(dx * dx + dy * dy);
            if (strokeLength > gestureStrokeLengthThreshold) {
                gestureRecognized = true;
            } else if (!isFullScreen) {
                gestureRecognized = true;
            }
            currentGesture.addStroke(new GestureSampleList(pointBuffer));

            if (!canceled) {
                final ArrayList<GestureListener> listeners = gestureListeners;
                final int count = listeners.size();
                for (int i = 0; i < count; i++) {
                    listeners.get(i).onGestureEnded(this, event);
                }

                // A fade needs perform listeners and fading enabled. A match needs perform
                // listeners and recognition.
                final boolean hasDone = hasPerformListeners && fadeEnabled;
                final boolean gestureMatched = hasPerformListeners && gestureRecognized;

                finishGesture(hasDone, gestureMatched, false);
            } else {
                notifyTouchCancel(event);
            }
        } else {
            notifyTouchCancel(event);
        }
        pointBuffer.clear();
        // 记录上次操作
        lastGestureRecognized = gestureRecognized;
        gestureRecognized = false;
    }

    private void notifyTouchCancel(MotionEvent event) {
        final ArrayList<GestureListener> listeners = gestureListeners;
        final int count = listeners.size();
        for (int i = 0; i < count; i++) {
            listeners.get(i).onGestureCancelled(this, event);
        }

        // After the listeners are told, the gesture, path or buffer are cleared at once.
        cancelGesture(false);
    }

    private void notifyPerformListenersNow() {
        final ArrayList<GesturePerformListener> listeners = performListeners;
        final int count = listeners.size();
        for (int i = 0; i < count; i++) {
            listeners.get(i).onGesturePerformed(this, currentGesture);
        }
    }

    /**
     * Must be set before enableEffect, or enableEffect allocates no buffer.
     */
    public void setStrokeArea(int width, int height) {
        strokeAreaWidth = width;
        strokeAreaHeight = height;
    }

    public void resizeBuffer(int bw, int bh) {
        SettingManager.getInstance(context);
        // Outside effect mode, any buffer is released. In effect mode, allocation happens only
        // when none exists, so a new size is ignored while a buffer is present.
        if (!isEffectMode) {
            if (buffer != null) {
                releaseBufferIfSet();
            }
        } else {
            if (buffer == null) {
                buffer = new OffscreenBuffer(bw, bh, Bitmap.Config.ARGB_8888);
                if (buffer == null) {
                    throw new RuntimeException("onSizeChanged: Unable to allocate " +
                            "main buffer (" + bw + "x" + bh + ")");
                }
                // A bitmap queued before the buffer existed is drawn into it now.
                if (pendingBitmap != null) {
                    Bitmap bmp = pendingBitmap;
                    pendingBitmap = null;
                    drawBitmap(bmp);
                }
            }
        }
    }

    public void releaseBufferIfSet() {
        if (buffer != null) {
            destroyBuffer();
        }
    }

    private void invalidateRectF(RectF dirtyRect) {
        // roundOut grows the float bounds to whole pixels, so partly covered edge pixels are
        // redrawn too.
        dirtyRect.roundOut(invalidateRect);
        invalidateRect.inset(0, 0);
        invalidate(invalidateRect);
    }

    public void destroyBuffer() {
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
    }

    public void clearBuffer() {
        if (buffer != null) {
            // SRC with colour 0 replaces every pixel with transparent rather than blending.
            buffer.drawColor(0, PorterDuff.Mode.SRC);
            invalidate();
        } else if (pendingBitmap != null) {
            pendingBitmap.recycle();
            pendingBitmap = null;
        }
    }

    public void drawBitmap(Bitmap bmp) {
        if (buffer == null) {
            pendingBitmap = bmp;
        } else {
            Matrix m = new Matrix();
            // Scales to fit inside the buffer while keeping the aspect ratio, centred. A 200x100
            // bitmap into a 400x400 buffer becomes 400x200 with a vertical offset of 100.
            m.setRectToRect(new RectF(0, 0, bmp.getWidth(), bmp.getHeight()),
                    new RectF(0, 0, buffer.getWidth(), buffer.getHeight()),
                    Matrix.ScaleToFit.CENTER);
            buffer.drawBitmap(bmp, m, sharedPaint);
            invalidate();
        }
    }

    public void setEffectPenColor(int color) {
        penRenderer.setPenColor(color);
    }

    public void setEffectPenSize(float size) {
        float density = 1.0f;
        float base;
        // At 240 dpi or below, size 12 gives (12+1)/2 = 6.5 at density 1. Above 240, size 12 gives
        // 1.85+3.78 = 5.63, and if getDensity returns 2.0 the factor is 3.6, giving about 20.27.
        if (AppConfig.getDensityDpi(context) <= 240) {
            base = (size + 1) / 2;
        } else {
            base = (float) (1.85 + size * 0.315);
            density = AppConfig.getDensity(context) * 1.8f;
        }
        effectPenSize = base * density;
        logDebug("----------------------------------------" + density + "---------------" + effectPenSize + "-----" + base);
    }

    static final int getEventPressure(MotionEvent event) {
        // Every sample gets the same constant pressure.
        return 1;
    }

    // Feeds the samples of a touch event to the pen effect renderer.
    private boolean sendEffectEvent(MotionEvent ev) {
        int action = ev.getAction();
        long time = ev.getEventTime();
        int count = ev.getHistorySize();
        switch (action) {
            case MotionEvent.ACTION_DOWN:


                // Ends any stroke left open before starting the new one.
                penRenderer.finishStroke(time);
                // The pen size is captured per stroke, so up and move samples reuse the size in
                // force at touch-down.
                penSizeForSample = effectPenSize;
                touchSampler.setSample(
                        ev.getX(), ev.getY(),
                        ev.getSize(), ev.getSize(),
                        time,
                        getEventPressure(ev),
                        action, penSizeForSample);

                penRenderer.addSample(touchSampler);
                logDebug("========down==========" + time);
                break;
            case MotionEvent.ACTION_CANCEL:
                logDebug("========cancel==========" + time);
                penRenderer.finishStroke(time);
                invalidate();

                break;
            case MotionEvent.ACTION_UP:
                logDebug("========up======dbgX====" + time + "===");
                touchSampler.setSample(
                        ev.getX(), ev.getY(),
                        ev.getSize(), ev.getSize(),
                        time,
                        getEventPressure(ev),
                        action, penSizeForSample);

                penRenderer.addSample(touchSampler);
                penRenderer.finishStroke(time);
                break;
            case MotionEvent.ACTION_MOVE:
                // The historical samples batched into this move go first, in order, then the
                // current sample, so the renderer gets every sample in time order.
                for (int i = 0; i < count; i++) {
                    touchSampler.setHistoricalSample(
                            ev.getHistoricalX(i), ev.getHistoricalY(i),
                            ev.getHistoricalSize(i), ev.getHistoricalSize(i),
                            ev.getHistoricalEventTime(i),
                            getEventPressure(ev), penSizeForSample);


                    logDebug("========move==========" + ev.getHistoricalEventTime(i));
                    penRenderer.addSample(touchSampler);
                }
                touchSampler.setSample(
                        ev.getX(), ev.getY(),
                        ev.getSize(), ev.getSize(),
                        time,
                        getEventPressure(ev),
                        action, penSizeForSample);
                logDebug("========move==========" + time);
                penRenderer.addSample(touchSampler);
                break;
            default:
                break;
        }
        return true;
    }

}
