package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

/**
 * Banner of the theme screens: pages turn on a horizontal fling or when the owner's timer calls
 * cycleNext(); each turn tells the page listener which page shows.
 */
public class BannerView extends ViewFlipper {

    private OnPageSelectedCallback pageListener;
    private final GestureDetector detector;

    public BannerView(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (getChildCount() < 2) {
                    return false;
                }
                if (vx < 0) {
                    showNext();
                } else {
                    showPrevious();
                }
                notifyPage();
                return true;
            }
        });
    }

    public void setOnPageSelectedListener(OnPageSelectedCallback listener) {
        pageListener = listener;
    }

    /** True when there is more than one page to turn through. */
    public boolean isCycling() {
        return getChildCount() > 1;
    }

    public void cycleNext() {
        showNext();
        notifyPage();
    }

    private void notifyPage() {
        if (pageListener != null) {
            pageListener.onPageSelected(getDisplayedChild());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
