/*
 * Retry callback that answers each retry by having the activity show its default page again.
 */
package unnamed;

import sogou.mobile.explorer.hotwords.HotwordsWebViewBaseActivity;

public class RetryListener implements RetryCallback {
    final HotwordsWebViewBaseActivity activity;
    public RetryListener(HotwordsWebViewBaseActivity activity){
        this.activity = activity;
    }
    @Override
    public void onRetry() {
        activity.showDefaultPage();
    }
}
