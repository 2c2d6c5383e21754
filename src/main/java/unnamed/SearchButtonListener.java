package unnamed;

import android.view.View;

import com.sohu.inputmethod.expression.ExpressionSearchActivity;

/**
 * The search button of the expression search screen searches the typed keyword (the name
 * SearchClickListener is another screen's class).
 */
public class SearchButtonListener implements View.OnClickListener {
    private final ExpressionSearchActivity activity;

    public SearchButtonListener(ExpressionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ExpressionSearchActivity.callDoSearch(activity);
    }
}
