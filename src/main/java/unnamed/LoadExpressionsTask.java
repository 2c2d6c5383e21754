/*
 * Imports expressions from the screen's launch intent, then posts 1010 so the handler dismisses
 * the overlay and the sort popup once the import has returned.
 */
package unnamed;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;

/**
 * 本地表情操作任务。
 */
public class LoadExpressionsTask implements Runnable {

    final MyCenterExpressionActivity activity;

    public LoadExpressionsTask(MyCenterExpressionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MyCenterExpressionActivity.invokeImportFromIntent(activity, MyCenterExpressionActivity.getLaunchIntent(activity));
        MyCenterExpressionActivity.getHandler(activity).sendEmptyMessage(1010);
    }
}
