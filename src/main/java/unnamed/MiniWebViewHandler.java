/*
 * Handler that turns three message codes into toolbar floating-state changes: 86145 shows the
 * floating toolbar, 86146 turns floating on and 86147 turns it off; any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import sogou.mobile.explorer.hotwords.mini.HotwordsMiniWebViewActivity;

public class MiniWebViewHandler extends Handler {

    final HotwordsMiniWebViewActivity activity;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so this must be
     * built on a thread that has one.
     */
    public MiniWebViewHandler(HotwordsMiniWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 86145:
                HotwordsMiniWebViewActivity.getToolbar(this.activity).showFloating();
                break;
            case 86146:
                HotwordsMiniWebViewActivity.getToolbar(this.activity).setFloating(true);
                break;
            case 86147:
                HotwordsMiniWebViewActivity.getToolbar(this.activity).setFloating(false);
                break;
            default:
                break;
        }
    }
}
