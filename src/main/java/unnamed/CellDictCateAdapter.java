/*
 * Turns the activity's dictionary item list into rows. The list is read afresh through the
 * activity on each count and item lookup, so rows follow whatever the activity holds now. Each row
 * view is inflated once and then reused, and its action label and progress bar follow the item's
 * state. notifyDataSetChanged records the row count in pageCount before the list redraws.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.inputmethod.dict.CellDictCateListActivity;
import com.sohu.inputmethod.sogou.R;

/**
 * Rows of a category's cell dictionary list: name, word count, and an action that reads "Add",
 * "Added" or shows the download progress. pageCount is the number of rows loaded so far.
 */
public class CellDictCateAdapter extends BaseAdapter {
    final CellDictCateListActivity activity;
    public boolean isLoading;
    public boolean hasMore = true;
    public int pageCount;

    public CellDictCateAdapter(CellDictCateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return CellDictCateListActivity.getItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return CellDictCateListActivity.getItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id points to a different item once the list is reordered.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Taken before super notifies the observers, so they already see a pageCount that matches
        // the new list.
        pageCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused as it is, so every field below is set again and nothing from
        // its last item remains.
        if (v == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.cell_dict_list_item, parent, false);
        }
        DictItem item = (DictItem) getItem(position);
        ((TextView) v.findViewById(R.id.cell_item_name)).setText(item.dictName);
        ((TextView) v.findViewById(R.id.cell_item_count)).setText(item.wordCount);
        TextView action = (TextView) v.findViewById(R.id.cell_item_action);
        ProgressBar progress = (ProgressBar) v.findViewById(R.id.cell_item_progress);
        // Only state 4 shows the bar. Its progress is set in every case, so it is current when the
        // bar appears.
        progress.setVisibility(item.state == 4 ? View.VISIBLE : View.GONE);
        progress.setProgress(item.progress);
        // State 4 is checked first. States 1 and 2 share one label, and every other state falls to
        // the add label.
        if (item.state == 4) {
            action.setText(R.string.cd_cancel_download);
        } else if (item.state == 1 || item.state == 2) {
            action.setText(R.string.cd_added);
        } else {
            action.setText(R.string.cd_add);
        }
        return v;
    }
}
