/*
 * Four public edge coordinates tied to an AutoLineBreakView; the public constructor stores only
 * the view.
 */
package unnamed;

import com.sohu.inputmethod.settings.hotdict.AutoLineBreakView;

public class LineBreakParams {
	public int left;
        public int top;
        public int right;
        public int bottom;

	final AutoLineBreakView view;

	private LineBreakParams(AutoLineBreakView view) {
		this.view = view;
	}

	public LineBreakParams(AutoLineBreakView view, LineBreakBuilder builder) {
        this(view);
    }
}
