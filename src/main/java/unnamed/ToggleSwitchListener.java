/*
 * Toggle for expression sync. Each click inverts the stored value, sets the sync icon's enabled
 * state to match, and then saves the new value. Turning sync off also turns on quick switch.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;
import com.sohu.inputmethod.settings.SettingManager;

public class ToggleSwitchListener implements View.OnClickListener
{
    final MyCenterExpressionActivity activity;

    public ToggleSwitchListener(MyCenterExpressionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        boolean enabled = !SettingManager.getInstance(MyCenterExpressionActivity.getAppContext(this.activity)).isExpressionSyncEnabled();

        if (enabled)
        {
            MyCenterExpressionActivity.getSyncIcon(activity).setEnabled(true);
        } else
        {
            // Quick switch is set only when sync is turned off, and turning sync on leaves it
            // unchanged.
            SettingManager.getInstance(MyCenterExpressionActivity.getAppContext(this.activity)).setQuickSwitch(true);
            MyCenterExpressionActivity.getSyncIcon(activity).setEnabled(false);
        }
        // The new value is saved last, after the icon and quick switch have been updated.
        SettingManager.getInstance(MyCenterExpressionActivity.getAppContext(this.activity)).setExpressionSyncEnabled(enabled);
    }
}
