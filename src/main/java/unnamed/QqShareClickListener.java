/*
 * Click handler that passes the cell's ActivityInfo to the controller's launchTarget; it records
 * no statistics and dismisses nothing itself.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.view.View;

class QqShareClickListener implements View.OnClickListener {
	final ShareTargetAdapter adapter;
	final ActivityInfo info;
	QqShareClickListener(ShareTargetAdapter adapter, ActivityInfo info) {
		this.adapter = adapter;
		this.info = info;
	}
	
    @Override
    public void onClick(View view) { 
    	adapter.controller.launchTarget(info);
    }
}
