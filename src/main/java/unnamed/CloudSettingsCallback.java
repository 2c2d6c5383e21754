/*
 * On confirm, applies the pending cloud setting change with the adjuster that matches the mode
 * stored on the CloudInputSettings; on cancel, calls finish on it.
 */
package unnamed;

import com.sohu.inputmethod.settings.CloudInputSettings;

public class CloudSettingsCallback implements ConnectionCallback
{
    final CloudInputSettings settings;

    public CloudSettingsCallback(CloudInputSettings settings)
    {
        this.settings = settings;
    }
    
    @Override
    public void onConfirm()
    {
        // Mode 1 uses adjustByOne and mode 2 uses adjustByTwo; any other value, including the 3
        // set by ModeThreePreferenceListener, goes to applyAllSettings.
        if (CloudInputSettings.getSelectedMode(settings) == 1)
        {
            CloudInputSettings.adjustByOne(this.settings, CloudInputSettings.getPendingChange(settings));
        }
        else if (CloudInputSettings.getSelectedMode(settings) == 2)
        {
            CloudInputSettings.adjustByTwo(settings, CloudInputSettings.getPendingChange(settings));
        }
        else
        {
            CloudInputSettings.applyAllSettings(settings, CloudInputSettings.getPendingChange(settings));
        }
    }
    
    @Override
    public void onCancel()
    {
        settings.finish();
    }
}
