/*
 * Opens a transfer activity for a package's ad URL when the bound view is clicked. The activity
 * gets transfer type 1 and the URL as extras, and the new-task and clear-top flags are set.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.expression.ExpressionTransferActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

class TransferClickListener implements View.OnClickListener {
    final ExpressionPicPanel host;
    final ExpressionPackageInfo item;

    TransferClickListener(ExpressionPicPanel panel, ExpressionPackageInfo info) {
        this.host = panel;
        this.item = info;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Every click is counted, including clicks on packages without an ad URL, which then do
        // nothing else.
        StatisticsData.getInstance(this.host.appContext).qa++;
        if (this.item.adUrl != null) {
            Intent intent = new Intent(this.host.appContext, ExpressionTransferActivity.class);
            intent.putExtra("transferType", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("url", this.item.adUrl);
            this.host.appContext.startActivity(intent);
        }
    }
}
