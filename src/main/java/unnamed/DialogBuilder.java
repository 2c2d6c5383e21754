/*
 * Wraps an AlertDialog.Builder with chained setters and remembers the positive listener and its
 * dismiss flag, which create reads to decide whether to replace that button's click handling.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds the hotwords download dialogs: a content view with a positive and a negative button.
 * A positive button added with {@code dismissOnClick} false leaves the dialog open when clicked.
 */
public class DialogBuilder {
    private final AlertDialog.Builder builder;
    private DialogInterface.OnClickListener positiveListener;
    private boolean positiveDismisses = true;

    public DialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder noTitle() {
        builder.setTitle(null);
        return this;
    }

    public DialogBuilder setView(View view) {
        builder.setView(view);
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener,
            boolean dismissOnClick) {
        // Kept for create's replacement handler; a second call overwrites both the listener and
        // the flag.
        positiveListener = listener;
        positiveDismisses = dismissOnClick;
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public Dialog create() {
        final AlertDialog dialog = builder.create();
        // The button exists only once the dialog is shown, so the show listener swaps in a click
        // handler that calls the listener without the builder's automatic dismiss.
        if (!positiveDismisses) {
            dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                    v -> positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE)));
        }
        return dialog;
    }
}
