/*
 * Keeps ContactPickerDialog.checkedItems in step with the list view's checked state on each row
 * click.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.sohu.inputmethod.ui.ContactItemView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final ContactPickerDialog owner;

	ContactItemClickListener(ContactPickerDialog contactPickerDialog) {
		this.owner = contactPickerDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ContactPickerDialog.log("onITemClick");
		// Rows of other view types, such as the category header TextViews, are unchecked again so
		// they never count as selected.
		if (view instanceof ContactItemView) {
			ContactPickerDialog.log("onClick, checked:" + ((ContactItemView) view).isChecked() + ",list, checked:" + owner.listView.isItemChecked(position));
			// Unchecked rows are deleted rather than stored as false, so the keys are exactly the
			// checked positions that toIntArray returns.
			if (owner.listView.isItemChecked(position)) {
				owner.checkedItems.put(position,
						owner.listView.isItemChecked(position));
			} else {
				owner.checkedItems.delete(position);
			}
		} else
			owner.listView.setItemChecked(position, false);
	}

}
