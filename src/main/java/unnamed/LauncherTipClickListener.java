package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/** Tap on the theme tab's launcher tip: offers the launcher download. */
public class LauncherTipClickListener implements View.OnClickListener {
    final ThemeManagerTab tab;

    public LauncherTipClickListener(ThemeManagerTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        ThemeManagerTab.callShowLauncherDownloadDialog(tab);
    }
}
