/*
 * Click handler for the app recommendation entry in HotdictActivity. It clears the
 * new-recommendation flag and records the click time when the flag is set, then opens
 * AppRecoActivity unless recommendations are blocked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.AppRecoActivity;
import com.sohu.inputmethod.sogou.zui.HotdictActivity;

public class HotdictAppRecoClickListener implements View.OnClickListener {
    final HotdictActivity mama;

    public HotdictAppRecoClickListener(HotdictActivity activity) {
        mama = activity;
    }

    @Override
    public void onClick(View view) {
        if (SettingManager.getInstance(mama.getApplicationContext()).hasNewAppReco()) {
            // The time is stored only when the flag was set, so later clicks keep the first click
            // time.
            long currentTime = System.currentTimeMillis();
            SettingManager.getInstance(mama.getApplicationContext()).setHasNewAppReco(false);
            SettingManager.getInstance(mama.getApplicationContext()).setAppRecoClickTime(currentTime);
        }
        // Checked whatever the flag was, so the activity opens on every click while not blocked.
        if (!HotdictActivity.isAppRecoBlocked(mama)) {
            Intent intent = new Intent(mama, AppRecoActivity.class);
            mama.startActivity(intent);
        }
    }
}
