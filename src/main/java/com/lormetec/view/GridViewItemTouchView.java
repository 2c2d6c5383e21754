package com.lormetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * One picture cell of an expression grid. It tells its observer whether the user tapped once,
 * tapped twice or held the picture; a single tap is reported only once it cannot become a double
 * tap.
 */
public class GridViewItemTouchView extends FrameLayout {

    /** What the user did on the cell. */
    public interface OnTouchObserver {
        void singleClick();

        void doubleClick();

        void longClick();
    }

    private OnTouchObserver observer;
    private final GestureDetector detector;

    public GridViewItemTouchView(Context context) {
        this(context, null);
    }

    public GridViewItemTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (observer != null) {
                    observer.singleClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (observer != null) {
                    observer.doubleClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (observer != null) {
                    observer.longClick();
                }
            }
        });
    }

    public void setOnTouchObserver(OnTouchObserver observer) {
        this.observer = observer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
