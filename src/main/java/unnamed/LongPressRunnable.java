package unnamed;

import com.sohu.inputmethod.sogou.zui.HorizontalCandidateView;
import com.sohu.inputmethod.sogou.zui.HorizontalScrollView;
import com.sohu.inputmethod.sogou.zui.VerticalCandidateView;
import com.sohu.inputmethod.sogou.zui.VerticalScrollView;

/**
 * Posted by a candidate scroll view when a finger goes down: if the finger is still down when it
 * runs, the candidate under it gets a long press (the candidate view's onCandidateDataChanged).
 */
public class LongPressRunnable implements Runnable {
    private HorizontalScrollView horizontal;
    private VerticalScrollView vertical;

    public LongPressRunnable(HorizontalScrollView scrollView) {
        horizontal = scrollView;
    }

    public LongPressRunnable(VerticalScrollView scrollView) {
        vertical = scrollView;
    }

    @Override
    public void run() {
        if (horizontal != null && HorizontalScrollView.isTouching(horizontal)) {
            HorizontalCandidateView view = HorizontalScrollView.getCandidateView(horizontal);
            if (view != null) {
                view.onCandidateDataChanged();
            }
        } else if (vertical != null && VerticalScrollView.isPendingLongPress(vertical)) {
            VerticalCandidateView view = VerticalScrollView.getCandidateViewOf(vertical);
            if (view != null) {
                view.onCandidateDataChanged();
            }
        }
    }
}
