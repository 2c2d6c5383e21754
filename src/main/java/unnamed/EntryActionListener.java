/*
 * Sends a click on a row's expression button to the activity's handler as message 6. The message
 * carries the entry's actionState, the row position and the entry's actionKey.
 */
package unnamed;

import android.os.Message;
import android.view.View;

class EntryActionListener implements View.OnClickListener {

    final LbsDictProAdapter adapter;
    final ExpressionInfo entry;
    final int position;

    EntryActionListener(LbsDictProAdapter adapter, ExpressionInfo entry, int position) {
        this.adapter = adapter;
        this.entry = entry;
        this.position = position;
    }

    public void onClick(View v) {
        Message msg = adapter.activity.handler.obtainMessage();
        msg.what = 6;
        msg.arg1 = entry.actionState;
        msg.arg2 = position;
        msg.obj = entry.actionKey;
        adapter.activity.handler.sendMessage(msg);
    }
}
