package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sohu.inputmethod.sogou.zui.SogouIMETabActivity;

/**
 * Handler of the tab screen: message 100, posted shortly after the recommend tip is shown,
 * starts the tip's animation.
 */
public class TabHandler extends Handler {

    final SogouIMETabActivity activity;

    public TabHandler(SogouIMETabActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            SogouIMETabActivity.startTipAnimation(activity);
        }
    }
}
