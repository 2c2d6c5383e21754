/*
 * Dialog button handler that only dismisses the dialog; onClick does not read the activity it
 * keeps.
 */
package unnamed;

import android.content.DialogInterface;

import sogou.mobile.explorer.hotwords.HotwordsWebViewBaseActivity;

public class DismissClickListener6 implements DialogInterface.OnClickListener {
    final HotwordsWebViewBaseActivity activity;
    public DismissClickListener6(HotwordsWebViewBaseActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
