/*
 * Opens the detail of an expression entry when its area of the row is clicked, passing the entry's
 * id to the activity.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.dict.LBSDictProActivity;

class OpenEntryListener implements View.OnClickListener {

    final LbsDictProAdapter adapter;
    final ExpressionInfo entry;

    OpenEntryListener(LbsDictProAdapter adapter, ExpressionInfo entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    public void onClick(View v) {
        LBSDictProActivity.openEntry(adapter.activity, entry.entryId);
    }
}
