/*
 * Advances SoUpdater's update chain by message code: 102 starts the download, 103 applies the
 * files and clears updating, 100 sets exiting, and -102 or -103 only clear updating.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

	final SoUpdater owner;

	UpdateHandler(SoUpdater owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				owner.exiting = true;
				break;
			case 102:
				owner.startDownload();
				break;
			case 103:
				owner.applyUpdates();
				owner.updating = false;
				break;
			case -102:
				owner.updating = false;
				break;
			case -103:
				owner.updating = false;
				break;
		}
	}
}
