/*
 * Handles the confirm button of a delete dialog for one of two screens, the bigram screen or the
 * expression screen. The constructor used to build it decides which one.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;
import com.sohu.inputmethod.settings.BigramInfoActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final MyCenterExpressionActivity activity;
    final BigramInfoActivity bigram;

    /** Built with the bigram screen: OK deletes the downloaded dictionary. */
    public DeleteConfirmListener(BigramInfoActivity bigram) {
        this.activity = null;
        this.bigram = bigram;
    }

    /**
     * Leaves bigram null, so onClick takes the expression path.
     */
    public DeleteConfirmListener(MyCenterExpressionActivity activity) {
        this.bigram = null;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Bigram path: deletes the file, clears the upgrade-available preference, hides the delete
        // button and re-enables the upgrade button. It then returns before reaching the expression
        // path.
        if (bigram != null) {
            BigramInfoActivity.callDeleteBigramFile(bigram);
            SettingManager.getInstance(bigram).setBooleanByKey(bigram.getString(R.string.pref_upgrade_available), false);
            BigramInfoActivity.getDeleteButton(bigram).setVisibility(android.view.View.INVISIBLE);
            BigramInfoActivity.getUpgradeButton(bigram).setSelected(false);
            BigramInfoActivity.getUpgradeButton(bigram).setEnabled(true);
            return;
        }
        // 统计代码
        StatisticsData.getInstance(MyCenterExpressionActivity.getAppContext(activity)).pK++;
        // Expression path: bumps the pK statistics counter, then deletes the selected package.
        MyCenterExpressionActivity.invokeDeleteSelectedPackage(activity);
    }
}
