/*
 * On click, opens a CellDictDialog about the item at its position. It fetches details from the
 * manager, uses the first entry as the title and sets message, buttons and content before showing
 * it. The dialog is stored as the manager's customDialog so the attached
 * DialogDismissClickListener can close it and reuse this listener's position.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

import com.sohu.inputmethod.sogou.zui.R;

class ItemPickClickListener implements View.OnClickListener
{
    final CellDictAdapter owner;
    final int position;

    ItemPickClickListener(CellDictAdapter cellDictAdapter, int pos)
    {
        owner = cellDictAdapter;
        position = pos;
    }

    /**
     * 用更详细信息创建对话框
     */
    @Override
    public void onClick(View v)
    {
        ArrayList list = (ArrayList) owner.owner.getCellDetails(position);
        // An empty details list gives an empty title instead of an index error.
        String title = list.size() > 0 ? (String) list.get(0) : "";
        owner.owner.customDialog = new CellDictDialog(owner.owner.context);
        owner.owner.customDialog.setTitle(title);
        owner.owner.customDialog.setMessage(owner.owner.formatInfo(list));
        owner.owner.customDialog.setMessage(R.string.item_pick_click_listener_0057);
        owner.owner.customDialog.setButtons();
        owner.owner.customDialog.setContent();
        owner.owner.customDialog.setDismissListener(new DialogDismissClickListener(this));
        owner.owner.customDialog.setDefaults();
        owner.owner.customDialog.show();
    }
}
