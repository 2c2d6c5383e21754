/*
 * Counts each tab selection in statistics. When the flx panel exists and is visible, it shows the
 * page given by the argument and returns true; otherwise it returns false.
 */
package unnamed;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

public class KeyEventForwarder implements TabSelectListener {

    final SogouIME ime;

    public KeyEventForwarder(SogouIME ime) {
        this.ime = ime;
    }

    @Override
    public boolean onTabSelected(int closePanel) {
        // The counter goes up even when the selection is not handled.
        StatisticsData.getInstance(ime.getApplicationContext()).tC++;
        if (SogouIME.flxPanel(ime) != null && SogouIME.flxPanel(ime).isVisible()) {
            SogouIME.flxPanel(ime).showPage(closePanel);
            return true;
        }
        return false;
    }
}
