package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.settings.FeedBackActivity;

/**
 * The chat-app badge of the feedback screen: opens that app so the user can reach us there.
 */
public class ImageClickListener implements View.OnClickListener {
    final FeedBackActivity activity;

    public ImageClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
