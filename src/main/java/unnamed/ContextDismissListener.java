/*
 * Runs when the window-attached context dialog closes. It clears the showing flag so
 * showWarningDialog can open the dialog again, reports the checkbox state, and calls onCancel on
 * each registered callback.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Iterator;

class ContextDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    ContextDismissListener(WarningDialog warningdialog)
    {
        dialog = warningdialog;
    }

    public void onDismiss(DialogInterface dialoginterface)
    {
        dialog.mDialogShowing = false;
        // The checkbox reference is kept because this dialog and its layout are built once and
        // reused.
        dialog.onCheckedChanged(dialog.mContextCheckBox.isChecked());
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
