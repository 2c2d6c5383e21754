/*
 * Click handler that moves the given advertisement view group on to its next child each time the
 * bound view is tapped.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.ui.AdvertisementViewGroup;

class AdNextClickListener implements View.OnClickListener {
	final AdvertisementViewGroup adGroup;
	final ResultListAdapter adapter;

	AdNextClickListener(ResultListAdapter adapter, AdvertisementViewGroup adGroup) {
		this.adapter = adapter;
		this.adGroup = adGroup;
	}

	@Override
	public void onClick(View view) {
		adGroup.showNext();
	}

}
