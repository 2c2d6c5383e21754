package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.BigramInfoActivity;

/** Cancel of the delete question: the dictionary stays. */
public class DeleteCancelListener implements DialogInterface.OnClickListener {

    final BigramInfoActivity activity;

    public DeleteCancelListener(BigramInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
