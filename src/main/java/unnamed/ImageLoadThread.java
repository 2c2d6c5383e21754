package unnamed;

import com.sohu.inputmethod.expression.ExpressionSearchActivity;

/** Started once the result list rests: has the pictures of the visible rows loaded. */
public class ImageLoadThread extends Thread {
    private final ExpressionSearchActivity activity;

    public ImageLoadThread(ExpressionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // the rows are views, so they are read on the main thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ExpressionSearchActivity.loadVisibleImages(activity);
            }
        });
    }
}
