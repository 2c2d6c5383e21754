/*
 * Fallback composing source that exposes only the engine's raw input text. Every length, offset,
 * selection start and candidate count it reports is zero, while cursor moves and the full-check
 * still reach the engine.
 */
package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;

import java.util.ArrayList;

/**
 * Composing text source that only exposes the raw input text.
 */
public class EmptyComposingHandler implements ComposingTextSource{

	final IMEInterface imeInterface;
	
	public EmptyComposingHandler(IMEInterface imeInterface) {
		super();
		this.imeInterface = imeInterface;
	}

	@Override
	public void copyTexts(StringBuilder composingBuffer,StringBuilder committedBuffer) {
		// Only composingBuffer is filled; committedBuffer is left as the caller passed it.
		imeInterface.getInputText(composingBuffer);
	}

	@Override
	public int getCommittedLength() {
		return 0;
	}

	@Override
	public int getSelectionStart() {
	    return 0;
	}

	@Override
	public void setCursor(int cursor) {
		Logger.log("SogouIME API", "cursor=" + cursor);
		imeInterface.setParameter(33, cursor);
	}

	@Override
	public boolean isComposingFull() {
		int i = imeInterface.isComposingFullNative();
		return i == 1;
	}

	@Override
	public int getOffset() {
	    return 0;
	}

	@Override
	public int getSelectedLength() {
	    return 0;
	}

	@Override
	public int getComposingLength() {
	    return 0;
	}

	@Override
	public int fillCandidates(ArrayList<Integer> starts,ArrayList<Integer> ends) {
	    return 0;
	}

	@Override
	public char[] getComposingChars() {
	   // Returns the engine's cursor-flag array without asking the engine to refill it first, so
	   // it holds whatever the last fill left there.
	   return imeInterface.mCursorFlags;
	}
	
}
