/*
 * Commit listener for the SogouIME whose only active method, onCommitTextWithStyle, commits a
 * candidate and always returns true. When an enabled ad manager resolves a replacement text, that
 * text is committed with flag 128; otherwise the original is committed with flag 0. With no
 * enabled ad manager it falls back to SogouIME.onCommitText with a null text. The other three
 * callbacks return false.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;

public class CandidateCommitHandler implements TextCommitListener {
    
    final SogouIME ime;
    
    public CandidateCommitHandler(SogouIME ime) {
        this.ime = ime;
    }
    
    @Override
    public final boolean onPreviewText(int id, CharSequence text) {
        return false;
    }

    @Override
    public final boolean onCommitText(int id, CharSequence candidateText) {
        return false;
    }

    @Override
    public boolean onCommitTextWithCursor(int id, CharSequence candidateText, int first, int second, int third, String extra) {
        return false;
    }

    @Override
    public boolean onCommitTextWithStyle(int id, CharSequence candidateText, int first, int second, String extra) {
        // adManager(ime) is read again on each use rather than stored, so each call sees the IME's
        // current manager.
        if (SogouIME.adManager(ime) != null && SogouIME.adManager(ime).isEnabled()) {
            SogouIME.adManager(ime).prepare();
            CharSequence text = SogouIME.adManager(ime).resolve(id, candidateText);
            if (text != null) {
                SogouIME.commitTextWithCandidates(ime, text, SogouIME.isAvailable(ime), 128);
            } else {
                SogouIME.commitTextWithCandidates(ime, candidateText, SogouIME.isAvailable(ime), 0);
            }
        } else {
            SogouIME.onCommitText(ime, id, null, true);
        }
        return true;
    }

}
