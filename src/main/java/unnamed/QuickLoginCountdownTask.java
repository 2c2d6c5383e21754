/*
 * Timer task that lowers the activity's a_15 counter and posts 66666 to a_14;
 * QuickLoginMessageHandler handles that code.
 */
package unnamed;

import com.huawei.hwid.openapi.quicklogin.ui.QuickLoginActivity;

import java.util.TimerTask;

public class QuickLoginCountdownTask extends TimerTask {

    final QuickLoginActivity activity;

    public QuickLoginCountdownTask(QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the timer's thread; the view update is left to the posted message.
        activity.a_15--;
        activity.a_14.sendEmptyMessage(66666);
    }

}
