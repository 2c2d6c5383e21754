/*
 * Handles the confirm button that both warning dialogs share. It runs the onConfirm hook, calls
 * onConfirm on every registered ConnectionCallback, then dismisses whichever dialogs exist.
 */
package unnamed;

import android.view.View;

import java.util.Iterator;

class ConfirmClickListener2
    implements android.view.View.OnClickListener
{

    ConfirmClickListener2(WarningDialog warningdialog)
    {
        dialog = warningdialog;
    }

    public void onClick(View view)
    {
        dialog.onConfirm();
        if (dialog.listeners != null && !dialog.listeners.isEmpty())
        {
            ConnectionCallback callback;
            for (Iterator<ConnectionCallback> iterator = dialog.listeners.iterator(); iterator.hasNext(); callback.onConfirm())
            {
                callback = iterator.next();
            }

        }
        // A dialog that was showing also runs its dismiss listener here, which calls onCancel on
        // the callbacks after the onConfirm calls above.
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
