/*
 * Handles the confirm click in the cell dictionary detail dialog. It counts a removal in
 * StatisticsData, dismisses the dialog, sets a manager flag from the item's filetype and then
 * removes the item.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

import java.util.Map;

class DialogDismissClickListener implements View.OnClickListener
{
    final ItemPickClickListener parent;

    DialogDismissClickListener(ItemPickClickListener itemPickClickListener)
    {
        parent = itemPickClickListener;
    }

    @Override
    public void onClick(View v)
    {
        StatisticsData.getInstance(parent.owner.owner.appContext).cellDictRemoveCount++;
        parent.owner.owner.customDialog.dismiss();
        // The position comes from the ItemPickClickListener that opened the dialog; filetype "0"
        // sets cellDirCreated, "1" sets hotDirCreated, and other values set neither.
        if (((Map) parent.owner.owner.displayItems.get(parent.position)).get("filetype").toString().equals("0"))
        {
            parent.owner.owner.cellDirCreated = true;
        }
        if (((Map) parent.owner.owner.displayItems.get(parent.position)).get("filetype").toString().equals("1"))
        {
            parent.owner.owner.hotDirCreated = true;
        }
        parent.owner.owner.removeCell(parent.position);
    }
}
