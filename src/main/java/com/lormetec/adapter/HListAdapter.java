/*
 * Supplies a horizontal strip of sub-category labels, one text row per ExpressionSubSort, and
 * highlights the row at selectIndex. getView inflates or reuses a row through HListViewHolder,
 * then sets the selected state, text size and name for that position. setSelectIndex only stores
 * the new index, so the caller must request a refresh for the highlight to move. clean empties the
 * list and drops it.
 */
package com.lormetec.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormetec.constant.ExpressionSubSort;
import com.lormetec.util.LogUtils;
import com.lormetec.util.TGLResource;

import java.util.List;

/**
 * 横向滚动adapter
 */
public class HListAdapter extends BaseAdapter {

	private final Context mContext;
    private List<ExpressionSubSort> listSubSort;
    /**
     * Starts at 0, so the first label is highlighted until setSelectIndex is called.
     */
    private int selectIndex = 0;
    private LayoutInflater mInflater;

	public HListAdapter(Context context, List<ExpressionSubSort> listSubSort) {
		super();
		this.mContext = context;
        this.listSubSort = listSubSort;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listSubSort.size() ;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the ExpressionSubSort; callers needing the data
		// must index their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HListViewHolder holder = null;
		if (convertView == null) {
			holder = new HListViewHolder();
			convertView = mInflater.inflate(TGLResource.getIdByName(mContext, "layout", "tgl_hlist_item"), null);
			holder.mTag = (TextView) convertView.findViewById(TGLResource.getIdByName(mContext, "id", "tag"));
			convertView.setTag(holder);
		}else {
			holder = (HListViewHolder) convertView.getTag();
		}
		LogUtils.d("holder.mTag.getTextSize()", holder.mTag.getTextSize()+"");
		// Both branches set the state and size, so a recycled row never keeps another position's
		// highlight: the chosen row gets 18sp, all others 16sp.
		if(position == selectIndex) {
			holder.mTag.setSelected(true);
			holder.mTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}else {
			holder.mTag.setSelected(false);
			holder.mTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		if(listSubSort != null) {
		    holder.mTag.setText(listSubSort.get(position).getSubClassifyName());
		}
		return convertView;
	}

	public void setSelectIndex(int position) {
        selectIndex = position;
    }

	public void clean() {
		if (listSubSort != null) {
			listSubSort.clear();
			listSubSort = null;
		}
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is skipped, because the framework's observable rejects null with an
		// IllegalArgumentException.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
