/*
 * Runs once, just before the title view draws, and asks the adapter's owner to spread the title
 * text over the title and subtitle views, which needs the measured width from layout.
 */
package unnamed;

import android.widget.TextView;

class TitleSplitPreDrawListener
	implements android.view.ViewTreeObserver.OnPreDrawListener {

	final ShowListAdapter adapter;
	final TextView titleView;
	final TextView subtitleView;
	final String text;
	TitleSplitPreDrawListener(ShowListAdapter showlistadapter, TextView textview, TextView textview1, String s) {
		adapter = showlistadapter;
		titleView = textview;
		subtitleView = textview1;
		text = s;
	}

	@Override
	public boolean onPreDraw() {
		// Without this removal the split would repeat on every draw; false cancels the pending
		// draw pass.
		titleView.getViewTreeObserver().removeOnPreDrawListener(this);
		adapter.owner.fillTwoLineText(titleView, subtitleView, text);
		return false;
	}
}
