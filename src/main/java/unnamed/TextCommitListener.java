/*
 * Callbacks for committing or previewing text under an id; each returns a boolean to its caller.
 */
package unnamed;

public interface TextCommitListener {
	boolean onCommitText(int id, CharSequence text);

	boolean onCommitTextWithCursor(int id, CharSequence text, int first, int second, int third, String extra);

	boolean onCommitTextWithStyle(int id, CharSequence text, int first, int second, String extra);

	boolean onPreviewText(int id, CharSequence text);
}
