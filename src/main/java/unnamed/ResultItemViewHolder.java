/*
 * Caches the views of one result list row, which ResultListAdapter3 fills once and keeps as the
 * row's tag. It unbinds and drops them all when ResultListPanel3 is destroyed.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;

class ResultItemViewHolder {
    final ResultListPanel3 owner;
    public TextView titleView;
    public TextView subtitleView;
    public TextView priceView;
    public Button actionButton;
    public View iconView;

    ResultItemViewHolder(ResultListPanel3 owner) {
        this.owner = owner;
    }

    /**
     * After this every field is null, so the holder must not be bound to a row again.
     */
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
    }
}
