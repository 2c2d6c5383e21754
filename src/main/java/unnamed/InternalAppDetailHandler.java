package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sohu.inputmethod.platform.InternalAppDetailActivity;
import com.sohu.inputmethod.sogou.R;

/**
 * Detail screen of a built-in app: 102 says the app was just added, so the buttons now offer to
 * open it.
 */
public class InternalAppDetailHandler extends Handler {

    private final InternalAppDetailActivity activity;

    public InternalAppDetailHandler(InternalAppDetailActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 102) {
            InternalAppDetailActivity.refreshStatusButtons(activity);
            InternalAppDetailActivity.showToast(activity, activity.getString(R.string.platform_internal_app_added));
        }
    }
}
