package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * Keeps the composing editor window's shared state: the colour behind its text, how much typed
 * text still waits to be committed, and the end of a session when the window is released.
 */
public class ComposingEditorManager {
    private static ComposingEditorManager instance;

    public static synchronized ComposingEditorManager getInstance() {
        if (instance == null) {
            instance = new ComposingEditorManager();
        }
        return instance;
    }

    /** White behind the text in the system theme, the dark skin colour in the others. */
    public static int getBackgroundColor() {
        return UserThemeManager.getInstance().isSystemTheme() ? 0xFFFFFFFF : 0xFF16191F;
    }

    /** Characters typed and not yet committed. */
    public int getPendingCount() {
        SogouIME ime = SogouIME.getSogouIME();
        return ime == null ? 0 : ime.getComposingText().length();
    }

    /** The window is gone: the next show starts a new session. */
    public void onEditorWindowReleased() {
        ComposingSessionTracker.getInstance().setStartTime(0);
    }
}
