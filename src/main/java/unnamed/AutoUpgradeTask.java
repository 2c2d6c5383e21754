/*
 * Runnable that BrowserController.scheduleAutoUpgrade posts with a delay; when it runs, it opens
 * the upgrade popup activity from the captured context with the auto_upgrade extra set to true.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import sogou.mobile.explorer.hotwords.upgrade.HotwordsUpgradePopupActivity;

final class AutoUpgradeTask implements Runnable {

	final Context context;

	AutoUpgradeTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void run() {
		Intent intent = new Intent(this.context, HotwordsUpgradePopupActivity.class);
		intent.putExtra("auto_upgrade", true);
		this.context.startActivity(intent);
	}

}
