/*
 * Passes commit callbacks on to the single next listener set through setNext. Before a styled
 * commit it disables the candidate source, and it hides the keyboard when the next listener
 * reports the commit handled. With no next listener every callback returns false, and cursor
 * commits are never forwarded.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * 键盘事件处理
 * <p>
 */
public class ChainedKeyHandler implements TextCommitListener {
    final SogouIME ime;
    private TextCommitListener next;

    public ChainedKeyHandler(SogouIME sogouIME) {
        this.ime = sogouIME;
        this.next = null;
    }

    /**
     * 设置下一个处理器
     *
     * @param listener
     */
    public void setNext(TextCommitListener listener) {
        this.next = listener;
    }

    @Override
    public boolean onCommitTextWithStyle(int primaryCode, CharSequence text, int x, int y, String label) {
        boolean result = false;
        // The candidate source is disabled even when no next listener is set.
        if (SogouIME.candidateSource(ime) != null) {
            SogouIME.candidateSource(ime).setEnabled(false);
        }
        if (next != null) {
            result = next.onCommitTextWithStyle(primaryCode, text, x, y, label);
        }
        // Hiding happens only after the next listener has finished, and only on a true result.
        if (result) {
            SogouIME.hideKeyboard(ime);
        }
        return result;
    }

    @Override
    public boolean onCommitText(int primaryCode, CharSequence text) {
        return next != null ? next.onCommitText(primaryCode, text) : false;
    }

    @Override
    public boolean onPreviewText(int primaryCode, CharSequence text) {
        return next != null ? next.onPreviewText(primaryCode, text) : false;
    }

    @Override
    public boolean onCommitTextWithCursor(int primaryCode, CharSequence text, int x, int y, int cursor, String label) {
        return false;
    }
}
