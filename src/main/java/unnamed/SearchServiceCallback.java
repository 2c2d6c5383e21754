package unnamed;

import com.sohu.inputmethod.expression.ExpressionSearchActivity;

/**
 * The search screen's answer to the data-connection question: if the user declines, the parked
 * request never runs, so the error page shows; on confirm the service sends it.
 */
public class SearchServiceCallback implements ConnectionCallback {
    private final ExpressionSearchActivity activity;

    public SearchServiceCallback(ExpressionSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        if (ExpressionSearchActivity.getHandler(activity) != null) {
            ExpressionSearchActivity.getHandler(activity).sendEmptyMessage(5);
        }
    }
}
