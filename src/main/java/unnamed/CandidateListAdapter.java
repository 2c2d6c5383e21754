/*
 * Supplies the owner dialog's items list to a list view: the count and items come straight from
 * that list, an item's id is its position, and each row is the view already held by its ListItem.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class CandidateListAdapter extends BaseAdapter {
	final ContactPickerDialog owner;

	public CandidateListAdapter(ContactPickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.items.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem listItem = owner.items.get(position);
		return listItem.view;
	}
}
