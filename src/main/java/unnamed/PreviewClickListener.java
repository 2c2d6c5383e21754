/*
 * Opens the preview screen for an expression package whose download URL and package id come from
 * the clicked view's ExpressionTag. Before launching, it clears two setting flags, counts a
 * statistic, and clears the IME's composing text and refreshes its keyboard when an IME is
 * attached.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.expression.ExpressionPreviewActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;

class PreviewClickListener implements View.OnClickListener {
    final ExpressionPicPanel host;

    PreviewClickListener(ExpressionPicPanel panel) {
        this.host = panel;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The counter is written on every click, including clicks on views without a tag.
        SettingManager.getInstance(this.host.appContext).setCounterA(3);
        if (!(v == null || v.getTag() == null)) {
            ExpressionTag et = (ExpressionTag) v.getTag();
            SettingManager.getInstance(this.host.appContext).setFlagE(false);
            SettingManager.getInstance(this.host.appContext).setFlagF(false);
            if (this.host.keyboardContext.ime != null) {
                this.host.keyboardContext.ime.clearComposing();
                this.host.keyboardContext.ime.refreshKeyboard();
            }
            StatisticsData.getInstance(this.host.appContext).mr++;
            Intent intent = new Intent();
            String dUrl = et.downloadUrl;
            String pId = et.packageId;
            // The launch uses the application context. That is why FLAG_ACTIVITY_NEW_TASK is
            // always set, since Android requires it outside an Activity.
            intent.setClass(this.host.appContext.getApplicationContext(), ExpressionPreviewActivity.class);
            intent.putExtra("exp_download_url", dUrl);
            intent.putExtra("exp_package_id", pId);
            // When newTaskFlag is set, the activity's task is also cleared, so the preview starts
            // as the only activity in a fresh task.
            if (this.host.newTaskFlag) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            this.host.appContext.getApplicationContext().startActivity(intent);
        }
    }
}
