package unnamed;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

class RetryClickListener3 implements DialogInterface.OnClickListener {
    
    
    final MessageHandler handler;
    final Message message;
    
    RetryClickListener3(MessageHandler messageHandler, Message message) {
        this.handler = messageHandler;
        this.message = message;
    }

    public void onClick(DialogInterface dialog, int which) {
        View localView = handler.manager.createMessageView(this.handler.manager.context.getString(2131493703));
        ((TextView)localView.findViewById(2131625414)).setText(this.handler.manager.context.getString(2131493705));
        handler.manager.displayPage(this.message, localView);
    }
}
