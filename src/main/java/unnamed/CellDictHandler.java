/*
 * Main-thread message loop for CellDictManager. Code 1 builds the cell dictionary, codes 2 and 3
 * show and hide the title-bar spinner, and code 4 refreshes the list and may chain into code 1.
 * Code 5 starts a background DelayedMessageRunnable, codes 6 and 7 show and dismiss
 * progressDialog, and code 9 saves hot selections before building the cell bin. owner.context must
 * be an Activity for codes 2, 3 and 4.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;

class CellDictHandler extends Handler {
	final CellDictManager owner;

	CellDictHandler(CellDictManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			boolean result = owner.buildCellDict2();
			// When the build fails, the saved setting is reset to an empty string and any existing
			// sgim_cell.bin is deleted. The input engine is then released and re-initialised so it
			// stops using the deleted file. updateStatistics runs whether or not the build failed.
			if (!result) {
				owner.prefsEditor.putString(
						owner.context.getString(R.string.setting_manager_0872),
						"");
				owner.prefsEditor.commit();

				File f = new File(Environment.CELL_BIN_PATH + "sgim_cell.bin");
				if (f.exists()) {
					CellDictManager.log("delete the cell bin = " + f.getAbsolutePath());
					f.delete();
					IMEInterface instance = IMEInterface.getInstance(owner.appContext);
					instance.release(false);
					instance.init();
					SettingManager.getInstance(owner.appContext).setBooleanById(R.string.fuzzy_code_settings_09b1, true);
				}
			}
			owner.updateStatistics();
			break;
		case 2:
			((Activity) owner.context).setProgressBarIndeterminateVisibility(true);
			break;
		case 3:
			((Activity) owner.context).setProgressBarIndeterminateVisibility(false);
			break;
		case 4:
			owner.refreshList();
			((Activity) owner.context).setProgressBarIndeterminateVisibility(false);
			// A pending add runs at most once, since the flag is cleared first. If limitReached is
			// also set, that flag is cleared and no rebuild message is sent.
			if (owner.pendingAdd) {
				owner.pendingAdd = false;
				if (owner.limitReached) {
					owner.limitReached = false;
					return;
				}
				owner.handler.sendEmptyMessage(1);
			}
			break;
		case 5:
			owner.buildThread = new Thread(new DelayedMessageRunnable(owner));
			owner.buildThread.start();
			owner.updateStatistics();
			break;
		case 6:
			if (owner.progressDialog != null) {
				owner.progressDialog.show();
			}
			break;
		case 7:
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			break;
		case 9:
			// Strips the five-character ".scel" suffix and appends ";" after each name, e.g.
			// {"a.scel","b.scel"} gives "a;b;" (order follows the set's iteration). A name shorter
			// than five characters would throw StringIndexOutOfBoundsException.
			StringBuilder changed = new StringBuilder();
			for (String name : owner.hotSelectedNames) {
				changed.append(name.substring(0, name.length()
						- ".scel".length()));
				changed.append(";");
			}
			owner.prefsEditor.putString(owner.context.getString(R.string.setting_manager_0950), changed.toString());
			owner.prefsEditor.commit();
			CellDictManager2.getInstance(owner.context).buildCellBin();
			break;
		default:
			break;
		}
	}
}
