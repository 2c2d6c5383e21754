package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.sogou.zui.SogouIME;

public class TextInputHandler implements TextCommitListener {
    
    final SogouIME ime;
    
    public TextInputHandler(SogouIME ime) {
        this.ime = ime;
    }
    
    @Override
    public final boolean onCommitText(int what, CharSequence where) {
        return false;
    }

    @Override
    public boolean onCommitTextWithCursor(int what, CharSequence where, int arg1, int arg2, int arg3, String arg4) {
        return false;
    }

    @Override
    public boolean onCommitTextWithStyle(int what, CharSequence where, int arg1, int arg2, String arg4) {
        SogouIME.candidateFunctionView(ime).clearSelection();
        boolean handled = false;
        int[] codes = null;
        ime.playKeySound(0, arg4);
        // The common symbol store is created on first use. An empty store is seeded with the first
        // candidate before the committed text is added.
        if (SogouIME.isCommonSymbolEnabled(ime) && SogouIME.isCommonSymbolReady(ime)) {
            if (SogouIME.vibrator(ime) == null) {
                SogouIME.setVoiceHelper(ime, CommonSymbolStore.getInstance(ime.getApplicationContext()));
                if (SogouIME.vibrator(ime).getSymbols() == null) {
                    SogouIME.vibrator(ime).addSymbol(SogouIME.candidatePopup(ime).getCandidateAt(0));
                }
            } else {
                if (SogouIME.vibrator(ime).getSymbols() == null) {
                    SogouIME.vibrator(ime).addSymbol(SogouIME.candidatePopup(ime).getCandidateAt(0));
                }
            }
            SogouIME.vibrator(ime).addSymbol(where);
        }

        boolean uncommit = ime.hasUncommittedOrCommitted();
        // Each UTF-16 unit becomes one code, so "ab" gives {97, 98} and a surrogate pair gives two
        // codes. where must not be null.
        codes = new int[where.length()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = where.charAt(i);
        }
        if (!SogouIME.isKeyMappingKept(ime)) {
            SogouIME.keyMapping(ime).reset();
        }
        // Pending input is sent as key 61440 with the codes and is always reported as handled.
        if (uncommit) {
            SogouIME.onKeyEvent(ime, 61440, codes, 0, 0);
            if (IMEInterface.inComposingEditor() && SogouIME.moreCandsHighlighter(ime) != null) {
                SogouIME.moreCandsHighlighter(ime).symbolCommitCount++;
            }
            handled = true;
        } else {
            SogouIME.prepareCommit(ime, where);
            // The text is committed as a plain string when possible, and otherwise with flag 1024.
            if (SogouIME.isCommitPossible(ime, where)) {
                handled = SogouIME.commitTextAsString(ime, where.toString());
            } else {
                handled = SogouIME.commitWithFlags(ime, where, 1024);
            }
        }
        return handled;
    }

    @Override
    public final boolean onPreviewText(int what, CharSequence arg1) {
        return false;
    }

}
