/*
 * Only afterTextChanged acts. After each edit it sets the search and clear buttons from the
 * field's content, and when the field has been emptied it resets the screen to its keyword list.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.sohu.inputmethod.expression.ExpressionSearchActivity;

/**
 * Enables the search button and shows the clear button while the field holds text; when it is
 * emptied, the results go and the keywords show again.
 */
public class SearchTextWatcher implements TextWatcher {
    private final ExpressionSearchActivity activity;

    public SearchTextWatcher(ExpressionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The search button goes by the trimmed text and the clear button by the raw length, so a
        // field holding only spaces can be cleared but not searched.
        boolean empty = s.toString().trim().length() == 0;
        View doButton = ExpressionSearchActivity.getDoButton(activity);
        if (doButton != null) {
            doButton.setEnabled(!empty);
        }
        View clearButton = ExpressionSearchActivity.getClearButton(activity);
        if (clearButton != null) {
            clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
        }
        // The reset needs the handler, since message 9 reloads and shows the keywords; without the
        // handler, the results are not cleared either.
        if (s.length() == 0 && ExpressionSearchActivity.getHandler(activity) != null) {
            ExpressionSearchActivity.callClearExpressionState(activity);
            ExpressionSearchActivity.getHandler(activity).sendEmptyMessage(9);
        }
    }
}
