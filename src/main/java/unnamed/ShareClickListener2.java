/*
 * On a click, copies the bound item's title, price and category text, photo URL, local photo path
 * and business URL into the panel's share handler, then shows the handler's popup at the left edge
 * of the window. Nothing happens without a share handler, and no popup appears without an anchor
 * view or a popup.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

class ShareClickListener2 implements View.OnClickListener {

    final ShopResult item;

    final String imagePath;

    final FlxListAdapter adapter;

    ShareClickListener2(FlxListAdapter adapter, ShopResult item, String imagePath) {
        this.adapter = adapter;
        this.item = item;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View anchor) {
        if (adapter.owner.shareHandler != null) {
            adapter.owner.shareHandler.setType(0);
            adapter.owner.shareHandler.setTitle(item.name2.toString());
            adapter.owner.shareHandler.setDescription("人均\u00A5" + item.avgPrice + "\n" + item.categories);
            adapter.owner.shareHandler.setImageUrl(item.photoUrl);
            adapter.owner.shareHandler.setImagePath(imagePath);
            adapter.owner.shareHandler.setUrl(item.businessUrl);

            if (adapter.owner.anchorView != null) {
                PopupWindow popup = adapter.owner.shareHandler.getPopup();
                int[] location = new int[2];
                adapter.owner.anchorView.getLocationInWindow(location);
                if (popup != null) {
                    adapter.owner.shareHandler.setSourceUrl(null);
                    // The popup's bottom lines up with the anchor's top plus itemHeight: an anchor
                    // at y 800, itemHeight 300 and popup height 500 give y 600.
                    popup.showAtLocation(adapter.owner.anchorView, Gravity.TOP | Gravity.LEFT, 0, location[1]
                            + adapter.owner.itemHeight - popup.getHeight());
                }
            }
        }
    }
}
