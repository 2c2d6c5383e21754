/*
 * Positive button of the dialog built in MessageHandler for message 101. It runs a new
 * DictUpgradeChecker on the manager's context, whichever dialog or button fired.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    
    final MessageHandler handler;
    
    ConfirmClickListener(MessageHandler messageHandler) {
        this.handler = messageHandler;
    }

    public void onClick(DialogInterface dialog, int which) {
                    new DictUpgradeChecker(this.handler.manager.context)
                    .check();
    }
}
