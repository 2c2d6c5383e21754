/*
 * Handles the cancel button that both warning dialogs share. It runs the onCancel hook, calls
 * onCancel on every registered ConnectionCallback, then dismisses whichever dialogs exist.
 */
package unnamed;

import android.view.View;

import java.util.Iterator;

class CancelClickListener2
    implements android.view.View.OnClickListener
{

    CancelClickListener2(WarningDialog warningdialog)
    {
        dialog = warningdialog;
    }

    public void onClick(View view)
    {
        dialog.onCancel();
        if (dialog.listeners != null && !dialog.listeners.isEmpty())
        {
            ConnectionCallback callback;
            for (Iterator<ConnectionCallback> iterator = dialog.listeners.iterator(); iterator.hasNext(); callback.onCancel() )
            {
                callback = iterator.next();
            }

        }
        // Dismissing a dialog that is showing also runs its dismiss listener, which notifies the
        // callbacks a second time.
        if (dialog.mContextDialog != null)
        {
            dialog.mContextDialog.dismiss();
        }
        if (dialog.mActivityDialog != null)
        {
            dialog.mActivityDialog.dismiss();
        }
    }

    final WarningDialog dialog;
}
