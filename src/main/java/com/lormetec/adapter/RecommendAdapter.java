/*
 * Builds the recommended-expression list, where each row shows a sub-category name, a grid of its
 * pictures and an "all" area. Rows are appended with addItemLast and emptied with setZero, and
 * neither refreshes the list on its own. getView reuses a RecommendViewHolder whose nested
 * GridExpressionAdapter is refilled from the row's picture list and reattached to the grid. Taps
 * on the "all" area go to the RecommendCallBack with the position and row data. Picture taps go to
 * the GridViewClickCallBack handed to each nested adapter. clean drops the data and both
 * callbacks.
 */
package com.lormetec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.bitmap.util.ImageFetcher;
import com.lormetec.callback.GridViewClickCallBack;
import com.lormetec.callback.IChoosePicCallBack;
import com.lormetec.callback.RecommendCallBack;
import com.lormetec.constant.ExpressionSubSort;
import com.lormetec.newadapter.GridExpressionAdapter;
import com.lormetec.util.TGLResource;
import com.lormetec.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐adapter
 *
 */
public class RecommendAdapter extends BaseAdapter {

	private final Context mContext;
	private List<ExpressionSubSort> datas;
	private GridViewClickCallBack mClickInterface;
	private ImageFetcher mImageFetcher;
	private String from_page;
	private String flag_time;
	/**
	 * Package-private and set to null by clean, which is why the click listener checks it before
	 * use.
	 */
	RecommendCallBack mRecommendCallBack;

	public RecommendAdapter(Context context,
			GridViewClickCallBack mClickInterface, ImageFetcher mImageFetcher,
			String flag_time, String from_page, RecommendCallBack mRecommendCallBack) {
		this.mContext = context;
		this.datas = new ArrayList<ExpressionSubSort>();
		this.mClickInterface = mClickInterface;
		this.mImageFetcher = mImageFetcher;
		this.flag_time = flag_time;
		this.from_page = from_page;
		this.mRecommendCallBack = mRecommendCallBack;
	}

	/** The home screen's form: its picture callback comes last. */
	public RecommendAdapter(Context context, RecommendCallBack mRecommendCallBack,
			ImageFetcher mImageFetcher, String flag_time, String from_page,
			IChoosePicCallBack mChoosePicCallBack) {
		// Forwards with the arguments reordered, so the picture callback becomes the grid click
		// callback and the recommend callback stays in place.
		this(context, mChoosePicCallBack, mImageFetcher, flag_time, from_page, mRecommendCallBack);
	}

	/** Position of the last row shown so far; the home screen sets it back to 0 when it empties the list. */
	private int lastIndex;

	public void setLastIndex(int lastIndex) {
		this.lastIndex = lastIndex;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public ExpressionSubSort getItem(int position) {
		// Unlike HListAdapter, this returns the row's data object itself.
		return datas.get(position);
	}

	/**
	 * 
	 * @return 返回最后一个数据,
	 */
	public ExpressionSubSort getLastItem() {
		// With an empty list this asks for index -1 and throws IndexOutOfBoundsException, so
		// callers must check getCount first.
		return datas.get(getCount() - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setZero() {
		datas.clear();
	}

	public void addItemLast(List<ExpressionSubSort> mSubSorList) {
		// Appends in place without notifying; the caller must call notifyDataSetChanged to show
		// the new rows.
		datas.addAll(mSubSorList);
	}
	
	public void addItemTop(List<ExpressionSubSort> mSubSorList) {
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecommendViewHolder holder = null;
		if (convertView == null) {
			holder = new RecommendViewHolder(this);
			// Layout and view ids are looked up by name through TGLResource, using the application
			// context.
			convertView = View.inflate(mContext.getApplicationContext(), TGLResource.getIdByName(mContext.getApplicationContext(), "layout", "tgl_scan_list_item"), null);
			holder.classifyName = (TextView) convertView.findViewById(TGLResource.getIdByName(mContext.getApplicationContext(), "id", "classify_name"));
			holder.mGridView = (MyGridView) convertView.findViewById(TGLResource.getIdByName(mContext.getApplicationContext(), "id", "gridview"));
			holder.linearAll = (LinearLayout) convertView.findViewById(TGLResource.getIdByName(mContext.getApplicationContext(), "id", "tgl_expression_all"));
			holder.line = convertView.findViewById(TGLResource.getIdByName(mContext.getApplicationContext(), "id", "tgl_line"));
			// Each holder creates its nested adapter once, with this adapter's click callback,
			// fetcher and page strings; later binds only refill it.
			holder.mAdapter = new GridExpressionAdapter(mContext, mClickInterface, mImageFetcher, from_page, flag_time+"");
			convertView.setTag(holder);
		}else {
			holder = (RecommendViewHolder) convertView.getTag();
		}
		// Final so the click listener below captures this row's data.
		final ExpressionSubSort sort = datas.get(position);
		// Math.max keeps the largest position ever bound: after rows 0 to 7 are shown, scrolling
		// back to row 3 leaves it at 7.
		lastIndex = Math.max(lastIndex, position);
		holder.classifyName.setText(sort.getSubClassifyName());
		
		// Clearing before adding replaces the nested adapter's pictures with this row's, so a
		// recycled row never shows the previous row's grid. Setting the adapter again makes the
		// grid re-query it.
		holder.mAdapter.setZero();
		holder.mAdapter.addItemLast(sort.getPicList());
		holder.mGridView.setAdapter(holder.mAdapter);
		
		// A new listener is attached on every bind, replacing the old one so that taps report the
		// current position and data.
		holder.linearAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mRecommendCallBack != null) {
					mRecommendCallBack.clickAll(position, sort);
				}
			}
		});
		
		return convertView;
	}
	
	
	/**
	 * After this, getCount reports 0 through its null check, and the "all" listener does nothing
	 * because the callback is null.
	 */
	public void clean() {
		if (datas != null) {
			datas.clear();
			datas = null;
		}
		if(mClickInterface != null) {
			mClickInterface = null;
		}
		if(mRecommendCallBack != null) {
			mRecommendCallBack = null;
		}
	}
	
}
