/*
 * Records a recommended package click in two ways: it sends request code 90 with the package name
 * and index as query text, and increments the StatisticsData counter for the given type.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class IndexedStatClickListener implements View.OnClickListener {
    final EntranceRecommendTab owner;
    final PackageInfo2 info;
    final int index;
    final int type;
    IndexedStatClickListener(EntranceRecommendTab owner, PackageInfo2 info,
                              int index, int type){
       this.owner=owner;
       this.info=info;
       this.index=index;
       this.type=type;
    }

	@Override
	public void onClick(View v) {
		// Example: package com.x at index 3 gives "&pkg=com.x&index=3"; a null packageName is
		// appended as the text "null".
		String para = "&pkg=" + info.packageName + "&index=" + index;
		NetRequestSender.getInstance(owner.context).sendRequest(90, para);

		// Types other than 0, 1 or 2 still send the request but count nothing locally.
		if (type == 0) {
			StatisticsData.getInstance(owner.context).recommendType0ClickTimes++;
		} else if (type == 1) {
			StatisticsData.getInstance(owner.context).recommendType1ClickTimes++;
		} else if (type == 2) {
			StatisticsData.getInstance(owner.context).recommendType2ClickTimes++;
		}
	}
}
