package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.sohu.inputmethod.sogou.zui.CandidateView;

/**
 * Selects the candidate a finger touched, a moment after the touch, and remembers which page and
 * item that was so that a move over the same item is not handled twice.
 */
public class DismissHandler extends Handler implements Runnable {
    private final CandidateView view;
    private int lastPage = -1;
    private int lastItem = -1;
    private boolean pending;

    public DismissHandler(CandidateView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    /** Selects item of page after delay ms; a selection still waiting is dropped. */
    public void schedule(long delay, int page, int item) {
        cancel();
        lastPage = page;
        lastItem = item;
        pending = true;
        postDelayed(this, delay);
    }

    public void post(long delay, int page, int item) {
        schedule(delay, page, item);
    }

    /** Drops a waiting selection; true when there was one. */
    public boolean cancel() {
        if (!pending) {
            return false;
        }
        pending = false;
        removeCallbacks(this);
        return true;
    }

    public int getLastPage() {
        return lastPage;
    }

    public int getLastFocusIndex() {
        return lastPage;
    }

    public int getLastItem() {
        return lastItem;
    }

    public int getLastPosition() {
        return lastItem;
    }

    @Override
    public void run() {
        pending = false;
        view.onItemSelected(lastItem);
    }
}
