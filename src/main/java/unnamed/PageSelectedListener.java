/*
 * Pager callback that keeps the indicator row in step with the current page. It marks the one
 * child whose id matches the selected page and clears every other child, then counts the first
 * swipe once, using a flag kept on the activity.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.account.AccountLoginActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class PageSelectedListener implements OnPageSelectedCallback {
    final AccountLoginActivity activity;

    public PageSelectedListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int i) {
        AccountLoginActivity.log(this.activity, "[[[[[[[[[[[[[[[[[[[[[onPageSelected]]]]]]]]]]]]]]]]]]]");
        // Without an indicator layout, neither the indicators nor the swipe counter change.
        if (AccountLoginActivity.getIndicatorLayout(this.activity) != null) {
            int childCount = AccountLoginActivity.getIndicatorLayout(this.activity).getChildCount();
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = AccountLoginActivity.getIndicatorLayout(this.activity).getChildAt(i2);
                // indicator views carry ids offset by 128 from their page index
                if (childAt == null || childAt.getId() != i + 128) {
                    if (childAt != null) {
                        AccountLoginActivity.log(this.activity, "" + i2 + "view.setSelected(false)");
                        childAt.setSelected(false);
                    }
                } else {
                    AccountLoginActivity.log(this.activity, "" + i2 + "view.setSelected(true)");
                    childAt.setSelected(true);
                }
            }
            // Once set, the flag stops later page changes from adding to the swipe count.
            if (!AccountLoginActivity.isPageSwipeRecorded(this.activity)) {
                StatisticsData.getInstance(AccountLoginActivity.getContext(this.activity)).loginPageSwipeCount = StatisticsData.getInstance(AccountLoginActivity.getContext(this.activity)).loginPageSwipeCount + 1;
                AccountLoginActivity.setPageSwipeRecorded(this.activity, true);
            }
        }
    }
}
