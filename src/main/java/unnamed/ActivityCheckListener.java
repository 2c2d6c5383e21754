/*
 * Handles a change to the activity dialog's checkbox. Unchecking it while the host activity is a
 * CloudInputSettings shows that activity's toast. Every change, checked or not, then calls the
 * dialog's onStateChanged hook.
 */
package unnamed;

import android.app.Activity;
import android.widget.CompoundButton;

import com.sohu.inputmethod.settings.CloudInputSettings;

class ActivityCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    ActivityCheckListener(WarningDialog warningdialog, Activity activity1)
    {
        dialog = warningdialog;
        activity = activity1;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if (activity instanceof CloudInputSettings && !flag)
            ((CloudInputSettings)activity).showToast();
        dialog.onStateChanged();
    }

    final Activity activity;
    final WarningDialog dialog;
}
