/*
 * Handles row clicks in SwitchAndEditDialog's account list. In switch mode it enters the clicked
 * sub-account, flagging whether it is the first row. Otherwise row 0 marks the default user, and
 * any other row opens an edit panel for that sub-account.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class SubAccountItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final SwitchAndEditDialog dialog;

    SubAccountItemClickListener(SwitchAndEditDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        boolean flag = true;
        Logger3.debug("SwitchAndEditActivity", (new StringBuilder("onItemClick:")).append(i).toString());
        // Clicks are ignored until the dialog reports it is ready.
        if(dialog.isReady())
        {
            GameSubAccount gamesubacct = (GameSubAccount)((ListView)adapterview).getItemAtPosition(i);
            if(dialog.isSwitch)
            {
                SwitchAndEditDialog switchandeditdialog = dialog;
                // The flag stays true only for row 0, so row 3 enters its account with false.
                if(i != 0)
                    flag = false;
                switchandeditdialog.goIntoAccount(gamesubacct, flag);
                return;
            }
            if(i == 0)
            {
                dialog.switchCallback.setTitle(ResourceUtil2.getString(dialog.context, "xh_is_default_user"));
                // Here flag is still true, so choosing row 0 always sets defaultSelected.
                dialog.defaultSelected = flag;
                return;
            }
            // The list dialog is dismissed before the edit panel is shown.
            dialog.dismiss();
            Bundle bundle = new Bundle();
            bundle.putSerializable("subacct", gamesubacct);
            // isCreate false tells ArrowPanel this is an edit of an existing sub-account, not a
            // new one.
            bundle.putBoolean("isCreate", false);
            bundle.putBoolean("isSwitch", dialog.isSwitch);
            dialog.switchCallback.setContent(new ArrowPanel(dialog.context, dialog.switchCallback, bundle));
            dialog.switchCallback.getDialog().show();
            return;
        }
    }
}
