/*
 * Captures share arguments so the share can run later as a Runnable; run passes them, in
 * constructor order, to HotwordsIntentSender.shareTheme together with the activity.
 */
package unnamed;

import sogou.mobile.explorer.hotwords.HotwordsBaseActivity;
import sogou.mobile.explorer.hotwords.utils.SogouJSInterface;

public class HotwordsInvokeTask implements Runnable{
    final SogouJSInterface mJSInterface;
    final HotwordsBaseActivity mActivity;
    final String mUrl;
    final String mTitle;
    final String mSummary;
    final boolean mImageLink;
    final String mImageUrl;
    /**
     * Image width and height are kept as strings and forwarded unparsed.
     */
    final String mImageWidth;
    final String mImageHeight;
    final String mContent;
    final String mPage;

    public HotwordsInvokeTask(SogouJSInterface jsInterface, HotwordsBaseActivity activity, String url, String title, String summary, boolean image_link, String image_url, String image_width, String image_height, String content, String page){
        mJSInterface = jsInterface;
        mActivity = activity;
        mUrl = url;
        mTitle = title;
        mSummary = summary;
        mImageLink = image_link;
        mImageUrl = image_url;
        mImageWidth = image_width;
        mImageHeight = image_height;
        mContent = content;
        mPage = page;
    }
    @Override
    public void run() {
        // The argument order must match shareTheme's parameters; swapping same-typed strings such
        // as title and summary would compile but send the wrong values.
        HotwordsIntentSender.shareTheme(mActivity, mUrl, mTitle, mSummary, mImageLink, mImageUrl, mImageWidth, mImageHeight,mContent, mPage);
    }
}
