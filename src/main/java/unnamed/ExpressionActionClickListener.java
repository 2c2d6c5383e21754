/*
 * Picks what the expression screen's action button does from the screen's current load state.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;

/**
 * 绑定到表情下载按钮，并控制开始，停止有关下载的行为。
 */
public class ExpressionActionClickListener implements View.OnClickListener {

    final MyCenterExpressionActivity activity;

    public ExpressionActionClickListener(MyCenterExpressionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // State 1 stops the current download task if there is one. States 2 and 3 both start a
        // foreground task with the screen's sgid and user id. Any other state makes the click do
        // nothing. ExpressionHandler3 sets state 3, and the download progress callback sets state
        // 1.
        switch (MyCenterExpressionActivity.getLoadState(activity)) {
        case 1:
            if (MyCenterExpressionActivity.getDownloadTask(activity) != null) {
                MyCenterExpressionActivity.getDownloadTask(activity).stop();
            }
            break;
        case 2:
            MyCenterExpressionActivity.invokeStartForegroundTask(activity,
                    MyCenterExpressionActivity.getSgid(activity), MyCenterExpressionActivity.getUserId(activity));
            break;
        case 3:
            MyCenterExpressionActivity.invokeStartForegroundTask(activity,
                    MyCenterExpressionActivity.getSgid(activity), MyCenterExpressionActivity.getUserId(activity));
            break;
        }
    }
}
