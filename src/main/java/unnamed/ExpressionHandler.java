/*
 * Message handler for the expression panel, handling two codes. One refreshes the grid and shows
 * the tab named in msg.obj. The other sends a delete key press and posts itself again, so presses
 * continue every 50 ms. The panel's recycle removes all of this handler's messages, which is what
 * ends that loop.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

 class ExpressionHandler extends Handler {
    private static final int MSG_REPEAT_DELETE = 101;
    private static final int MSG_REFRESH_EXPRESSION_GIDVIEW = 102;

    final ExpressionPanel panel;

    ExpressionHandler(ExpressionPanel p) {
        panel = p;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_REFRESH_EXPRESSION_GIDVIEW: {
                panel.log("MSG_REFRESH_EXPRESSION_GIDVIEW");
                // msg.obj must hold the tab type string that showTab expects.
                String tab = (String) msg.obj;
                if (tab != null) {
                    if (panel.gridView != null) {
                        // Forcing stack-from-bottom to true and then false changes the value
                        // twice, so the grid re-lays out and ends up stacked from the top again.
                        if (!panel.gridView.isStackFromBottom()) {
                            panel.gridView.setStackFromBottom(true);
                        }
                        panel.gridView.setStackFromBottom(false);
                    }
                }
                panel.showTab(tab);
                break;
            }
            case MSG_REPEAT_DELETE: {
                if (panel.inputService.ime != null) {
                    panel.inputService.ime.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                }
                // Each press posts the next one, so deletes repeat until something removes
                // MSG_REPEAT_DELETE from the queue.
                this.sendEmptyMessageDelayed(MSG_REPEAT_DELETE, 50);
                break;
            }
        }

    }
}
