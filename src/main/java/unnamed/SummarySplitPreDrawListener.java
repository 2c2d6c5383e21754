/*
 * Waits until the first text view is about to draw, when its width is set, then lets the adapter's
 * owner split the summary text between the two views through fillTwoLineText.
 */
package unnamed;

import android.widget.TextView;

class SummarySplitPreDrawListener
	implements android.view.ViewTreeObserver.OnPreDrawListener {

	final ShowListAdapter adapter;
	final TextView textView;
	final TextView subTextView;
	final String text;

	SummarySplitPreDrawListener(ShowListAdapter showlistadapter, TextView textview, TextView textview1, String s) {
		adapter = showlistadapter;
		textView = textview;
		subTextView = textview1;
		text = s;
	}

	@Override
	public boolean onPreDraw() {
		// Unregistering first keeps this one-shot; returning false skips the current frame so the
		// views are not drawn half-filled.
		textView.getViewTreeObserver().removeOnPreDrawListener(this);
		adapter.owner.fillTwoLineText(textView, subTextView, text);
		return false;
	}
}
