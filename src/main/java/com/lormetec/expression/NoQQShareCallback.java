/*
 * Share callback used by onNoQQ that only logs the shared image path, search text, source
 * identifier and short link under the "share" tag; it performs no sharing itself.
 */
package com.lormetec.expression;

import com.lormetec.callback.ShareCallBack;
import com.lormetec.util.LogUtils;

class NoQQShareCallback implements ShareCallBack {
    final MainActivity activity;

    NoQQShareCallback( MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void doShare( String shareImgPath, String searchText, int sourceIndentify,
                         String shortLink ) {
        LogUtils.d("share", "shareImgPath=" + shareImgPath);
        LogUtils.d("share", "searchText=" + searchText);
        LogUtils.d("share", "sourceIndentify=" + sourceIndentify);
        LogUtils.d("share", "shortLink=" + shortLink);
    }
}
