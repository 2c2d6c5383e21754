package unnamed;

import android.view.KeyEvent;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final ExpressionPanel panel;

    DeleteClickListener(ExpressionPanel p) {
        panel = p;
    }

    @Override
    public void onClick(View v) {
        panel.log("delete button click");
        if (panel.inputService.ime != null) {
            panel.inputService.ime.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
        }
    }
}
