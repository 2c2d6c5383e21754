/*
 * onConfirm requests recommend-pic info unless recommendPicStatus is already 1, as
 * ShowPanelClickListener does. onCancel sets the status to 0 and refreshes the error view, which
 * lets the next confirm or click request again.
 */
package unnamed;

class VisibilityCallback implements ConnectionCallback {
    final ExpressionPicPanel panel;

    VisibilityCallback(ExpressionPicPanel expressionPanel) {
        this.panel = expressionPanel;
    }

    @Override
    public void onConfirm() {
        if (this.panel.recommendPicStatus != 1) {
            this.panel.sendRecommendPicInfoUpdateRequest();
            this.panel.recommendPicStatus = 1;
            this.panel.refreshRecommendPicErrorView(this.panel.placeholderView);
        }
    }

    @Override
    public void onCancel() {
        this.panel.recommendPicStatus = 0;
        this.panel.refreshRecommendPicErrorView(this.panel.placeholderView);
    }
}
