package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/** Restart of the theme tab's restart dialog: the tab screen opens again from its intent. */
public class RestartConfirmListener implements DialogInterface.OnClickListener {

    final ThemeManagerTab tab;

    public RestartConfirmListener(ThemeManagerTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Activity activity = ThemeManagerTab.getActivity(tab);
        activity.startActivity(activity.getIntent());
        activity.finish();
    }
}
