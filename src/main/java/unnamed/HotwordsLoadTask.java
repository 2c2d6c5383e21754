/*
 * Defers an account-login start for a URL: run hands the activity and URL to
 * HotwordsIntentSender.startAccountLogin.
 */
package unnamed;

import sogou.mobile.explorer.hotwords.HotwordsBaseActivity;
import sogou.mobile.explorer.hotwords.HotwordsWebViewBaseActivity;
import sogou.mobile.explorer.hotwords.utils.SogouJSInterface;

public class HotwordsLoadTask implements Runnable{
    final SogouJSInterface mJSInterface;
    final HotwordsBaseActivity mActivity;
    final String mUrl;

    public HotwordsLoadTask(SogouJSInterface jsInterface, HotwordsBaseActivity activity, String url){
        mJSInterface = jsInterface;
        mActivity = activity;
        mUrl = url;
    }

    @Override
    public void run() {
        // mActivity must be a HotwordsWebViewBaseActivity, otherwise this cast makes run throw
        // ClassCastException.
        HotwordsIntentSender.startAccountLogin((HotwordsWebViewBaseActivity) mActivity,mUrl);
    }
}
