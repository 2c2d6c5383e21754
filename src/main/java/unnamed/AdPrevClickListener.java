/*
 * Click handler that moves the given advertisement view group back to its previous child each time
 * the bound view is tapped.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.ui.AdvertisementViewGroup;

class AdPrevClickListener implements View.OnClickListener {
	final AdvertisementViewGroup adGroup;
	final ResultListAdapter adapter;

	AdPrevClickListener(ResultListAdapter adapter, AdvertisementViewGroup adGroup) {
		this.adapter = adapter;
		this.adGroup = adGroup;
	}

	@Override
	public void onClick(View view) {
		adGroup.showPrevious();
	}

}
