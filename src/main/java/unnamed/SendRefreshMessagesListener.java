/*
 * On click, posts code 8 to the dictionary activity's handler at once and code 9 100 ms later, so
 * 8 is handled first.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.dict.CellDictActivity;

public class SendRefreshMessagesListener implements View.OnClickListener {
    final CellDictActivity activity;

    public SendRefreshMessagesListener(CellDictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
            activity.handler.sendEmptyMessage(8);
            activity.handler.sendEmptyMessageDelayed(9, 100);
    }
}
