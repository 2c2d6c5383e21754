/*
 * Toggle for the hint setting. Each click inverts the stored value, sets the add icon's enabled
 * state to match, and then saves the new value.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;
import com.sohu.inputmethod.settings.SettingManager;

public class ToggleSwitchAltListener implements View.OnClickListener
{
    final MyCenterExpressionActivity activity;

    public ToggleSwitchAltListener(MyCenterExpressionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The new value is the inverse of the stored one, so each click flips it.
        boolean enabled = !SettingManager.getInstance(MyCenterExpressionActivity.getAppContext(this.activity)).isHintEnabled();

        if (enabled)
        {
            MyCenterExpressionActivity.getAddIcon(activity).setEnabled(true);
        } else
        {
            MyCenterExpressionActivity.getAddIcon(activity).setEnabled(false);
        }
        // The setting is saved after the icon is updated, so both end up with the same value.
        SettingManager.getInstance(MyCenterExpressionActivity.getAppContext(this.activity)).setHintEnabled(enabled);
    }
}
