package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final MyCenterExpressionActivity activity;

    public DeleteConfirmListener(MyCenterExpressionActivity activity) {
        this.activity = activity;
    }

    /**
     * The button index is ignored. The pK counter is bumped before the selected package is
     * deleted.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 统计代码
        StatisticsData.getInstance(MyCenterExpressionActivity.getAppContext(activity)).pK++;
        MyCenterExpressionActivity.invokeDeleteSelectedPackage(activity);
    }
}
