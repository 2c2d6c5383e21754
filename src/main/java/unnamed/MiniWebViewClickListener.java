/*
 * Click listener that calls HotwordsMiniWebViewActivity.retry on its stored activity for every tap
 * on the view it is attached to.
 */
package unnamed;

import android.view.View;

import sogou.mobile.explorer.hotwords.mini.HotwordsMiniWebViewActivity;

public class MiniWebViewClickListener implements View.OnClickListener {

    final HotwordsMiniWebViewActivity activity;

    public MiniWebViewClickListener(HotwordsMiniWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HotwordsMiniWebViewActivity.retry(this.activity);
    }
}
