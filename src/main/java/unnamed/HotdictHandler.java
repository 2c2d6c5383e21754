/*
 * Handler that forwards messages whose what is 0 to HotdictActivity.onHandlerMessage with arg1,
 * dropping all others; it runs on the looper of the thread that creates it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.sogou.zui.HotdictActivity;

public class HotdictHandler extends Handler {
    final HotdictActivity mama;

    public HotdictHandler(HotdictActivity activity) {
        super();
        mama = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == 0) {
            HotdictActivity.onHandlerMessage(mama, msg.arg1);
        }
    }
}
