/*
 * Dialog click listener that dismisses whichever dialog delivered the click, whatever button was
 * pressed, without touching the popup activity it holds.
 */
package unnamed;

import android.content.DialogInterface;

import sogou.mobile.explorer.hotwords.hotwordsList.HotwordsListPopupActivity;

public class DialogDismissListener3 implements DialogInterface.OnClickListener {

    final HotwordsListPopupActivity activity;

    public DialogDismissListener3(HotwordsListPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
