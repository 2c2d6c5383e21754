/*
 * On confirmation, empties the list's symbols and shows a long toast. It then refreshes the list
 * and its view, and rebuilds the options menu through onCreateOptionsMenu when shouldRefreshMenu
 * allows. The refresh runs after the clear so the display matches the emptied data.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.sohu.inputmethod.settings.UserSymbolList;
import com.sohu.inputmethod.sogou.zui.R;

/**
 * clear all elements
 * 
 * 
 */
public class UserSymbolClearClickListener implements DialogInterface.OnClickListener {

	private final UserSymbolList list;

	public UserSymbolClearClickListener(UserSymbolList list) {
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserSymbolList.getSymbols(list).clear();

		Toast.makeText(list.getApplicationContext(),
				R.string.user_symbol_clear_click_listener_022c, Toast.LENGTH_LONG).show();

		UserSymbolList.refreshList(list);
		UserSymbolList.updateView(list);
		if (UserSymbolList.shouldRefreshMenu(list))
			list.onCreateOptionsMenu(UserSymbolList.getMenu(list));
	}

}
