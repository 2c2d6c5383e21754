package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sohu.inputmethod.settings.guide.SettingGuideActivity;

/**
 * Receives CLOSE_SYSTEM_DIALOGS while the setup guide is visible; when the home key caused it,
 * the guide closes, as a home key press does in the guide's onKeyDown.
 */
public class CloseDialogsReceiver extends BroadcastReceiver {

    final SettingGuideActivity activity;

    public CloseDialogsReceiver(SettingGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            activity.finish();
        }
    }
}
