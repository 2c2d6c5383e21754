/*
 * Runs when the activity-hosted warning dialog closes. It clears the showing flag, reports the
 * final checkbox state once, drops the checkbox reference, then calls onCancel on each registered
 * ConnectionCallback.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Iterator;

class ActivityDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    ActivityDismissListener(WarningDialog warningdialog)
    {
        dialog = warningdialog;
    }

    public void onDismiss(DialogInterface dialoginterface)
    {
        dialog.mDialogShowing = false;
        if (dialog.mActivityCheckBox != null)
        {
            dialog.onCheckedChanged(dialog.mActivityCheckBox.isChecked());
            // Once this is null, WarningDialog.isChecked falls back to the context dialog's
            // checkbox.
            dialog.mActivityCheckBox = null;
        }
        if (dialog.listeners != null && !dialog.listeners.isEmpty())
        {
            ConnectionCallback callback;
            for (Iterator<ConnectionCallback> iterator = dialog.listeners.iterator(); iterator.hasNext(); callback.onCancel() )
            {
                callback = iterator.next();
            }

        }
    }

    final WarningDialog dialog;
}
