/*
 * Handles the WeChat timeline share button. It checks the helper's resolved targets for WeChat's
 * timeline share activity; if it is absent a toast appears, otherwise it bumps a statistics
 * counter, sends a stats message and shares through the SDK to scene 1.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Toast;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

class WeChatTimelineShareListener implements View.OnClickListener {
	
	final ShareHelper helper;
	
	WeChatTimelineShareListener(ShareHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		// With no resolved targets the click is ignored without a toast.
		if (helper.shareTargets == null || helper.shareTargets.size() <= 0)
			return;
		
		// i equals the list size after the loop when no target matched, which the check below
		// tests.
		int i = 0;
		for (; i < helper.shareTargets.size(); i++) {
			ResolveInfo info = helper.shareTargets.get(i);
			
			if ("com.tencent.mm".equals(info.activityInfo.packageName)) {
				if ("com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(info.activityInfo.name)) {
					break;
				}
			}
		}
		
		if (i >= helper.shareTargets.size()) {
			Toast.makeText(helper.context, R.string.no_sharable_partners, Toast.LENGTH_SHORT).show();
		} else {
			if (helper.sourceUrl != null) {
				StatisticsData.getInstance(helper.context).tF++;
			} else {
				StatisticsData.getInstance(helper.context).tx++;
			}
			
			if (SogouIME.instance != null)
				SogouIME.instance.sendStatsMessage(1<<2);
			
			// The resolved activity only proves WeChat is installed; the share itself goes through
			// the WeChat SDK.
			helper.shareToWeChat(1);
		}
	}

}
