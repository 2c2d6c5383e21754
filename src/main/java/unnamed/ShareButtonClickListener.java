/*
 * Shares one result card from ResultListPanel. It fills the panel's ShareHelper with the card's
 * title, summary, icon url, local image path and page url. It then clears the source url and shows
 * the helper's popup at the left edge of the anchor's window. Nothing happens without a helper,
 * and nothing is shown without an anchor or a popup.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

class ShareButtonClickListener implements
        View.OnClickListener
{
    final ItemAdapter adapter;
    final ResultCard item;
    final String imagePath;

    ShareButtonClickListener(ItemAdapter adapter, ResultCard item, String imagePath)
    {
        this.adapter = adapter;
        this.item = item;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v)
    {
        if (adapter.panel.listener != null)
        {
            adapter.panel.listener.setType(0);
            adapter.panel.listener.setTitle(item.title);
            adapter.panel.listener.setDescription(item.summary);
            adapter.panel.listener.setImageUrl(item.icon);
            adapter.panel.listener.setImagePath(imagePath);
            adapter.panel.listener.setUrl(item.url);

            if (adapter.panel.anchorView != null)
            {
                final PopupWindow popupWindow = adapter.panel.listener.getPopup();

                int[] coords = new int[2];
                adapter.panel.anchorView.getLocationInWindow(coords);

                if (popupWindow != null)
                {
                    adapter.panel.listener.setSourceUrl(null);

                    // The popup's top is anchor top + selectedPosition − popup height, e.g. 300 +
                    // 50 − 200 = 150 px.
                    popupWindow.showAtLocation(adapter.panel.anchorView,
                            Gravity.LEFT | Gravity.TOP,
                            0, coords[1] + adapter.panel.selectedPosition - popupWindow.getHeight());
                }
            }
        }
    }
}
