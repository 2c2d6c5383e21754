/*
 * Composing source backed by the engine's live composing state. Lengths, offsets and the selection
 * start come from getComposingInfo. Correction spans come from getCorrectInfo, and cursor moves go
 * back through setParameter. Every method reads or writes the engine directly, so results reflect
 * the engine at the moment of the call.
 */
package unnamed;

import com.sohu.inputmethod.engine.IMEInterface;

import java.util.ArrayList;

/**
 * Composing text source backed by the engine's composing state.
 */
public class ImeComposingHandler implements ComposingTextSource{

	final IMEInterface imeInterface;
	
	public ImeComposingHandler(IMEInterface imeInterface) {
		super();
		this.imeInterface = imeInterface;
	}

	@Override
	public void copyTexts(StringBuilder composingBuffer,
			StringBuilder committedBuffer) {
		imeInterface.updateComposingText(composingBuffer, committedBuffer);
	}

	@Override
	public int getCommittedLength() {
		return imeInterface.getComposingInfo(2);
	}

	@Override
	public int getSelectionStart() {
	    int i = this.imeInterface.getComposingInfo(14);
	    Logger.log("SogouIME API", "get cursor=" + i);
	    return i;
	}

	@Override
	public void setCursor(int cursor) {
	    Logger.log("SogouIME API", "set cursor=" + cursor);
	    imeInterface.setParameter(33, cursor);
	}

	@Override
	public boolean isComposingFull() {
		int i = imeInterface.isComposingFullNative();
		return i == 1;
	}

	@Override
	public int getOffset() {
	    return this.imeInterface.getComposingInfo(5);
	}

	@Override
	public int getSelectedLength() {
	    return this.imeInterface.getComposingInfo(6);
	}

	@Override
	public int getComposingLength() {
	    return imeInterface.getComposingInfo(7);
	}

	@Override
	public int fillCandidates(ArrayList<Integer> starts,ArrayList<Integer> ends) {
	    // The engine writes its correction entries into mOutputCorrectInfo and returns their
	    // count, and the loop unpacks exactly that many. For an entry 0x0305, ends gets 5 and
	    // starts gets 3. Both lists are appended to, not cleared, and the returned count equals
	    // the number of pairs added.
	    int i = imeInterface.getCorrectInfo(2, -1, imeInterface.mOutputCorrectInfo);
	    int j = 0;
	    // each entry packs a low byte and the remaining high bits
	    while(j < i)
	    {
	        ends.add(Integer.valueOf(0xFF & imeInterface.mOutputCorrectInfo[j]));
	        starts.add(Integer.valueOf(imeInterface.mOutputCorrectInfo[j] >> 8));
	        j ++ ;
	    }
	    return i;
	}

	@Override
	public char[] getComposingChars() {
	    // The engine refills mCursorFlags up to the array's length. The array itself is returned,
	    // not a copy, so a later call overwrites what the caller holds.
	    imeInterface.getComposingTextCursorFlagNative(imeInterface.mCursorFlags, imeInterface.mCursorFlags.length);
	    return imeInterface.mCursorFlags;
	}
	
}
