/*
 * Caches the views of one suggest list row, which SuggestListAdapter fills once and stores as the
 * row's tag. It unbinds and drops them when SuggestListPanel is destroyed.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;

class SuggestItemViewHolder {
    final SuggestListPanel owner;
    public TextView titleView;
    public TextView subtitleView;
    public TextView priceView;
    public Button actionButton;
    /**
     * This view is looked up by its own id and is null when the inflated layout has no such view,
     * so the adapter checks it before use.
     */
    public View divider;
    public View iconView;

    SuggestItemViewHolder(SuggestListPanel owner) {
        this.owner = owner;
    }

    public void releaseViews() {
        Environment.unbindDrawablesAndRecyle(this.titleView);
        this.titleView = null;
        Environment.unbindDrawablesAndRecyle(this.subtitleView);
        this.subtitleView = null;
        Environment.unbindDrawablesAndRecyle(this.priceView);
        this.priceView = null;
        Environment.unbindDrawablesAndRecyle(this.actionButton);
        this.actionButton = null;
        Environment.unbindDrawablesAndRecyle(this.iconView);
        this.iconView = null;
        Environment.unbindDrawablesAndRecyle(this.divider);
        this.divider = null;
    }
}
