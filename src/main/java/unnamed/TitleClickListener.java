package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * A tap on a screen's title bar goes back: the screen closes.
 */
public class TitleClickListener implements View.OnClickListener {

    private final Activity activity;

    public TitleClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
