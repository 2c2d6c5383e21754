package unnamed;

import com.sohu.inputmethod.expression.ExpressionSearchActivity;

/** Once the screen is laid out, focuses the search field and opens the keyboard. */
public class ShowKeyboardRunnable implements Runnable {
    private final ExpressionSearchActivity activity;

    public ShowKeyboardRunnable(ExpressionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ExpressionSearchActivity.callFocusSearchEdit(activity);
    }
}
