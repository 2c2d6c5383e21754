/*
 * Supplies composing text, cursor, lengths and candidate spans to ComposingText, which copies them
 * into its own buffers and lists on each refresh and passes cursor moves back through setCursor().
 */
package unnamed;

import java.util.ArrayList;

public interface ComposingTextSource {
	public boolean isComposingFull();
	public char[] getComposingChars();
	public int getSelectionStart();
	public int getOffset();
	public int getCommittedLength();
	public int getSelectedLength();
	public int getComposingLength();

	public void setCursor(int cursor);
	public void copyTexts(StringBuilder composingBuffer, StringBuilder committedBuffer);
	public int fillCandidates(ArrayList<Integer> starts, ArrayList<Integer> ends);
}
