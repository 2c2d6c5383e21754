/*
 * Finishes the owning preview activity when the view is clicked.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.expression.ExpressionPreviewActivity;

public class CloseClickListener2 implements View.OnClickListener {
    final ExpressionPreviewActivity owner;

    public CloseClickListener2(ExpressionPreviewActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
