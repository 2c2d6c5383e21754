/*
 * Click listener for a dialog button that only dismisses its dialog; the activity passed to the
 * constructor is stored but never read by onClick.
 */
package unnamed;

import android.content.DialogInterface;

import sogou.mobile.explorer.hotwords.mini.HotwordsMiniWebViewActivity;

public class DialogDismissListener4 implements DialogInterface.OnClickListener {

    final HotwordsMiniWebViewActivity activity;

    public DialogDismissListener4(HotwordsMiniWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
