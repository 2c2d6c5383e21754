/*
 * Sends a tapped candidate position to the input engine, skipping the call when the position
 * repeats the last one sent. candidateIndex holds that position, with Integer.MAX_VALUE meaning
 * none, and toggleSaved alternately saves and restores it as in CandidateIndexTracker. A pinyin
 * layout in select mode sends the position one way and any other state another way; every callback
 * returns false.
 */
package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * 拼音候选词索引跟踪
 * <p>
 */
public class PinyinIndexTracker implements TextCommitListener {
    final SogouIME ime;
    private int candidateIndex;
    private int savedIndex;
    private boolean saved;

    public PinyinIndexTracker(SogouIME sogouIME) {
        this.ime = sogouIME;
        this.candidateIndex = Integer.MAX_VALUE;
        this.savedIndex = Integer.MAX_VALUE;
        this.saved = false;
    }

    public void resetCandidateIndex() {
        this.candidateIndex = Integer.MAX_VALUE;
    }

    public int getCandidateIndex() {
        return this.candidateIndex;
    }

    public boolean hasCandidateIndex() {
        return this.candidateIndex != Integer.MAX_VALUE;
    }

    public boolean isSaved() {
        return this.saved;
    }

    public void toggleSaved() {
        // The first call stores candidateIndex and sets saved. The next call clears saved and puts
        // the stored index back, undoing any tap in between.
        this.saved = !this.saved;
        if (this.saved) {
            this.savedIndex = this.candidateIndex;
        } else {
            this.candidateIndex = this.savedIndex;
        }
    }

    @Override
    public boolean onCommitTextWithStyle(int primaryCode, CharSequence text, int x, int y, String label) {
        // The key sound plays on every call, whatever the coordinates.
        ime.playKeySound(0, label);
        // The pinyin check reads the switch bar's layout mode.
        if (IMEInterface.isPinyinIME(SogouIME.keyboardSwitchBar(ime).layoutMode) && SogouIME.isPinyinSelectMode(ime)) {
            if (this.candidateIndex != primaryCode) {
                this.candidateIndex = primaryCode;
                // Position 0 is sent as 1, and a non-zero result marks a commit as pending.
                int result = SogouIME.inputController(ime).handleInput(-253, 0, primaryCode + 1);
                SogouIME.resetSymbolData(ime, false);
                SogouIME.setCommitPending(ime, result != 0);
                SogouIME.updateInput(ime);
            }
            SogouIME.flushPending(ime);
        } else {
            if (this.candidateIndex != primaryCode) {
                this.candidateIndex = primaryCode;
                // Input text is read before and after the engine call. If it changed, candidates
                // are reset; otherwise candidateController2 is called.
                String beforeInput = SogouIME.inputContainer(ime).getText().toString();
                // Bit 24 is set on the position, so position 2 is sent as 0x1000002.
                int result = SogouIME.inputController(ime).handleInput(-255, 0, 0x1000000 | primaryCode);
                // On a zero result candidateIndex is cleared and flushPending is skipped,
                // so tapping the same position again is sent to the engine again.
                if (result == 0) {
                    this.candidateIndex = Integer.MAX_VALUE;
                    return false;
                }
                SogouIME.applyFlag(ime, false);
                SogouIME.resetSymbolData(ime, false);
                SogouIME.setCommitPending(ime, result != 0);
                SogouIME.updateInput(ime);
                String afterInput = SogouIME.inputContainer(ime).getText().toString();
                if (!afterInput.equals(beforeInput)) {
                    SogouIME.resetCandidates(ime);
                } else {
                    SogouIME.candidateController2(ime);
                }
            }
            SogouIME.flushPending(ime);
        }
        return false;
    }

    @Override
    public boolean onCommitText(int primaryCode, CharSequence text) {
        return false;
    }

    @Override
    public boolean onPreviewText(int primaryCode, CharSequence text) {
        return false;
    }

    @Override
    public boolean onCommitTextWithCursor(int primaryCode, CharSequence text, int x, int y, int cursor, String label) {
        return false;
    }
}
