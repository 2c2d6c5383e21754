/*
 * Defers filling two text views until the view tree is about to draw, then has the panel split the
 * summary text across them. It runs once: it unregisters itself and returns false, which cancels
 * that draw pass so the next pass shows the new text.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.TextView;

class SummaryPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final ResultAdapter adapter;
	final TextView titleView;
	final TextView subtitleView;
	final String summaryText;

	SummaryPreDrawListener(ResultAdapter adapter, TextView titleView,
			TextView subtitleView, String summaryText) {
		this.adapter = adapter;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.summaryText = summaryText;
	}

	@Override
	public boolean onPreDraw() {
		titleView.getViewTreeObserver().removeOnPreDrawListener(this);
		adapter.panel.splitTextAcrossViews(titleView, subtitleView,
				summaryText);
		return false;
	}

}
