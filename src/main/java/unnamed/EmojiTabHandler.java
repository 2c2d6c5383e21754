/*
 * Switches the emoji panel tab on a styled commit and marks the emoji tab open each time. Code 3
 * is shown and logged as the emoji tab on every tap. Any other code is applied only when it
 * differs from the last tab, so calling resetTab makes the next tap apply again.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * 表情标签处理
 * <p>
 */
public class EmojiTabHandler implements TextCommitListener {
    final SogouIME ime;
    private int lastTab;

    public EmojiTabHandler(SogouIME sogouIME) {
        this.ime = sogouIME;
        this.lastTab = Integer.MAX_VALUE;
    }

    public void resetTab() {
        this.lastTab = Integer.MAX_VALUE;
    }

    @Override
    public boolean onCommitTextWithStyle(int primaryCode, CharSequence text, int x, int y, String label) {
        ime.emojiTabOpen = true;
        if (primaryCode == 3) {
            this.lastTab = primaryCode;
            SogouIME.setTabIndex(ime, primaryCode);
            SogouIME.showEmojiTab(ime, primaryCode);
            SogouIME.logTab(ime, "EMOJI_TAB");
        } else if (this.lastTab != primaryCode) {
            this.lastTab = primaryCode;
            SogouIME.setTabIndex(ime, primaryCode);
            SogouIME.applyTab(ime, primaryCode);
        }
        return false;
    }

    @Override
    public boolean onCommitText(int primaryCode, CharSequence text) {
        return false;
    }

    @Override
    public boolean onPreviewText(int primaryCode, CharSequence text) {
        // Previews act as full tab switches, with zero coordinates and no label.
        return this.onCommitTextWithStyle(primaryCode, text, 0, 0, null);
    }

    @Override
    public boolean onCommitTextWithCursor(int primaryCode, CharSequence text, int x, int y, int cursor, String label) {
        return false;
    }
}
