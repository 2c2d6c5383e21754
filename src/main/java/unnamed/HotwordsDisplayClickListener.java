/*
 * Click handler that passes each click to the display activity's static navigateBack method, using
 * the activity it was built with.
 */
package unnamed;

import android.view.View;

import sogou.mobile.explorer.hotwords.HotwordsDisplayWebViewActivity;

public class HotwordsDisplayClickListener implements View.OnClickListener {
    final HotwordsDisplayWebViewActivity activity;

    public HotwordsDisplayClickListener(HotwordsDisplayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HotwordsDisplayWebViewActivity.navigateBack(activity);
    }
}
