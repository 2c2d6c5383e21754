/*
 * Unless recommendPicStatus is already 1, requests fresh recommend-pic info, sets the status to 1
 * and refreshes the error view. Repeat clicks while the status is 1 send nothing;
 * VisibilityCallback.onConfirm does the same.
 */
package unnamed;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
    final ExpressionPicPanel panel;

    ShowPanelClickListener(ExpressionPicPanel expressionPanel) {
        this.panel = expressionPanel;
    }

    @Override
    public void onClick(View v) {
        if (this.panel.recommendPicStatus != 1) {
            this.panel.sendRecommendPicInfoUpdateRequest();
            this.panel.recommendPicStatus = 1;
            this.panel.refreshRecommendPicErrorView(this.panel.placeholderView);
        }
    }
}
