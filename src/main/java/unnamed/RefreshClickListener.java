/*
 * Posts message 105 to the preview activity's handler, which runs the activity's refresh on that
 * handler's thread.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.expression.ExpressionPreviewActivity;

public class RefreshClickListener implements View.OnClickListener {
    final ExpressionPreviewActivity owner;

    public RefreshClickListener(ExpressionPreviewActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        ExpressionPreviewActivity.getHandler(owner).sendEmptyMessage(105);
    }

}
