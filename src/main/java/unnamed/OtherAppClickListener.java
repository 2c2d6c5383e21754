/*
 * Handles a click on a share cell for any package other than the two special-cased ones. It bumps
 * StatisticsData fields chosen by package name and by the controller's flags, then sends to the
 * target activity and dismisses the share popup.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class OtherAppClickListener implements View.OnClickListener {
	final ShareTargetAdapter adapter;
	final String packageName;
	final ActivityInfo info;
	OtherAppClickListener(ShareTargetAdapter adapter, String packageName, ActivityInfo info) {
		this.adapter = adapter;
		this.packageName = packageName;
		this.info = info;
	}
	@Override
	public void onClick(View view) {
		// The favoriteShared and qxShared checks are independent, so with both true two fields go
		// up; packages outside these branches record nothing.
		if(packageName.equals("com.android.mms") || packageName.equals("com.android.contacts"))
        {
        	if (adapter.controller.favoriteShared) {
                StatisticsData.getInstance(adapter.controller.activity).qB++;
            }
            if(adapter.controller.qxShared)
            {
                StatisticsData.getInstance(adapter.controller.activity).ra++;
            }
        }
        else if(packageName.equals("com.sina.weibo"))  
        {
        	 if (adapter.controller.favoriteShared) {
                 StatisticsData.getInstance(adapter.controller.activity).qx++;
        	 }
             if(adapter.controller.qxShared)
             {
                 StatisticsData.getInstance(adapter.controller.activity).qW++;
             }
        }
		// Uses the ActivityInfo's package and class; the packageName field only chooses which
		// fields are counted above.
		adapter.controller.sendTo(info.packageName, info.name);
		adapter.controller.dismiss();
	}
}
