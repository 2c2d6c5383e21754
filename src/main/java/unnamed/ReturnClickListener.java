package unnamed;

import android.app.Activity;
import android.view.View;

/** The back button of the expression search screen closes it. */
public class ReturnClickListener implements View.OnClickListener {
    private final Activity activity;

    public ReturnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
