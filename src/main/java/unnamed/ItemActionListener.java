/*
 * Sends a click on a row's header button to the activity's handler as message 3. The message
 * carries the item's state, the row position and the item's path, so the handler can act by state.
 */
package unnamed;

import android.os.Message;
import android.view.View;

class ItemActionListener implements View.OnClickListener {

    final LbsDictProAdapter adapter;
    final DictItem2 item;
    final int position;

    ItemActionListener(LbsDictProAdapter adapter, DictItem2 item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    public void onClick(View v) {
        Message msg = adapter.activity.handler.obtainMessage();
        msg.what = 3;
        msg.arg1 = item.state;
        msg.arg2 = position;
        msg.obj = item.path;
        adapter.activity.handler.sendMessage(msg);
    }
}
