package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/** Cancel of a delete question (dictionary, expression package): nothing is deleted. */
public class DeleteCancelListener implements DialogInterface.OnClickListener {

    final Activity activity;

    public DeleteCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
