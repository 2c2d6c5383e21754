/*
 * Keeps a local copy of the composing and committed text and the candidate spans, refreshed from a
 * ComposingTextSource by updateComposingState(). Most queries forward to the source. The length,
 * selection and fullness queries fall back to 0 or false when no source is set.
 * getComposingChars(), getCursorPosition(), getOffset() and toString() dereference the source, so
 * setSource() must have been given a non-null source before they are called.
 */
package unnamed;

import java.util.ArrayList;

public class ComposingText {

    private ComposingTextSource composingSource;

    // 处理的缓冲区
    public StringBuilder composingBuffer = new StringBuilder();
    // 添加的缓冲区
    public StringBuilder committedBuffer = new StringBuilder();
    /**
     * Both lists are filled together by fillCandidates() on each refresh.
     */
    public ArrayList<Integer> candidateStarts = new ArrayList<Integer>();
    public ArrayList<Integer> candidateEnds = new ArrayList<Integer>();

    /**
     * Holds whatever fillCandidates() returned on the last refresh; clear() leaves it and the two
     * lists untouched.
     */
    public int candidateCount;

    // 已经提交的长度
    private int committedLength;

    public boolean isComposingFull() {
        if (composingSource == null) {
            return false;
        } else {
            return composingSource.isComposingFull();
        }
    }

    public char[] getComposingChars() {
        return composingSource.getComposingChars();
    }

    public CharSequence getComposingText() {
        return composingBuffer;
    }

    public CharSequence getCommittedText() {
        return committedBuffer;
    }

    public int getCommittedLength() {
        return committedLength;
    }

    /**
     * For example, a selection start of 7 with composing length 5 gives 5, and a start of -1 gives
     * 0.
     */
    public int getCursorPosition() {
        int cursorPos = composingSource.getSelectionStart();
        int pinyinLength = composingSource.getComposingLength();
        // cursor pos range -> [0, pinyinLength]
        cursorPos = (cursorPos < 0) ? 0
                : ((cursorPos > pinyinLength) ? pinyinLength : cursorPos);

        return cursorPos;
    }

    public int getOffset() {
        return composingSource.getOffset();
    }

    public boolean isComposingEmpty() {
        return composingBuffer.length() == 0;
    }

    public boolean endsWithApostrophe() {
        return (composingBuffer != null)
                && (composingBuffer.length() > 0)
                && (composingBuffer.charAt(composingBuffer.length() - 1) == '\'');
    }

    public void setSource(ComposingTextSource source) {
        this.composingSource = source;
    }

    public void setComposingText(CharSequence charSequence) {
        // The buffer is reset and appended to rather than replaced, so callers holding the object
        // from getComposingText() see the new text.
        composingBuffer.setLength(0);
        composingBuffer.append(charSequence);
    }

    public void setCursor(int cursor) {
        if (composingSource != null) {
            composingSource.setCursor(cursor);
        }
    }

    /**
     * Resets the two buffers and the committed length, but not the candidate lists, candidateCount
     * or the source.
     */
    public void clear() {
        committedLength = 0;

        composingBuffer.setLength(0);
        committedBuffer.setLength(0);
    }

    // returns 0 when there is no source of composing text
    public int getSelectedLength() {
        if (composingSource != null) {
            return composingSource.getSelectedLength();
        } else {
            return 0;
        }
    }

    // returns 0 when there is no source of composing text
    public int getComposingLength() {
        if (composingSource != null) {
            return composingSource.getComposingLength();
        } else {
            return 0;
        }
    }

    // refreshes the texts from the source; bit 2 is set when composing text is present now,
    // bit 1 when it was present before the refresh
    public int updateComposingState() {
        int flags = 0;

        if (composingSource != null) {
            // The length before the refresh is kept to tell whether composing text was present
            // earlier.
            int savedLength = composingBuffer.length();
            committedLength = composingSource.getCommittedLength();
            composingSource.copyTexts(composingBuffer, committedBuffer);
            // The lists are emptied first so that fillCandidates() starts from empty ones.
            candidateStarts.clear();
            candidateEnds.clear();
            candidateCount = composingSource.fillCandidates(candidateStarts, candidateEnds);

            // Examples: "ni" before and empty after gives 1; empty before and "ni" after gives 2;
            // text both times gives 3; empty both times gives 0.
            if (composingBuffer.length() > 0) {
                flags |= 2;
                if (savedLength > 0) {
                    flags |= 1;
                }
            } else if (savedLength > 0) {
                flags |= 1;
            }
        }

        return flags;
    }

    @Override
    public String toString() {
        return " ComposingText=" + getComposingText() +
                " CommittedText=" + getCommittedText() +
                " CommittedLength=" + getCommittedLength() +
                " Cursor=" + getCursorPosition() +
                " Offset=" + getOffset() +
                " isComposingFull=" + isComposingFull() +
                " SelectedLength=" + getSelectedLength() +
                " ComposingLength=" + getComposingLength();
    }
}
