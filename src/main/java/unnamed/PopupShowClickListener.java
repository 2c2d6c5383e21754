/*
 * Shows the share popup for a header summary item. It loads the item's name, summary and URL into
 * the panel's callback, then places the callback's popup relative to the panel's anchor view.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

class PopupShowClickListener implements View.OnClickListener {
    final HeaderResultAdapter owner;
    final SummaryItem item;

    PopupShowClickListener(HeaderResultAdapter owner, SummaryItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // With no callback nothing happens. With no anchor or no popup, the fields are still set
        // but nothing is shown.
        if (owner.panel.callback != null) {
            owner.panel.callback.setType(0);
            owner.panel.callback.setTitle(item.name);
            owner.panel.callback.setDescription(item.summary);
            owner.panel.callback.setUrl(item.url);
            if (owner.panel.anchorView != null) {
                PopupWindow popupWindow = owner.panel.callback.getPopup();
                int[] location = new int[2];
                owner.panel.anchorView.getLocationInWindow(location);
                if (popupWindow != null) {
                    owner.panel.callback.setSourceUrl(null);
                    // The y value is the anchor's window top plus the panel position minus the
                    // popup height. For example, anchor at 800, position 300 and popup height 200
                    // give 900, so the popup's bottom sits at 1100.
                    popupWindow.showAtLocation(owner.panel.anchorView, 51, 0,
                    location[1] + owner.panel.position - popupWindow.getHeight());
                }
            }
        }
    }
}
