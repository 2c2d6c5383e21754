/*
 * Commit listener for the SogouIME that commits symbol or text keys. It clears the function view's
 * selection, plays the key sound and, when common symbols are enabled and ready, adds the text to
 * the common symbol store. The text is then either sent as a key event built from its UTF-16
 * codes, when the IME reports uncommitted or committed text, or committed directly. Only
 * onCommitTextWithStyle does work; the other three callbacks return false.
 */
package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.sogou.zui.SogouIME;

public class TextInputHandler implements TextCommitListener {
    
    final SogouIME ime;
    
    public TextInputHandler(SogouIME ime) {
        this.ime = ime;
    }
    
    @Override
    public final boolean onCommitText(int primaryCode, CharSequence text) {
        return false;
    }

    @Override
    public boolean onCommitTextWithCursor(int primaryCode, CharSequence text, int x, int y, int cursor, String label) {
        return false;
    }

    @Override
    public boolean onCommitTextWithStyle(int primaryCode, CharSequence text, int x, int y, String label) {
        SogouIME.candidateFunctionView(ime).clearSelection();
        boolean handled = false;
        int[] codes = null;
        ime.playKeySound(0, label);
        // The store is fetched on first use. If it holds no symbols yet, candidate 0 is added
        // before the text, so with an empty store, candidate "，" and text "。" the store gains "，"
        // and then "。".
        if (SogouIME.isCommonSymbolEnabled(ime) && SogouIME.isCommonSymbolReady(ime)) {
            if (SogouIME.commonSymbols(ime) == null) {
                SogouIME.setCommonSymbols(ime, CommonSymbolStore.getInstance(ime.getApplicationContext()));
                if (SogouIME.commonSymbols(ime).getSymbols() == null) {
                    SogouIME.commonSymbols(ime).addSymbol(SogouIME.candidates(ime).getCandidateAt(0));
                }
            } else {
                if (SogouIME.commonSymbols(ime).getSymbols() == null) {
                    SogouIME.commonSymbols(ime).addSymbol(SogouIME.candidates(ime).getCandidateAt(0));
                }
            }
            SogouIME.commonSymbols(ime).addSymbol(text);
        }

        // This flag, read before the key mapping reset, decides between the key-event path and the
        // direct commit below.
        boolean uncommit = ime.hasUncommittedOrCommitted();
        // Each UTF-16 unit becomes one code, so "ab" gives {97, 98} and a surrogate pair gives two
        // codes. text must not be null.
        codes = new int[text.length()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = text.charAt(i);
        }
        // The key mapping is reset before each commit unless the IME says to keep it.
        if (!SogouIME.isKeyMappingKept(ime)) {
            SogouIME.keyMapping(ime).reset();
        }
        if (uncommit) {
            // The whole text goes in as one key event with code 61440 and the code array, and is
            // always reported handled; symbolCommitCount grows only in a composing editor with
            // counters present.
            SogouIME.onKeyEvent(ime, 61440, codes, 0, 0);
            if (IMEInterface.inComposingEditor() && SogouIME.inputCounters(ime) != null) {
                SogouIME.inputCounters(ime).symbolCommitCount++;
            }
            handled = true;
        } else {
            // After prepareCommit, text that passes isCommitPossible is committed as a String;
            // other text is committed with flag 1024, and that call's result is returned.
            SogouIME.prepareCommit(ime, text);
            if (SogouIME.isCommitPossible(ime, text)) {
                handled = SogouIME.commitTextAsString(ime, text.toString());
            } else {
                handled = SogouIME.commitWithFlags(ime, text, 1024);
            }
        }
        return handled;
    }

    @Override
    public final boolean onPreviewText(int primaryCode, CharSequence text) {
        return false;
    }

}
