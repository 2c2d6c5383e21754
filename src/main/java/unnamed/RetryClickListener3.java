/*
 * Negative button of the dialog built in MessageHandler for message 101. It builds a message page
 * from a string resource and sets a second string into one of its text views. The page is then
 * shown through displayPage with the Message kept from that case.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.R;

class RetryClickListener3 implements DialogInterface.OnClickListener {
    
    
    final MessageHandler handler;
    final Message message;
    
    RetryClickListener3(MessageHandler messageHandler, Message message) {
        this.handler = messageHandler;
        this.message = message;
    }

    public void onClick(DialogInterface dialog, int which) {
        View page = handler.manager.createMessageView(this.handler.manager.context.getString(R.string.retry_click_listener3_0347));
        ((TextView)page.findViewById(R.id.retry_click_listener3_05c6)).setText(this.handler.manager.context.getString(R.string.retry_click_listener3_0349));
        handler.manager.displayPage(this.message, page);
    }
}
