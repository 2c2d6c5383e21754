package com.sohu.inputmethod.sogou.zui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Message;
import android.view.MotionEvent;

import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import unnamed.AnimationFrame;
import unnamed.Candidate;
import unnamed.KeyAnimationListener;
import unnamed.KeyAnimationUpdateListener;
import unnamed.KeyboardViewHandler;

/**
 * The soft keyboard of the input method: draws the current keyboard's keys and reports each
 * pressed key's code to the service.
 */
public class SogouKeyboardView extends KeyboardView implements Observer {

    /** The keyboard's own background, shown when no wallpaper theme is applied. */
    private final Drawable ownBackground;

    public SogouKeyboardView(Context context) {
        super(context, null);
        setPreviewEnabled(false);
        ownBackground = getBackground();
        updateBackground();
    }

    /**
     * On a wallpaper theme (SogouIME.fuzzyPinyinEnabled) the view stays transparent, as the panels
     * do, so the picture shows around the keys; the keys keep their own pictures.
     */
    public void updateBackground() {
        // the dark look (SogouIME.showDarkTheme) covers either and is left as it is
        if (getBackground() == ownBackground || getBackground() == null) {
            setBackground(SogouIME.fuzzyPinyinEnabled ? null : ownBackground);
        }
    }

    /** A theme reload (ThemeManager) may turn the wallpaper mode on or off. */
    @Override
    public void update(Observable observable, Object data) {
        updateBackground();
    }

    /** Shows the keyboard described by the given xml resource, its keys made as Candidate. */
    public void loadKeyboard(int xmlId) {
        setKeyboard(new Keyboard(getContext(), xmlId) {
            @Override
            protected Keyboard.Key createKeyFromXml(Resources res, Keyboard.Row parent, int x, int y,
                    XmlResourceParser parser) {
                return new Candidate(res, parent, x, y, parser);
            }
        });
    }

    // ---- Keys and their timed work (KeyboardViewHandler) ----

    /** A popup over the keys; in mode 1 it scrolls toward the finger (handler message 5). */
    public interface KeyPopup {
        boolean isShowing();

        PopupState getState();

        void moveTo(float x, int step);
    }

    public interface PopupState {
        int getMode();
    }

    /** Steps a selection through its items while a key is held (handler message 6). */
    public interface SlideController {
        int getPosition();

        void setPosition(int position);

        List<?> getItems();
    }

    private static final long REPEAT_START_DELAY = 400;
    private final KeyboardViewHandler handler = new KeyboardViewHandler(this);
    private Candidate[] keys = new Candidate[0];
    private int currentKey = -1;
    private int repeatKeyIndex = -1;
    private long lastTapTime;
    private boolean repeatEnabled;
    private boolean keyRepeated;
    private KeyPopup popup;
    private SlideController slideController;
    private boolean slideRunning;
    private long slideDelay = 200;
    /** The voice panel the held space key opened; its recording ends when the key is let go. */
    private VoiceInputViewContainer heldVoice;

    @Override
    public void setKeyboard(Keyboard keyboard) {
        super.setKeyboard(keyboard);
        keys = keyboard.getKeys().toArray(new Candidate[0]);
    }

    /**
     * Starts the held key's repeat and press animation on the view's handler; a release after
     * repeats sends nothing more.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        int action = me.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            currentKey = keyIndexAt((int) me.getX(), (int) me.getY());
            lastTapTime = me.getEventTime();
            if (currentKey >= 0) {
                if (keys[currentKey].repeatTag != 0) {
                    repeatEnabled = true;
                    handler.sendMessageDelayed(Message.obtain(handler, 3, currentKey, 0), REPEAT_START_DELAY);
                }
                handler.sendMessage(Message.obtain(handler, 8, currentKey, 0));
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handler.removeMessages(3);
            if (currentKey >= 0) {
                handler.sendMessage(Message.obtain(handler, 8, currentKey, 1));
            }
            if (heldVoice != null) {
                heldVoice.toggleRecognition();
                heldVoice = null;
            }
            handler.sendEmptyMessage(7);
            if (keyRepeated) {
                MotionEvent cancel = MotionEvent.obtain(me);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.onTouchEvent(me);
    }

    /** Holding the space key opens voice input; letting it go ends the recording. */
    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        if (key.codes[0] == ' ') {
            heldVoice = ((SogouIME) getContext()).startVoiceInput();
            return true;
        }
        return super.onLongPress(key);
    }

    private int keyIndexAt(int x, int y) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].isInside(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /** Clears the touch's key and repeat state. */
    public void resetTouchState() {
        handler.removeMessages(3);
        currentKey = -1;
        repeatKeyIndex = -1;
        repeatEnabled = false;
        keyRepeated = false;
    }

    public static Candidate[] getKeys(SogouKeyboardView view) {
        return view.keys;
    }

    public static int getCurrentKey(SogouKeyboardView view) {
        return view.currentKey;
    }

    public static int getRepeatKeyIndex(SogouKeyboardView view) {
        return view.repeatKeyIndex;
    }

    public static void setRepeatKeyIndex(SogouKeyboardView view, int index) {
        view.repeatKeyIndex = index;
    }

    public static long getLastTapTime(SogouKeyboardView view) {
        return view.lastTapTime;
    }

    public static boolean isRepeatEnabled(SogouKeyboardView view) {
        return view.repeatEnabled;
    }

    /** True once this hold's repeat was counted in the statistics. */
    public static boolean isRepeatRecorded(SogouKeyboardView view) {
        return view.keyRepeated;
    }

    public static void setKeyRepeated(SogouKeyboardView view, boolean repeated) {
        view.keyRepeated = repeated;
    }

    /**
     * Sends the key at index to the listener: its text if it has one, else its codes. The
     * position, time and the last three arguments don't change what a plain key sends.
     */
    public static void detectAndSendKey(SogouKeyboardView view, int index, int x, int y, long time,
            int dx, int dy, boolean slide) {
        OnKeyboardActionListener listener = view.getOnKeyboardActionListener();
        if (index < 0 || index >= view.keys.length || listener == null) {
            return;
        }
        Candidate key = view.keys[index];
        if (key.text != null) {
            listener.onText(key.text);
        } else {
            listener.onKey(key.getCode(0), key.codes);
        }
    }

    /** Runs a touch that was put off (handler message 4). */
    public static void handleMotionEvent(SogouKeyboardView view, MotionEvent me) {
        view.onTouchEvent(me);
    }

    public static KeyPopup getPopup(SogouKeyboardView view) {
        return view.popup;
    }

    public static SlideController getSlideController(SogouKeyboardView view) {
        return view.slideController;
    }

    public static void setSlideRunning(SogouKeyboardView view, boolean running) {
        view.slideRunning = running;
    }

    public static long getSlideDelay(SogouKeyboardView view) {
        return view.slideDelay;
    }

    /** Moves the slide selection one item on. */
    public void advanceSlide() {
        slideController.setPosition(slideController.getPosition() + 1);
        invalidate();
    }

    /** Runs one animation frame on the key at index; layer 0 is its background, 1 its foreground. */
    public static void applyAnimation(SogouKeyboardView view, AnimationFrame frame, int index, int layer) {
        Candidate key = view.keys[index];
        ValueAnimator animator = ValueAnimator.ofFloat(frame.from, frame.to).setDuration(frame.duration);
        animator.addUpdateListener(new KeyAnimationUpdateListener(view, frame, key, key.x, key.y));
        animator.addListener(new KeyAnimationListener(view, key, index));
        animator.start();
    }

    /** Redraws the key with its picture at the given alpha. */
    public static void drawKey(SogouKeyboardView view, Candidate key, int alpha, int x, int y) {
        if (key.icon != null) {
            key.icon.setAlpha(alpha);
        }
        view.invalidateKey(view.indexOf(key));
    }

    private int indexOf(Candidate key) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == key) {
                return i;
            }
        }
        return -1;
    }

    /** Shows or hides the picture of the key at index. */
    public void setKeyVisibility(int index, boolean visible) {
        Candidate key = keys[index];
        if (key.icon != null) {
            key.icon.setAlpha(visible ? 255 : 0);
        }
        invalidateKey(index);
    }

    /** Redraws the pressed key with its start frames applied. */
    public void onKeyPressStart(Candidate key) {
        invalidateKey(indexOf(key));
    }

    /** Redraws the released key with its end frames applied. */
    public void onKeyPressEnd(Candidate key) {
        invalidateKey(indexOf(key));
    }
}
