/*
 * Handles a back action for a hotwords web page: steps back through the WebView history when it
 * can, otherwise closes the page.
 */
package unnamed;

import com.tencent.smtt.sdk.WebView;

import sogou.mobile.explorer.hotwords.HotwordsBaseActivity;
import sogou.mobile.explorer.hotwords.HotwordsWebViewBaseActivity;
import sogou.mobile.explorer.hotwords.utils.SogouJSInterface;

public class BackNavigationTask implements Runnable{
    final SogouJSInterface mJSInterface;
    final HotwordsBaseActivity mActivity;

    public BackNavigationTask(SogouJSInterface jsInterface, HotwordsBaseActivity activity){
        mJSInterface = jsInterface;
        mActivity = activity;
    }

    @Override
    public void run() {
        // mActivity must be a HotwordsWebViewBaseActivity or this cast throws ClassCastException;
        // a null WebView also ends in closePage.
        WebView webView = ((HotwordsWebViewBaseActivity)mActivity).getWebView();
        if(webView !=null && webView.canGoBack()){
            webView.goBack();
        }else{
            ((HotwordsWebViewBaseActivity)mActivity).closePage();
        }
    }
}
