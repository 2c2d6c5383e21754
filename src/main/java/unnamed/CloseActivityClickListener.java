/*
 * Click handler that closes the web view activity, first starting the activity whose class name
 * the activity holds, if one is set.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import sogou.mobile.explorer.hotwords.HotwordsWebViewBaseActivity;

public class CloseActivityClickListener implements View.OnClickListener {
    final HotwordsWebViewBaseActivity activity;
    public CloseActivityClickListener(HotwordsWebViewBaseActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Return to the named activity, if one is set, before closing
        if (!TextUtils.isEmpty(HotwordsWebViewBaseActivity.getReturnActivityName(activity))) {
            Intent intent = new Intent();
            // setClassName takes the activity as its package context, so the class is looked up in
            // the activity's own package.
            intent.setClassName(activity, HotwordsWebViewBaseActivity.getReturnActivityName(activity));
            activity.startActivity(intent);
        }
        // This runs on both paths, so the click always closes the current screen.
        activity.finish();
    }
}
