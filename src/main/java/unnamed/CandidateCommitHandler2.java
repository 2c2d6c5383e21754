/*
 * Commits the chosen candidate through onCommitTextWithStyle when the text reaches the input
 * container's minimum length. It plays the key sound and, with WechatGif enabled, appends the
 * candidate index and on-screen x to the commit trace. It then commits the text, clears float
 * offsets and resets buffer, composing and cloud state before finishing candidates. The other
 * three callbacks return false, while onCommitTextWithStyle returns true whether or not it
 * committed.
 */
package unnamed;

import android.text.TextUtils;

import com.sohu.inputmethod.sogou.zui.SogouIME;

public class CandidateCommitHandler2 implements TextCommitListener {
    final SogouIME ime;

    public CandidateCommitHandler2(SogouIME service) {
        ime = service;
    }

    @Override
    public boolean onPreviewText(int candidateIndex, CharSequence symbol) {
        return false;
    }

    @Override
    public boolean onCommitTextWithStyle(int keyCode, CharSequence text,
            int candIndex, int cursorPosition, String packageName) {
        if (text != null && !TextUtils.isEmpty(text)) {
            // Shorter text is ignored but still reported as handled by the final return.
            if (text.length() >= SogouIME.inputContainer(ime).getMinLength()) {
                ime.playKeySound(0, packageName);
                if (SogouIME.isWechatGifEnabled(ime)) {
                    // The trace is built only when a switch bar exists and is not of the special
                    // type.
                    if (null != SogouIME.keyboardSwitchBar(ime) && !InputState.isSpecialType(SogouIME.keyboardSwitchBar(ime))) {
                        // x sums the input view's horizontal layout offset, the association bar
                        // offset and cursorPosition; e.g. 10 + 20 + 5 = 35 appends "#2,35" for
                        // candIndex 2.
                        final int shiftedBothX = SogouIME.inputView(ime)
                                .getLayoutInfo().getOffsetX()
                                + SogouIME.associationBar(ime).getOffset()
                                + cursorPosition;
                        SogouIME.commitTraceBuilder(ime)
                                .append('#')
                                .append(candIndex)
                                .append(',')
                                .append(shiftedBothX);
                    }
                }
                // When a candidate source exists, its first entry is committed instead of the
                // passed text.
                SogouIME.onCommitText(ime, 0, null != SogouIME.candidateSource(ime) ? SogouIME.candidateSource(ime)
                        .getText(0) : text);
                SogouIME.floatCandidateOffset(ime).clear();

                if (null != SogouIME.inputContainer(ime)) {
                    // Key timing is reset only once the container holds no more input.
                    if (SogouIME.inputContainer(ime).getLength() <= 0) {
                        ime.resetKeyTiming();
                    }
                }

                // These resets and finishCandidates run after the commit, on every accepted text.
                ime.resetBufferLimit();
                ime.resetComposing();
                ime.resetCloudFlag();
                SogouIME.finishCandidates(ime);
            }
        }
        return true;
    }

    @Override
    public boolean onCommitText(int candidateIndex, CharSequence symbol) {
        return false;
    }

    @Override
    public boolean onCommitTextWithCursor(int line, CharSequence val, int col1,
            int col2, int col3, String packageName) {
        return false;
    }

}
