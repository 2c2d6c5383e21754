package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/** Opens the soft keyboard on the experience popup's edit field once the popup is up. */
public class ExperienceInputTask extends java.util.TimerTask {
    final ThemeManagerTab tab;
    final EditText edit;

    public ExperienceInputTask(ThemeManagerTab tab, EditText edit) {
        this.tab = tab;
        this.edit = edit;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) ThemeManagerTab.getContext(tab)
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edit, 0);
        }
    }
}
