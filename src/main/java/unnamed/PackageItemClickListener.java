package unnamed;

import android.view.View;

/** A tap on a view tagged with a package key opens that package's tab, as a tab tap does. */
class PackageItemClickListener implements View.OnClickListener {
    final ExpressionPicPanel panel;

    PackageItemClickListener(ExpressionPicPanel expressionPanel) {
        this.panel = expressionPanel;
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() instanceof String) {
            panel.tabClickListener.onClick(v);
        }
    }
}
