/*
 * Holds one recommend row's views and its nested grid adapter; RecommendAdapter.getView creates it
 * and stores it as the row view's tag, so recycled rows skip the view lookups.
 */
package com.lormetec.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.newadapter.GridExpressionAdapter;
import com.lormetec.view.MyGridView;

class RecommendViewHolder {
		final RecommendAdapter adapter;

		RecommendViewHolder(RecommendAdapter adapter) {
			super();
			this.adapter = adapter;
		}

		TextView classifyName;
		GridExpressionAdapter mAdapter;
		MyGridView mGridView;
		LinearLayout linearAll;
		View line;
	}
