package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIMETabActivity;

/**
 * The app recommend page of the tab screen. It remembers whether it was opened from the pop and
 * whether an update is offered, and sends its statistics through the pingback sender: a call with
 * send set sends what was queued so far together with its own parameters.
 */
public class AppRecommendManager {

    private SogouIMETabActivity activity;
    private View view;
    private boolean fromPop;
    private boolean hasUpdate;
    private boolean openQueued;
    private final StringBuilder pending = new StringBuilder();

    public AppRecommendManager(SogouIMETabActivity activity) {
        this.activity = activity;
    }

    public void setFromPop(boolean fromPop) {
        this.fromPop = fromPop;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public View getView() {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.app_recommend_main, null);
            if (!openQueued) {
                openQueued = true;
                if (fromPop) {
                    pending.append("&frompop=1");
                }
                if (hasUpdate) {
                    pending.append("&update=1");
                }
            }
        }
        return view;
    }

    /** The page keeps no layout of its own per orientation, so it is rebuilt on the next getView. */
    public void onOrientationChanged() {
        view = null;
    }

    public void sendStatistics(String params, boolean send) {
        pending.append(params);
        if (send && activity != null) {
            PingBackSender.sendPingback(activity.getApplicationContext(), "app_recommend",
                    pending.toString(), null, false, false);
            pending.setLength(0);
        }
    }

    public void onStop() {
    }

    public void cancelTasks() {
        pending.setLength(0);
    }

    public void release() {
        view = null;
        activity = null;
    }
}
