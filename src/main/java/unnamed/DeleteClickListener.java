/*
 * Handles a click in one of two modes, fixed by the constructor used. Built with a bigram screen,
 * it asks that screen to show its delete dialog. Built with an expression panel, it sends one
 * delete key press through the panel's input service.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.sohu.inputmethod.settings.BigramInfoActivity;

public class DeleteClickListener implements View.OnClickListener {

    final ExpressionPanel panel;
    final BigramInfoActivity bigram;

    /** Built with the bigram screen: asks whether to delete the downloaded dictionary. */
    public DeleteClickListener(BigramInfoActivity b) {
        panel = null;
        bigram = b;
    }

    /**
     * Used for the expression panel's delete button; bigram stays null, so onClick takes the
     * key-event branch.
     */
    DeleteClickListener(ExpressionPanel p) {
        bigram = null;
        panel = p;
    }

    @Override
    public void onClick(View v) {
        if (bigram != null) {
            BigramInfoActivity.callShowDeleteDialog(bigram);
            return;
        }
        panel.log("delete button click");
        // Without an ime the panel click only logs and sends nothing.
        if (panel.inputService.ime != null) {
            panel.inputService.ime.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
        }
    }
}
