package unnamed;

import android.view.View;

import com.sohu.inputmethod.expression.ExpressionSearchActivity;

/** Empties the search field (the text watcher then shows the keywords again). */
public class ClearClickListener implements View.OnClickListener {
    private final ExpressionSearchActivity activity;

    public ClearClickListener(ExpressionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ExpressionSearchActivity.getSearchEdit(activity).setText("");
    }
}
