/*
 * On confirmation, removes the selected entry from both the symbol and meaning lists at the same
 * index, so the two stay aligned. It then shows a long toast and refreshes the list, its view and,
 * when allowed, the options menu.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.sohu.inputmethod.settings.UserSymbolList;
import com.sohu.inputmethod.sogou.zui.R;

/**
 * 移走选中的item
 * 
 * 
 */
public class UserSymbolRemoveClickListener implements DialogInterface.OnClickListener {

	private final UserSymbolList list;

	public UserSymbolRemoveClickListener(UserSymbolList list) {
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only indices 0 through 10 are acted on; any other selection, such as a negative one,
		// changes nothing and shows no toast.
		if (UserSymbolList.getSelectedIndex(list) >= 0
				&& UserSymbolList.getSelectedIndex(list) < 11) {
			UserSymbolList.getSymbols(list).remove(
					UserSymbolList.getSelectedIndex(list));
			UserSymbolList.getMeanings(list).remove(
					UserSymbolList.getSelectedIndex(list));

			Toast.makeText(list.getApplicationContext(),
					R.string.user_symbol_remove_click_listener_0214, Toast.LENGTH_LONG).show();

			UserSymbolList.refreshList(list);
			UserSymbolList.updateView(list);
			if (UserSymbolList.shouldRefreshMenu(list))
				list.onCreateOptionsMenu(UserSymbolList.getMenu(list));

		}
	}
}
