/*
 * Opens the ExpressionShop screen when the bound view is clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;
import com.sohu.inputmethod.expression.ExpressionShop;

/**
 * 点击后打开表情商店。
 */
public class OpenExpressionShopListener implements View.OnClickListener {

    final MyCenterExpressionActivity activity;

    public OpenExpressionShopListener(MyCenterExpressionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        // The explicit intent targets ExpressionShop through the application context but is
        // started from the activity, so the new screen joins the activity's task.
        i.setClass(activity.getApplicationContext(), ExpressionShop.class);
        activity.startActivity(i);
    }
}
