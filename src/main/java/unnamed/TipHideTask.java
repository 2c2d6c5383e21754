package unnamed;

import android.view.View;

import com.sohu.inputmethod.sogou.zui.SogouIMETabActivity;

/**
 * Hides the tab screen's recommend pop when its display time is over.
 */
public class TipHideTask implements Runnable {

    final SogouIMETabActivity activity;

    public TipHideTask(SogouIMETabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (SogouIMETabActivity.getRecommendPopLayout(activity) != null) {
            SogouIMETabActivity.getRecommendPopLayout(activity).setVisibility(View.GONE);
        }
    }
}
