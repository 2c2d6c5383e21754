package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.BigramInfoActivity;
import com.sohu.inputmethod.settings.ThemeManagerTab;

/**
 * No of a download question of two hosts. Built with a BigramInfoActivity: the bigram download
 * (stopped while asking) is dropped. Built with a ThemeManagerTab: the question closes.
 */
public class ConfirmNoListener implements DialogInterface.OnClickListener {

    final BigramInfoActivity activity;
    final ThemeManagerTab tab;

    public ConfirmNoListener(BigramInfoActivity activity) {
        this.activity = activity;
        this.tab = null;
    }

    public ConfirmNoListener(ThemeManagerTab tab) {
        this.activity = null;
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity != null) {
            UpgradeClickListener.cancel(activity);
        }
        dialog.dismiss();
    }
}
