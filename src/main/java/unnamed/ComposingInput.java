package unnamed;

/**
 * The input method's composing text as the candidate handlers read it: the text typed so far,
 * its length, and edits that replace it.
 */
public class ComposingInput extends ComposingText {
    /** Candidate text shorter than this is not committed. */
    private static final int MIN_COMMIT_LENGTH = 1;

    public CharSequence getText() {
        return composingBuffer;
    }

    public int getLength() {
        return composingBuffer.length();
    }

    public int size() {
        return getLength();
    }

    /** The number of typed units, one a character. */
    public int getChildCount() {
        return getLength();
    }

    public boolean isEmpty() {
        return getLength() == 0;
    }

    public void clearAll() {
        clear();
    }

    public void append(CharSequence text) {
        composingBuffer.append(text);
    }

    public int getMinLength() {
        return MIN_COMMIT_LENGTH;
    }
}
