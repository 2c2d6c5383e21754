/*
 * A dialog button listener whose onClick takes no action for any button; it is built with the
 * category list activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.dict.CellDictCateListActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    final CellDictCateListActivity activity;

    public DismissDialogListener(CellDictCateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }

}
