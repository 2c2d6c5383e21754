/*
 * Click handler for the extra cell after the last share target; it opens the adapter's chooser of
 * leftover targets.
 */
package unnamed;

import android.view.View;

class MoreItemClickListener implements View.OnClickListener {
	final ShareTargetAdapter adapter;
	MoreItemClickListener(ShareTargetAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View view) {
		adapter.launchChooser();
	}
}
