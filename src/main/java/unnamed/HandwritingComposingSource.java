package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;

/**
 * Composing source for handwriting: the raw input as composing text and the last recognised
 * handwriting text as committed text.
 */
public class HandwritingComposingSource extends EmptyComposingHandler {

    public HandwritingComposingSource(IMEInterface imeInterface) {
        super(imeInterface);
    }

    @Override
    public void copyTexts(StringBuilder composingBuffer, StringBuilder committedBuffer) {
        super.copyTexts(composingBuffer, committedBuffer);
        committedBuffer.setLength(0);
        if (imeInterface.mHWCommitedData != null) {
            committedBuffer.append(imeInterface.mHWCommitedData);
        }
    }
}
