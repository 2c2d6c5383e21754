/*
 * Opens the share popup for one result row. It fills the panel's ShareHelper with the item's name,
 * its label and address, its URL and the default thumbnail, then shows the popup relative to the
 * panel's anchor view.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

class ResultShareClickListener implements View.OnClickListener {
    final ResultListAdapter3 adapter;
    final PoiResult item;

    ResultShareClickListener(ResultListAdapter3 adapter, PoiResult item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (adapter.owner.popup != null) {
            adapter.owner.popup.setType(0);
            adapter.owner.popup.setTitle(item.name3);
            adapter.owner.popup.setDescription(item.label + " " + item.address);
            adapter.owner.popup.setUrl(item.url);
            adapter.owner.popup.setUseDefaultThumb(true);
            if (adapter.owner.anchorView != null) {
                PopupWindow popupWindow = adapter.owner.popup.getPopup();
                int[] location = new int[2];
                adapter.owner.anchorView.getLocationInWindow(location);
                if (popupWindow != null) {
                    adapter.owner.popup.setSourceUrl(null);
                    // The popup's top is the anchor's window top plus the panel mode minus the
                    // popup height. For example, 800 + 300 - 200 = 900, so the popup's bottom sits
                    // mode pixels below the anchor's top.
                    popupWindow.showAtLocation(adapter.owner.anchorView, 51, 0, location[1] + adapter.owner.mode - popupWindow.getHeight());
                }
            }
        }
    }
}
