/*
 * List adapter over CellDictManager.displayItems, a list of maps. Each row shows the "title_key"
 * and "summary_key" values and a hint button. The button's look depends on whether the row's
 * "filename" is in selectedNames or hotSelectedNames. Clicks on the button go to
 * ToggleCellDictClickListener, and clicks on the row go to ItemPickClickListener, both given the
 * row position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;

public class CellDictAdapter extends BaseAdapter {

		final CellDictManager owner;

		public CellDictAdapter(CellDictManager owner, Context context) {
			this.owner = owner;
		}
		
		@Override
		public int getCount() {
			// getCount is called by the list whenever data changes, so it also switches between
			// the list and the header: an empty list hides the list and shows the header, and any
			// item does the reverse.
			if(owner.displayItems.size() == 0){
				owner.listView.setVisibility(View.GONE);
				owner.headerLayout.setVisibility(View.VISIBLE);
			}else{
				owner.listView.setVisibility(View.VISIBLE);
				owner.headerLayout.setVisibility(View.GONE);
			}
			return owner.displayItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ContactViewHolder holder;

			// Uses the view-holder pattern. A fresh row is inflated once and its child views are
			// stored in a ContactViewHolder kept as the view's tag. A recycled convertView reuses
			// that holder instead of calling findViewById again.
			if (convertView == null) {
				holder = new ContactViewHolder(owner);
				convertView = owner.inflater.inflate(R.layout.cell_list_item,
						null, false);

				holder.hintView = (TextView) convertView
						.findViewById(R.id.cell_dict_adapter_0133);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.cell_dict_adapter_0134);
				holder.subtitleView = (TextView) convertView
						.findViewById(R.id.cell_dict_adapter_0135);
				holder.container = (LinearLayout) convertView
						.findViewById(R.id.cell_dict_adapter_0129);
				holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.cell_dict_adapter_0128);
				convertView.setTag(holder);
			} else {
				holder = (ContactViewHolder) convertView.getTag();
			}

			holder.titleView.setText(owner.displayItems.get(position).get("title_key")
					.toString());// 名称
			holder.subtitleView.setText(owner.displayItems.get(position).get("summary_key")
					.toString());// 文件信息
			String filename = owner.displayItems.get(position).get("filename").toString();
			// A file counts as selected if it is in either set. Both sets are checked so that
			// regular and hot entries share one look.
			if (owner.selectedNames.contains(filename)
					|| owner.hotSelectedNames.contains(filename)) {
				holder.hintView.setText(owner.context.getString(R.string.cell_dict_adapter_0053));
				holder.hintView.setTextColor(owner.context.getResources().getColor(
						R.color.settings_popup_view_00fb));
				holder.hintView.setBackgroundDrawable(owner.context.getResources()
						.getDrawable(R.drawable.button_white_normal));
			} else {
				holder.hintView.setText(owner.context.getString(R.string.cell_dict_adapter_005a));
				holder.hintView.setTextColor(owner.context.getResources().getColor(
						R.color.cell_dict_adapter_0041));
				holder.hintView
						.setBackgroundDrawable(owner.context.getResources().getDrawable(
								R.drawable.exp_download_btn));
			}

			// 设置文件状态点击监听
			holder.hintView.setOnClickListener(new ToggleCellDictClickListener(
					this, position));

			// New listeners are attached on every bind because recycled views move between
			// positions; reusing old ones would act on the wrong row.
			convertView.setOnClickListener(new ItemPickClickListener(this,
					position));

			return convertView;

		}
	}
