/*
 * Shares one result card from a ProgramListAdapter row through its owner's ShareHelper. After the
 * helper gets the card's title, summary, icon url, local image path and page url, owner.category
 * decides the route. Two package-name values share directly and are counted. Any other value shows
 * the share popup above the anchor, with the category as the source url. Without a helper nothing
 * happens.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

class ShareClickListener implements
        View.OnClickListener
{
    final ProgramListAdapter host;
    final ResultCard item;
    final String imagePath;

    ShareClickListener(ProgramListAdapter host, ResultCard item, String imagePath)
    {
        this.host = host;
        this.item = item;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v)
    {
        if (host.owner.listener != null)
        {
            host.owner.listener.setType(0);
            host.owner.listener.setTitle(item.title);
            host.owner.listener.setDescription(item.summary);
            host.owner.listener.setImageUrl(item.icon);
            host.owner.listener.setImagePath(imagePath);
            host.owner.listener.setUrl(item.url);

            // category is compared with two package-name strings. A match shares at once, with no
            // popup.
            if ("com.tencent.mobileqq".equals(host.owner.category))
            {
                host.owner.listener.shareViaTransfer();

                // A direct share bumps the counter for the owner's source, "input" or "input3".
                // Other sources count nothing, but stats message 4 is still sent.
                if ("input".equals(host.owner.source))
                {
                    StatisticsData.getInstance(host.owner.context).flxShareInputCount++;
                }
                else if ("input3".equals(host.owner.source))
                {
                    StatisticsData.getInstance(host.owner.context).flxShareInput3Count++;
                }
                if (SogouIME.instance != null)
                {
                    SogouIME.instance.sendStatsMessage(4);
                }
            }
            else if ("com.tencent.mm".equals(host.owner.category))
            {
                // For the second package-name value the counting is the same as above, with
                // shareToWeChat(0) in place of shareViaTransfer.
                host.owner.listener.shareToWeChat(0);

                if ("input".equals(host.owner.source))
                {
                    StatisticsData.getInstance(host.owner.context).flxShareInputCount++;
                }
                else if ("input3".equals(host.owner.source))
                {
                    StatisticsData.getInstance(host.owner.context).flxShareInput3Count++;
                }
                if (SogouIME.instance != null)
                {
                    SogouIME.instance.sendStatsMessage(4);
                }
            }
            else if (host.owner.anchorView != null)
            {
                // The popup route needs an anchor view. Without one, the helper's fields are set
                // but nothing is shown.
                final PopupWindow popupWindow = host.owner.listener.getPopup();

                if (popupWindow != null)
                {
                    host.owner.listener.setSourceUrl(host.owner.category);

                    int[] coords = new int[2];
                    host.owner.anchorView.getLocationInWindow(coords);

                    // The popup's bottom lines up with the anchor's bottom: y = anchor top +
                    // anchor height − popup height, e.g. 400 + 120 − 300 = 220 px.
                    popupWindow.showAtLocation(host.owner.anchorView,
                            Gravity.LEFT | Gravity.TOP,
                            0, coords[1] + host.owner.anchorView.getHeight() - popupWindow.getHeight());
                }
            }
        }
    }
}
