/*
 * Splits a string across two text views just before the first view is drawn, after layout has
 * given it a width, by handing both views and the text to the adapter owner's fillTwoLineText.
 */
package unnamed;

import android.widget.TextView;

class ContentSplitPreDrawListener
	implements android.view.ViewTreeObserver.OnPreDrawListener {

	final ShowListAdapter adapter;
	final TextView textView;
	final TextView subTextView;
	final String text;
	ContentSplitPreDrawListener(ShowListAdapter showlistadapter, TextView textview, TextView textview1, String s) {
		adapter = showlistadapter;
		textView = textview;
		subTextView = textview1;
		text = s;
	}

	@Override
	public boolean onPreDraw() {
		// Removing itself first makes this run once; returning false cancels the current draw
		// pass.
		textView.getViewTreeObserver().removeOnPreDrawListener(this);
		adapter.owner.fillTwoLineText(textView, subTextView, text);
		return false;
	}
}
