/*
 * A dialog built from views made in code: a message, a note and two buttons stacked vertically.
 * The constructor only creates the views. setMessage fills the texts, setButtons labels both
 * buttons and makes close dismiss the dialog, and setDismissListener gives remove its action.
 * setContent then adds the four views and installs the layout. setContent is meant to run once,
 * because afterwards the views already have a parent and adding them again throws.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Details of one cell dictionary (its name, word count, size and summary) with a note, a button
 * that removes the dictionary and one that closes the dialog.
 */
public class CellDictDialog extends Dialog {

    private final TextView messageView;
    private final TextView noteView;
    private final Button removeButton;
    private final Button closeButton;
    private final LinearLayout content;

    public CellDictDialog(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        noteView = new TextView(context);
        removeButton = new Button(context);
        closeButton = new Button(context);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * This int overload fills the note from a string resource and leaves the message as it is.
     */
    public void setMessage(int noteId) {
        noteView.setText(noteId);
    }

    public void setButtons() {
        removeButton.setText(com.sohu.inputmethod.sogou.R.string.cd_remove);
        closeButton.setText(android.R.string.cancel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setContent() {
        // The order of adding sets the order on screen from top to bottom: message, note, remove,
        // close.
        content.addView(messageView);
        content.addView(noteView);
        content.addView(removeButton);
        content.addView(closeButton);
        setContentView(content);
    }

    /** The listener of the remove button. */
    public void setDismissListener(View.OnClickListener listener) {
        // Clicking remove does not close the dialog by itself; the listener has to dismiss it if
        // that is wanted.
        removeButton.setOnClickListener(listener);
    }

    public void setDefaults() {
        // Back and a touch outside both close the dialog, the same as the close button does.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
