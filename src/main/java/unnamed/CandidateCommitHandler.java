package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIME;

public class CandidateCommitHandler implements TextCommitListener {
    
    final SogouIME ime;
    
    public CandidateCommitHandler(SogouIME ime) {
        this.ime = ime;
    }
    
    /**
     * This listener does not handle preview or plain commit callbacks.
     */
    @Override
    public final boolean onPreviewText(int what, CharSequence arg1) {
        return false;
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
        // With an enabled ad manager, resolved text is committed with flag 128, or the raw text
        // with flag 0 when resolve returns null. Otherwise the commit goes through
        // SogouIME.onCommitText with null text. The call always returns true.
        if (SogouIME.adManager(ime) != null && SogouIME.adManager(ime).isEnabled()) {
            SogouIME.adManager(ime).prepare();
            CharSequence text = SogouIME.adManager(ime).resolve(what, where);
            if (text != null) {
                SogouIME.commitTextWithCandidates(ime, text, SogouIME.isAvailable(ime), 128);
            } else {
                SogouIME.commitTextWithCandidates(ime, where, SogouIME.isAvailable(ime), 0);
            }
        } else {
            SogouIME.onCommitText(ime, what, null, true);
        }
        return true;
    }

}
