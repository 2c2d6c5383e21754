/*
 * Dispatches expression toolbar presses that arrive through onCommitTextWithCursor. The expression
 * key code itself closes the keyboard panel. Codes 0 to 2 each bump a usage counter, switch the
 * keyboard view and store the matching expression mode. Code 3 opens the expression search
 * launcher when the setting allows it; otherwise it counts the press and asks for storage
 * permission. Every callback returns false, including the one that acts.
 */
package unnamed;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.SogouIME;

public class ExpressionFunctionHandler implements TextCommitListener {
    final SogouIME ime;

    public ExpressionFunctionHandler(SogouIME service) {
        ime = service;
    }

    @Override
    public boolean onPreviewText(int candidateIndex, CharSequence symbol) {
        return false;
    }

    @Override
    public boolean onCommitTextWithStyle(int keyCode, CharSequence text,
            int candIndex, int cursorPosition, String packageName) {
        return false;
    }

    @Override
    public boolean onCommitText(int candidateIndex, CharSequence symbol) {
        return false;
    }

    @Override
    public boolean onCommitTextWithCursor(int keyCode, CharSequence text,
            int candIndex, int cursorPosition, int bufferPosition, String packageName) {
        // The expression key is tested first, so if its code equals one of the cases below, that
        // case never runs.
        if (keyCode == SogouIME.getExpressionKeyCode(ime)) {
            ime.dismissKeyboardPanel();
        } else {
            switch (keyCode) {

                case 0:
                    // show emoji
                    SogouIME.logMessage(ime, "pressed EXPRESSION_FUNCTION_EMOJI");
                    // Counters may be absent; the view still switches without them.
                    if (SogouIME.inputCounters(ime) != null) {
                        SogouIME.inputCounters(ime).emojiCount++;
                    }
                    // The same number goes to showKeyboardView and setExpressionMode, keeping the
                    // shown view and the stored mode in step.
                    ime.showKeyboardView(false, 0);
                    SogouIME.setExpressionMode(ime, 0);
                    break;

                case 1:
                    // show symbols keys
                    SogouIME.logMessage(ime, "pressed EXPRESSION_FUNCTION_SYMBOL");
                    if (SogouIME.inputCounters(ime) != null) {
                        SogouIME.inputCounters(ime).symbolCount++;
                    }
                    ime.showKeyboardView(false, 1);
                    SogouIME.setExpressionMode(ime, 1);
                    break;

                case 2:
                    // show pic
                    SogouIME.logMessage(ime, "pressed EXPRESSION_FUNCTION_PIC");
                    if (SogouIME.inputCounters(ime) != null) {
                        SogouIME.inputCounters(ime).picCount++;
                    }
                    ime.showKeyboardView(false, 2);
                    SogouIME.setExpressionMode(ime, 2);
                    break;

                case 3:
                    SogouIME.logMessage(ime, "pressed EXPRESSION_FUNCTION_MEISOU");
                    // The search path prepares state, enables the launcher, hands it the current
                    // editor info and only then shows it; meisouCount rises only on the permission
                    // path.
                    if (SettingManager.getInstance(ime.getApplicationContext()).isExpressionSearchEnabled()) {
                        SogouIME.prepareExpressionSearch(ime);
                        ExpressionSearchLauncher.getInstance(ime.getApplicationContext()).onCheckedChanged(true);
                        ExpressionSearchLauncher.getInstance(ime.getApplicationContext()).setEditorInfo(SogouIME.editorInfo(ime));
                        ExpressionSearchLauncher.getInstance(ime.getApplicationContext()).show();
                    } else {
                        if (SogouIME.inputCounters(ime) != null) {
                            SogouIME.inputCounters(ime).meisouCount++;
                        }
                        ime.checkStoragePermission();
                    }
                    break;
            }
        }

        // Any other keyCode does nothing, and the press is still reported as unhandled.
        return false;
    }
}
