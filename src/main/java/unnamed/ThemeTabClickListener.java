package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/** Tab buttons of the theme tab: a button's id is its page index 0 to 3; a tap opens that page. */
public class ThemeTabClickListener implements View.OnClickListener {
    final ThemeManagerTab tab;

    public ThemeTabClickListener(ThemeManagerTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ThemeManagerTab.getCurrentTab(tab)) {
            return;
        }
        ThemeManagerTab.setCurrentTab(tab, v.getId());
        ThemeManagerTab.callShowTabContent(tab, null);
    }
}
