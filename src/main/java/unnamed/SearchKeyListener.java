/*
 * Turns the Enter key in the search field into a search that fires once, on key release.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.sohu.inputmethod.expression.ExpressionSearchActivity;

/** Enter in the search field searches the typed keyword. */
public class SearchKeyListener implements View.OnKeyListener {
    private final ExpressionSearchActivity activity;

    public SearchKeyListener(ExpressionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // Enter is consumed on both its down and up events, so the field never gets it, but only
        // the up event searches.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            ExpressionSearchActivity.callDoSearch(activity);
        }
        return true;
    }
}
