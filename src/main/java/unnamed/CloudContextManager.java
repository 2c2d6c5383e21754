package unnamed;

import android.view.inputmethod.InputConnection;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * Supplies the text before the cursor in the editor being typed into, which a cloud-input request
 * sends along as context while cloud input is on.
 */
public class CloudContextManager {

    private static final int CONTEXT_LENGTH = 64;

    private static final CloudContextManager instance = new CloudContextManager();

    public static CloudContextManager getInstance() {
        return instance;
    }

    public static boolean isEnabled() {
        SogouIME ime = SogouIME.instance;
        return ime != null && SettingManager.getInstance(ime.getApplicationContext()).isCloudInputOn();
    }

    /** The editor's text before the cursor, or null when no editor is connected. */
    public String getContextText() {
        SogouIME ime = SogouIME.instance;
        InputConnection ic = ime != null ? ime.getCurrentInputConnection() : null;
        if (ic == null) {
            return null;
        }
        CharSequence text = ic.getTextBeforeCursor(CONTEXT_LENGTH, 0);
        return text != null ? text.toString() : null;
    }
}
