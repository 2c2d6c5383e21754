/*
 * Handles the hint button of one list row and toggles that row's file in or out of the manager's
 * selection. Rows with filetype "0" use selectedNames and rows with filetype "1" use
 * hotSelectedNames. Both sets share a cap of 20 entries in total. Each change shows one reused
 * toast and updates a statistics counter. The adapter is told to redraw at the end whatever
 * happened.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.R;

class ToggleCellDictClickListener implements View.OnClickListener {
	final CellDictAdapter adapter;
	final int position;

	ToggleCellDictClickListener(CellDictAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String filename = adapter.owner.displayItems.get(position).get("filename").toString();
		// itemType stays 2 for any filetype other than "0" or "1". Such a row changes no
		// selection, but the list is still redrawn. Clicking a row also marks the matching
		// directory flag as created.
		int itemType = 2;
		if (adapter.owner.displayItems.get(position).get("filetype").toString().equals("0")) {
			adapter.owner.cellDirCreated = true;
			itemType = 0;
		}
		if (adapter.owner.displayItems.get(position).get("filetype").toString().equals("1")) {
			adapter.owner.hotDirCreated = true;
			itemType = 1;
		}

		if (itemType == 0) {
			if (!adapter.owner.selectedNames.contains(filename) && (position < (adapter.owner.cellFileNames.size() + adapter.owner.hotCellNames.size()))) {
				int result = adapter.owner.selectedNames.size()
						+ adapter.owner.hotSelectedNames.size() + 1;
				// The cap counts both sets plus the new file. With 19 already selected the result
				// is 20 and the add goes ahead; with 20 it is 21 and only warnDialog is shown.
				if (result > 20) {
					if (adapter.owner.warnDialog != null)
						adapter.owner.warnDialog.show();
				} else {
					StatisticsData.getInstance(adapter.owner.appContext).sU++;
					if (!adapter.owner.selectedNames.contains(filename)) {
						adapter.owner.selectedNames.add(filename);

						// A single Toast is created lazily and then updated with setText. Repeated
						// clicks therefore replace the text in one toast instead of queueing many.
						if (adapter.owner.toast == null) {
							adapter.owner.toast = Toast.makeText(adapter.owner.context,
									R.string.toggle_cell_dict_click_listener_0054,
									Toast.LENGTH_SHORT);
						}
						adapter.owner.toast.setText(R.string.toggle_cell_dict_click_listener_0054);
						adapter.owner.toast.show();
					}
				}
			} else {
				// This branch runs when the file is already selected, or when position is not
				// below the combined size of cellFileNames and hotCellNames. In the second case
				// remove does nothing if the name is absent, yet sV is still counted and the toast
				// is still shown.
				StatisticsData.getInstance(adapter.owner.appContext).sV++;
				adapter.owner.selectedNames.remove(filename);
				if (adapter.owner.toast == null) {
					adapter.owner.toast = Toast.makeText(adapter.owner.context,
							R.string.toggle_cell_dict_click_listener_0055,
							Toast.LENGTH_SHORT);
				}
				adapter.owner.toast.setText(R.string.toggle_cell_dict_click_listener_0055);
				adapter.owner.toast.show();
			}
		}
		if (itemType == 1) {
			if (!adapter.owner.hotSelectedNames.contains(filename) && (position < (adapter.owner.cellFileNames.size() + adapter.owner.hotCellNames.size()))) {

				int result2 = adapter.owner.hotSelectedNames.size()
						+ adapter.owner.selectedNames.size() + 1;
				if (result2 > 20) {
					if (adapter.owner.warnDialog != null)
						adapter.owner.warnDialog.show();
				} else {
					StatisticsData.getInstance(adapter.owner.appContext).sU++;
					if (!adapter.owner.hotSelectedNames.contains(filename)) {
						adapter.owner.hotSelectedNames.add(filename);

						if (adapter.owner.toast == null) {
							adapter.owner.toast = Toast.makeText(adapter.owner.context,
									R.string.toggle_cell_dict_click_listener_0054,
									Toast.LENGTH_SHORT);
						}
						adapter.owner.toast.setText(R.string.toggle_cell_dict_click_listener_0054);
						adapter.owner.toast.show();
					}
				}
			} else {
				// Mirrors the removal branch above for hotSelectedNames, with the same position
				// condition.
				StatisticsData.getInstance(adapter.owner.appContext).sV++;
				adapter.owner.hotSelectedNames.remove(filename);
				if (adapter.owner.toast == null) {
					adapter.owner.toast = Toast.makeText(adapter.owner.context,
							R.string.toggle_cell_dict_click_listener_0055,
							Toast.LENGTH_SHORT);
				}
				adapter.owner.toast.setText(R.string.toggle_cell_dict_click_listener_0055);
				adapter.owner.toast.show();
			}
		}

		// Redrawing calls getView again, which restyles the hint button from the updated sets.
		adapter.owner.listAdapter.notifyDataSetChanged();
	}
}
