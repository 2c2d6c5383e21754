package unnamed;

import android.view.KeyEvent;
import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {
    final ExpressionPicPanel panel;

    DeleteClickListener2(ExpressionPicPanel expressionPanel) {
        this.panel = expressionPanel;
    }

    @Override
    public void onClick(View view) {
        this.panel.logDebug("delete button click");
        if (this.panel.keyboardContext.ime != null) {
            // Sends KEYCODE_DEL as a down and up pair. Nothing is sent without an input service.
            this.panel.keyboardContext.ime.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
        }
    }
}
