package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.BigramInfoActivity;
import com.sohu.inputmethod.settings.ThemeManagerTab;

/**
 * Yes of a download question of two hosts. Built with a BigramInfoActivity (asked on a mobile
 * network): the bigram download starts. Built with a ThemeManagerTab: the question closes.
 */
public class ConfirmYesListener implements DialogInterface.OnClickListener {

    final BigramInfoActivity activity;
    final ThemeManagerTab tab;

    public ConfirmYesListener(BigramInfoActivity activity) {
        this.activity = activity;
        this.tab = null;
    }

    public ConfirmYesListener(ThemeManagerTab tab) {
        this.activity = null;
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity != null) {
            UpgradeClickListener.start(activity);
        } else {
            dialog.dismiss();
        }
    }
}
